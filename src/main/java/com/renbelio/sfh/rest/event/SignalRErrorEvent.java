/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.renbelio.sfh.rest.event;

public class SignalRErrorEvent {
}
