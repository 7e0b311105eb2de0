/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.renbelio.sfh.rest.event;

public class QcCodeCategoryLoadEvent {
}
