/*
 * Marker event with no data; it signals that a location tech was posted.
 */
package com.renbelio.sfh.rest.event;

public class LocationTechPostedEvent {
}
