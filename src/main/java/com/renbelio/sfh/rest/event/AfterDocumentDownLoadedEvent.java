/*
 * Reports the local File of a downloaded document, which subscribers read through GetPath.
 */
package com.renbelio.sfh.rest.event;

import java.io.File;

public class AfterDocumentDownLoadedEvent {

    private File mPath;

    public AfterDocumentDownLoadedEvent(File path){
        this.mPath = path;
    }

    public File GetPath(){ return this.mPath;}
}
