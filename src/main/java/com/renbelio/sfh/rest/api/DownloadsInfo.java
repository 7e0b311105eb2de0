/*
 * Holds three app version numbers as nullable Integer fields.
 */
package com.renbelio.sfh.rest.api;

public class DownloadsInfo {
    public Integer appVersion;
    public Integer appVersionDown;
    public Integer appVersionUp;
}
