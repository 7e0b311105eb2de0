/*
 * Whether an info item shows an image icon, read as "0" or "1".
 */
package com.renbelio.sfh.rest.api;

import com.google.gson.annotations.SerializedName;

public enum InfoItemIcon {
    @SerializedName("0")
    NoIcon(0),
    @SerializedName("1")
    ImageIcon(1);

    private int value;

    InfoItemIcon(int value) {
        this.value = value;
    }
}
