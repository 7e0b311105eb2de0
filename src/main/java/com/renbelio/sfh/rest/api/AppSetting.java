package com.renbelio.sfh.rest.api;

/**
 * The boxed fields stay null when the server omits them.
 */
public class AppSetting {

    public Boolean https;
    public String host;
    public Integer port;
    public Integer nThemeSetting;
    public String locationAlphaNumId;
    // Id number of the camera associated to the device, if any
    public String sCamNo;
}
