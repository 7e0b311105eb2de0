/*
 * Marker event with no data; posting it requests the list of locations.
 */
package com.renbelio.sfh.rest.event;

public class LocationsLoadEvent {
}
