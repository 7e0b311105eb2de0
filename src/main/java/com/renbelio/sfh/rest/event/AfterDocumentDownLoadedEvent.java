package com.renbelio.sfh.rest.event;

import java.io.File;

/**
 * Carries the local file of a finished document download.
 */
public class AfterDocumentDownLoadedEvent {

    private File sPath;

    public AfterDocumentDownLoadedEvent(File path){
        this.sPath = path;
    }

    public File GetPath(){ return this.sPath;}
}
