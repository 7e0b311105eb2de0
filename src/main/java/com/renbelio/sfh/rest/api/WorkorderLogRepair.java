/*
 * Repair count for one quality-control code; Name shows the short name, or the full name when the
 * short one is null or empty.
 */
package com.renbelio.sfh.rest.api;

import android.text.TextUtils;

public class WorkorderLogRepair {

    public String qcCodeAlphaNumId;

    public String qcCodeShortName;

    public String qcCodeName;

    public int toRepair;

    public String Name() {

        return TextUtils.isEmpty(qcCodeShortName) ? qcCodeName : qcCodeShortName;
    }
}
