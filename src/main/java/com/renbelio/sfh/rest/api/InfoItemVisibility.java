/*
 * Visibility setting of an info item, mapped by Gson from the strings "0", "1" and "2".
 */
package com.renbelio.sfh.rest.api;

import com.google.gson.annotations.SerializedName;

public enum InfoItemVisibility {
    @SerializedName("0")
    Default(0),
    @SerializedName("1")
    Dashboard(1),
    @SerializedName("2")
    None(2);

    private int value;

    InfoItemVisibility(int value) {
        this.value = value;
    }
}
