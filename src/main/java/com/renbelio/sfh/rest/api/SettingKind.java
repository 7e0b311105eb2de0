package com.renbelio.sfh.rest.api;

import com.google.gson.annotations.SerializedName;

// Gson reads and writes these as the string values given in @SerializedName
public enum SettingKind {
    /**
     * The server sends "0", "1" or "2"; any other value does not map to a constant.
     */
    @SerializedName("0") String(0),
    @SerializedName("1") Number(1),
    @SerializedName("2") Boolean(2);
    private int value;

    private SettingKind(int value) {
        this.value = value;
    }
}
