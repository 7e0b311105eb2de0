/*
 * Wraps a single process-wide scanner SDK handler: init creates it once, and the lookup, version
 * and session calls need it to exist. Each lookup method switches the SDK to one transport's
 * operational mode, gathers the active and available scanners reported under that mode, and copies
 * each into the matching BarcodeScannerInfo subtype. connect and disconnect open and close a
 * session by scanner ID. The result codes of the list and session calls pass through
 * throwExceptionsForStatusCodes, which turns the listed failure codes into a
 * BarcodeScannerSdkException.
 */
package com.zebra.barcode.sdk;

import android.content.Context;

import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.SDKHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"unused", "ConstantConditions"})
final class LegacySdkProxy {

    // Static, so all instances and the static accessors share the one handler, whatever Context
    // each instance was built with.
    private static SDKHandler sdkHandler;
    private Context context;

    LegacySdkProxy(Context context) {
        this.context = context;
    }


    // Throws AssertionError, not an SDK exception, when init has not run.
    public static SDKHandler getSdk() {
        if (sdkHandler == null) {
            throw new AssertionError("You have to initialize SDK first");
        } else {
            return sdkHandler;
        }
    }

    // Synchronized so that concurrent first calls create only one handler; later calls return it
    // unchanged and ignore their Context. Detection of available scanners is switched on once, at
    // creation.
    public static synchronized SDKHandler init(Context context) {
        if (sdkHandler == null) {

            sdkHandler = new SDKHandler(context);
            sdkHandler.dcssdkEnableAvailableScannersDetection(true);
        }
        return sdkHandler;
    }

    String getSdkVersion() {
        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        return sdkHandler.dcssdkGetVersion();
    }

