/*
 * Empty type whose instances hold no data beyond their class.
 */
package com.renbelio.sfh.rest.event;

public class SignalRSuccessEvent {
}
