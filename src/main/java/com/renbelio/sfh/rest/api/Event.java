/*
 * Data object posted to the event route and parsed back from the reply. EventService fills locale
 * before sending it.
 */
package com.renbelio.sfh.rest.api;

import java.util.Date;
import java.util.List;

public class Event {
    public long longID;
    /**
     * Gson writes this as the string in the constant's SerializedName. For example, ReportQc
     * becomes "14".
     */
    public EventKind eventKind;
    public String teamLeaderId;
    public String userAlphaNumId;
    public String workorderAlphaNumId;
    public String operationAlphaNumId;
    public String offstandardAlphaNumId;
    public String unitAlphaNumId;
    public String locationAlphaNumId;
    public String exceptionMessage;
    public String deviationAlphaNumId;
    public boolean completeZone;
    public int nNoOfPieces;
    public double dPickedQuantity;
    public int positiveResponseLevel;
    public Date StartTime;
    public String positiveResponse;
    public String eventExceptionMessage;
    public String getPDF;
    public String popUpMessage;
    public int eventKindInt;
    public List<QcReportOperation> qcReport;
    public String extraInfoString;
    public String extraInfoString2;
    public String commandString;
    public int operationIndex;
    /**
     * Set by EventService to the locale it was built with, overwriting any earlier value.
     */
    public String locale;

}
