/*
 * Empty marker event; only its type tells bus subscribers what happened.
 */
package com.renbelio.sfh.rest.api;

public class NetworkConnectedEvent {
}
