/*
 * Pairs a remote URL with a local file name in public fields, for a download followed by a local
 * open.
 */
package com.renbelio.sfh.rest.event;

public class DownloadDocumentAndOpenLocalEvent
{
    public String URL;
    public String localFile;

    public DownloadDocumentAndOpenLocalEvent(String url, String local)
    {
        this.URL = url;
        this.localFile = local;
    }
}
