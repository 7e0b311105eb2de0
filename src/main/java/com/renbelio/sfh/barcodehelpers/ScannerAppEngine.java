package com.renbelio.sfh.barcodehelpers;

/**
 * The scanner side of the app, as RenbeLioHandsApplication holds it.
 */
public interface ScannerAppEngine {

    /**
     * Told when the list of available or connected scanners changes.
     */
    interface IScannerAppEngineDevListDelegate {
    }
}
