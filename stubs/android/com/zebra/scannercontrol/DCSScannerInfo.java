package com.zebra.scannercontrol;

/**
 * Stand-in for the Zebra scanner SDK's scanner description (a device's SDK, not served).
 */
public class DCSScannerInfo {

    private final int mScannerId;
    private final String mScannerName;
    private final String mScannerAddress;
    boolean mActive;

    public DCSScannerInfo(int scannerId, String scannerName, String scannerAddress) {
        mScannerId = scannerId;
        mScannerName = scannerName;
        mScannerAddress = scannerAddress;
    }

    public int getScannerID() {
        return mScannerId;
    }

    public String getScannerName() {
        return mScannerName;
    }

    public String getScannerAddress() {
        return mScannerAddress;
    }

    public boolean isActive() {
        return mActive;
    }
}
