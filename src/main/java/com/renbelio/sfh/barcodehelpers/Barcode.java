package com.renbelio.sfh.barcodehelpers;

/**
 * A barcode read by a scanner, kept in RenbeLioHandsApplication.barcodeData.
 */
public class Barcode {
}
