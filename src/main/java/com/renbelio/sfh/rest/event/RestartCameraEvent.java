/*
 * An empty type with no fields, no methods and only the default constructor.
 */
package com.renbelio.sfh.rest.event;

public class RestartCameraEvent {
}
