/*
 * Actions an info item can trigger, mapped by Gson to and from the numeric strings in
 * SerializedName. The numbers jump from 2 to 10 and from 15 to 20.
 */
package com.renbelio.sfh.rest.api;

import com.google.gson.annotations.SerializedName;

public enum InfoItemActionKind {
    @SerializedName("0")
    NoAction(0),
    @SerializedName("1")
    DoRepair(1),
    @SerializedName("2")
    Toggle(2),
    @SerializedName("10")
    GetDocument(10),
    @SerializedName("11")
    Image(11),
    @SerializedName("12")
    WorkorderNote(12),
    @SerializedName("13")
    UnitNote(13),
    @SerializedName("14")
    OperationNote(14),
    @SerializedName("15")
    BrowseTo(15),
    @SerializedName("20")
    TapToEdit(20);

    private int value;

    InfoItemActionKind(int value) {
        this.value = value;
    }
}
