/*
 * How an info item's value is typed, read by Gson from numeric strings.
 */
package com.renbelio.sfh.rest.api;

import com.google.gson.annotations.SerializedName;

public enum InfoItemUnit {
    /**
     * The alternate lets "60" also be read as Text, and "50" as Decimal. Writing always uses the
     * main value.
     */
    @SerializedName(value = "0", alternate = "60")
    Text(0),
    @SerializedName("10")
    TimeSpan(10),
    @SerializedName("20")
    Percent(20),
    @SerializedName("30")
    Number(30),
    @SerializedName(value = "40", alternate = "50")
    Decimal(40);


    private int value;

    InfoItemUnit(int value) {
        this.value = value;
    }

}
