/*
 * Empty type with no fields, so an instance carries only its class.
 */
package com.renbelio.sfh.rest.event;

public class QcPartsLoadEvent {
}
