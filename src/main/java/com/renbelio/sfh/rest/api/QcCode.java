package com.renbelio.sfh.rest.api;

import android.text.TextUtils;

/**
 * The repair and scrap flags tell what to do with a part that has a fault of this code.
 */
public class QcCode {

    public int id;
    public String name;
    public String shortName;
    public String alphaNumId;

    // repair or scrap
    public int    actionKind;
    public boolean shallBeRepaired;
    public boolean shallBeScrapped;

    @Override
    public String toString() {
        // prefer the short name when one is set
        return (TextUtils.isEmpty(shortName)) ? name : shortName;
    }

}
