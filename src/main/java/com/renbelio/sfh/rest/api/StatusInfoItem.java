package com.renbelio.sfh.rest.api;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

public class StatusInfoItem {

    public String id; // unique identifier
    public String name; // name or resource defined text
    public String resourceString;
    public String value; // current stored value as string
    public String startvalue;
    public InfoItemUnit unit;
    public InfoItemVisibility visibility;
    public InfoItemKind kind;
    public InfoItemActionKind action;
    public String parameter;
    public InfoItemIcon icon;
    public String colour;
    public float decimalValue;
    public StatusInfoItem toggleItem; // set when a StatusInfoItem is a toggle between 2 items
    public Long denominator; // divisor for numeric percentages
    public Float numerator; // dividend for numeric percentages

    /**
     * Gives the text label as it is; otherwise looks up resourceString, or an info_item_ name, as
     * a string resource, and falls back to name when it is not found.
     */
    public String GetText(Activity parActivity) {

        String sInfoItemText = name;
        String sResourceString = null;

        if (!TextUtils.isEmpty(resourceString)) {
            sResourceString = resourceString;
        }
        else if (name != null && name.startsWith("info_item_")) {
            sResourceString = null;
        }
        else {
            // The name contains a real text label, not an id - return the plain, unmodified text.
            return sInfoItemText;
        }

        // resolve to a text resource id.
        Resources res = parActivity.getResources();
        int nResourceId = 0;
        String pkgName = parActivity.getPackageName();

        // getIdentifier returns 0 when there is no match, and then the plain name is kept.
        nResourceId = res.getIdentifier(sResourceString != null ? sResourceString : name, "string", pkgName);
        if (nResourceId != 0) {
            sInfoItemText = parActivity.getString(nResourceId);
        }
        return sInfoItemText;
    }

    public void InitStartValue() {
        startvalue = value;
        if (unit == InfoItemUnit.Percent) {
            // Rounds to two decimals, for example 12.345 becomes 12.35 (rounded as a float).
            decimalValue = Math.round (decimalValue * 100.0f)/100.0f;
        }
        if (toggleItem != null) {
            // Keeps the toggle partner's start value in step with this item. Once toggled the
            // partner points back here, so this link is left out while the partner is set.
            StatusInfoItem partner = toggleItem;
            toggleItem = null;
            partner.InitStartValue();
            toggleItem = partner;
        }
    }

}
