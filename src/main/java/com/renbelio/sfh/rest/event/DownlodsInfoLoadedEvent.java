/*
 * Delivers a loaded DownloadsInfo, which is read back through getmInfo.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.DownloadsInfo;

public class DownlodsInfoLoadedEvent {

    private DownloadsInfo mInfo;

    public DownlodsInfoLoadedEvent(DownloadsInfo info) {
        mInfo = info;
    }

    public DownloadsInfo getmInfo() {
        return mInfo;
    }
}
