/*
 * Marker event with no data; posting it asks for the downloads info check.
 */
package com.renbelio.sfh.rest.event;

public class CheckDownloadsInfoEvent {

}
