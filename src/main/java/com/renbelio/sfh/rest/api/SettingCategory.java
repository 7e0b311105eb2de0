package com.renbelio.sfh.rest.api;

import com.google.gson.annotations.SerializedName;

// Gson reads and writes these as the string values given in @SerializedName
public enum SettingCategory {
    /**
     * Values arrive as strings such as "10", and Gson maps them to the constant with the matching
     * name.
     */
    @SerializedName("0") General(0),
    @SerializedName("10") App(10),
    @SerializedName("20") Integration(20);
    private int value;

    private SettingCategory(int value) {
        this.value = value;
    }
}
