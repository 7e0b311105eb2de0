/*
 * Pairs an uploaded file's name with its URI, as plain public fields.
 */
package com.renbelio.sfh.rest.api;

public class UploadsInfo {

    public String fileName;

    public String uri;
}
