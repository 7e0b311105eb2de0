/*
 * Reports an uploaded file as two strings: its local path and its uri.
 */
package com.renbelio.sfh.rest.event;

public class FileUploadedEvent {

    public String pathToFile;

    public String uri;

    public FileUploadedEvent(String path, String theUri) {
        pathToFile = path;
        uri = theUri;
    }

}
