/*
 * Contains no members, so any instance is interchangeable with another.
 */
package com.renbelio.sfh.rest.event;

public class ResetLocationEvent {
}
