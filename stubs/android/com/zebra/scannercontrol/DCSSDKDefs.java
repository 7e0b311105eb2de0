package com.zebra.scannercontrol;

/**
 * Stand-in for the Zebra scanner SDK's definitions (a device's SDK, not served): the modes and
 * results the app and SDKHandler use.
 */
public class DCSSDKDefs {

    public enum DCSSDK_MODE {
        DCSSDK_OPMODE_DISABLED,
        DCSSDK_OPMODE_BT_NORMAL
    }

    public enum DCSSDK_RESULT {
        DCSSDK_RESULT_SUCCESS,
        DCSSDK_RESULT_FAILURE,
        DCSSDK_RESULT_SCANNER_NOT_AVAILABLE
    }
}
