/*
 * Has no constructor, so all three public fields start null until they are assigned.
 */
package com.renbelio.sfh.rest.event;

public class UploadFaceEvent {
    public String pathToFile;
    public String description;
    public String user;
}
