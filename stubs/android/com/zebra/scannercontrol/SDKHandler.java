package com.zebra.scannercontrol;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Zebra scanner SDK's handler (a device's SDK, not served). Scanners come into
 * range through addAvailableScanner, the stand-in's own call; in Bluetooth mode the handler lists
 * those not in a session and opens a session with one of them.
 */
public class SDKHandler {

    private static final List<DCSScannerInfo> sScannersInRange = new ArrayList<>();

    private boolean mDetectionEnabled;
    private DCSSDKDefs.DCSSDK_MODE mMode = DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED;

    public SDKHandler(Context context, boolean enableAvailableScannersDetection) {
        mDetectionEnabled = enableAvailableScannersDetection;
    }

    public static void addAvailableScanner(DCSScannerInfo scanner) {
        synchronized (sScannersInRange) {
            sScannersInRange.add(scanner);
        }
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE mode) {
        mMode = mode;
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkGetAvailableScannersList(ArrayList<DCSScannerInfo> scanners) {
        if (!mDetectionEnabled || mMode == DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED) {
            return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE;
        }
        synchronized (sScannersInRange) {
            for (DCSScannerInfo scanner : sScannersInRange) {
                if (!scanner.mActive) {
                    scanners.add(scanner);
                }
            }
        }
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkEstablishCommunicationSession(int scannerId) {
        synchronized (sScannersInRange) {
            for (DCSScannerInfo scanner : sScannersInRange) {
                if (scanner.getScannerID() == scannerId && !scanner.mActive
                        && mMode != DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED) {
                    scanner.mActive = true;
                    return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
                }
            }
        }
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SCANNER_NOT_AVAILABLE;
    }
}
