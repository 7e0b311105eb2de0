/*
 * Snapshot of a device's network link, server endpoint, battery and device details, together with
 * running counters; it is also the response type of the location-tech call in LocationService.
 */
package com.renbelio.sfh.rest.api;

public class LocationTech {
    public String alphaNumId;

    public String sSID;
    public String bSSID;
    public int rssi;
    public int linkSpeed;
    public int signalLevel;
    public String ipAddress;
    public String macAddress;

    public String host;
    public int port;
    public boolean https;

    /**
     * Counters from here through locationErrors accumulate until ResetCounters runs.
     */
    public int reconnectCount;
    public long byteCount;
    public long responseTime;
    public int responseCount;
    public int networkErrors;
    public int httpErrors;
    public int locationErrors;
    public int errorState;
    public String deviceModel;
    public String deviceAndroidVersion;
    public int deviceApiLevel;
    public int batteryHealth;
    public int batteryLevel;
    public int batteryStatus;
    public int chargePlug;
    public int themeSetting;
    public String camNo;

    /**
     * Zeroes only the seven counters; errorState and all identity, network and device fields keep
     * their values across a reset.
     */
    public void ResetCounters() {
        reconnectCount = 0;
        byteCount = 0;
        responseTime = 0;
        responseCount = 0;
        networkErrors = 0;
        httpErrors = 0;
        locationErrors = 0;
    }
}
