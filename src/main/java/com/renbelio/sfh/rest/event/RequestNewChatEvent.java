/*
 * Has no state, and an instance conveys nothing beyond its class.
 */
package com.renbelio.sfh.rest.event;

public class RequestNewChatEvent {
}
