/*
 * Declares no fields or methods, so instances differ only by type.
 */
package com.renbelio.sfh.rest.event;

public class RebindAndpdateWeekStatFragmentEvent {
}
