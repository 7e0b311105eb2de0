/*
 * Category of an info item. Gson maps the strings "0" to "40", in steps of ten, onto these
 * constants.
 */
package com.renbelio.sfh.rest.api;

import com.google.gson.annotations.SerializedName;

public enum InfoItemKind {
    @SerializedName("0")
    Information(0),
    @SerializedName("10")
    Performance(10),
    @SerializedName("20")
    Job(20),
    @SerializedName("30")
    Repair(30),
    @SerializedName("40")
    Document(40);

    private int value;

    InfoItemKind(int value) {
        this.value = value;
    }
}
