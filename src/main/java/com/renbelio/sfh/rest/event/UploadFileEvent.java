/*
 * Only the default constructor exists, so the string fields start null and index starts at zero
 * until assigned.
 */
package com.renbelio.sfh.rest.event;

public class UploadFileEvent
{
    public String pathToFile;
    public String description;
    public String qcCode;

    public String workorder;
    public String operation;
    public String unit;

    public String qcReportEvent;
    public int index;
}
