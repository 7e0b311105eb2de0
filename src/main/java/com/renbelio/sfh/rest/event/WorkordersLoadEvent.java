/*
 * Empty type with no fields or methods, so instances carry only their class.
 */
package com.renbelio.sfh.rest.event;

public class WorkordersLoadEvent {
}