    ArrayList<BarcodeScannerInfo> getBluetoothScanners() throws BarcodeScannerSdkException {

        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        // Disabling first and then selecting the Bluetooth mode makes the list queries below run
        // under that mode; each lookup makes the same pair of calls with its own mode.
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED);
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL);
        ArrayList<BarcodeScannerInfo> result = new ArrayList<>();

        List<DCSScannerInfo> scanners = getActiveAvailableScanners();

        for (DCSScannerInfo info : scanners) {
            BarcodeScannerInfo scannerInfo = new BluetoothScannerInfo();
            // The hardware serial number becomes the hardware ID that getScannerId later matches
            // against.
            scannerInfo.setHardwareId(info.getScannerHWSerialNumber());
            scannerInfo.setName(info.getScannerName());
            scannerInfo.setId(info.getScannerID());
            scannerInfo.setBarcodeScannerType(BarcodeScannerType.BLUETOOTH);
            result.add(scannerInfo);
        }
        return result;
    }

    // Uses the Bluetooth low energy mode; otherwise as getBluetoothScanners, with its own wrapper
    // type and scanner type.
    ArrayList<BarcodeScannerInfo> getBluetoothLeScanners() throws BarcodeScannerSdkException {

        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED);
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_LE);
        ArrayList<BarcodeScannerInfo> result = new ArrayList<>();

        List<DCSScannerInfo> scanners = getActiveAvailableScanners();

        for (DCSScannerInfo info : scanners) {
            BarcodeScannerInfo scannerInfo = new BluetoothLeScannerInfo();
            scannerInfo.setHardwareId(info.getScannerHWSerialNumber());
            scannerInfo.setName(info.getScannerName());
            scannerInfo.setId(info.getScannerID());
            scannerInfo.setBarcodeScannerType(BarcodeScannerType.BLUETOOTH_LE);
            result.add(scannerInfo);

        }
        return result;
    }

    ArrayList<BarcodeScannerInfo> getUsbScanners() throws BarcodeScannerSdkException {

        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED);
        // SNAPI is the mode this class pairs with USB scanners.
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_SNAPI);
        ArrayList<BarcodeScannerInfo> result = new ArrayList<>();

        List<DCSScannerInfo> scanners = getActiveAvailableScanners();

        for (DCSScannerInfo info : scanners) {
            BarcodeScannerInfo scannerInfo = new UsbScannerInfo();
            scannerInfo.setHardwareId(info.getScannerHWSerialNumber());
            scannerInfo.setName(info.getScannerName());
            scannerInfo.setId(info.getScannerID());
            scannerInfo.setBarcodeScannerType(BarcodeScannerType.USB);
            result.add(scannerInfo);

        }
        return result;
    }

    // Active scanners come first and available ones after, and each list is checked for a failure
    // code before use. The two lists are joined as returned, and a scanner that appears in both is
    // not removed.
    private List<DCSScannerInfo> getActiveAvailableScanners() throws BarcodeScannerSdkException {
        List<DCSScannerInfo> result = new ArrayList<>();
        DCSSDKDefs.DCSSDK_RESULT activeResultCode = sdkHandler.dcssdkGetActiveScannersList(result);

        throwExceptionsForStatusCodes(activeResultCode);

        ArrayList<DCSScannerInfo> availableList = new ArrayList<DCSScannerInfo>();
        DCSSDKDefs.DCSSDK_RESULT resultCode = sdkHandler.dcssdkGetAvailableScannersList(availableList);

        throwExceptionsForStatusCodes(resultCode);

        result.addAll(availableList);

        return result;
    }

    // Returns the ID of the first scanner, in active-then-available order, whose serial number
    // equals the argument, or -1 when none does; a null argument matches only a scanner with a
    // null serial. The list reflects whichever operational mode was last set.
    int getScannerId(String scannerHardwareId) throws BarcodeScannerSdkException {
        List<DCSScannerInfo> scanners;
        int result = -1;
        try {
            scanners = getActiveAvailableScanners();
            for (DCSScannerInfo info : scanners) {
                if (Objects.equals(info.getScannerHWSerialNumber(), scannerHardwareId)) {
                    result = info.getScannerID();
                    break;
                }
            }

            return result;
        } catch (Exception ex) {
            throw ex;

        }

    }

    // A listed failure code surfaces as a BarcodeScannerSdkException, so returning normally means
    // the session call reported none of those codes.
    void connect(int scannerId) throws BarcodeScannerSdkException {
        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        DCSSDKDefs.DCSSDK_RESULT result = sdkHandler.dcssdkEstablishCommunicationSession(scannerId);

        throwExceptionsForStatusCodes(result);

    }

    void disconnect(int scannerId) throws BarcodeScannerSdkException {
        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        DCSSDKDefs.DCSSDK_RESULT result = sdkHandler.dcssdkTerminateCommunicationSession(scannerId);

        throwExceptionsForStatusCodes(result);

    }

    // Codes not listed here, success among them, fall through the switch and return normally.
    private void throwExceptionsForStatusCodes(DCSSDKDefs.DCSSDK_RESULT resultCode) throws BarcodeScannerSdkException {
        switch (resultCode) {
            case DCSSDK_RESULT_FAILURE:
                throw new BarcodeScannerSdkException("Failure");
            case DCSSDK_RESULT_SCANNER_NOT_AVAILABLE:
                throw new BarcodeScannerSdkException("Scanner Not Available");
            case DCSSDK_RESULT_INVALID_PARAMS:
                throw new BarcodeScannerSdkException("Invalid Params");
            case DCSSDK_RESULT_RESPONSE_TIMEOUT:
                throw new BarcodeScannerSdkException("Response Timeout");
            case DCSSDK_RESULT_OPCODE_NOT_SUPPORTED:
                throw new BarcodeScannerSdkException("Opcode Not Supported");
            case DCSSDK_RESULT_SCANNER_ALREADY_ACTIVE:
                throw new BarcodeScannerSdkException("Scanner Already Active");
            case DCSSDK_RESULT_SCANNER_NOT_ACTIVE:
                throw new BarcodeScannerSdkException("Scanner Not Active");
            case DCSSDK_RESULT_FIRMWARE_UPDATE_IN_PROGRESS:
                throw new BarcodeScannerSdkException("Firmware Update In Progress");
            case DCSSDK_RESULT_FIRMWARE_UPDATE_ABORTED:
                throw new BarcodeScannerSdkException("Firmware Update Aborted");
            case DCSSDK_RESULT_SCALE_NOT_PRESENT:
                throw new BarcodeScannerSdkException("Scale Not Present");
        }
    }

}
