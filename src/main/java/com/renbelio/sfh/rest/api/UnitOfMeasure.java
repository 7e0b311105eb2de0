/*
 * Gson-mapped units of measure, where each constant is read from and written as the numeric code
 * in its SerializedName annotation. The int passed to each constructor repeats that same code.
 */
package com.renbelio.sfh.rest.api;

import com.google.gson.annotations.SerializedName;

/**
 * Énumération des unités de mesure
 */
public enum UnitOfMeasure {

    /**
     * Codes are matched as text, so a JSON value of 0 gives PCS and 100 gives meter.
     */
    @SerializedName("0")
    PCS(0),

    @SerializedName("1")
    EA(1),

    @SerializedName("2")
    PK(2),

    @SerializedName("3")
    BG(3),

    @SerializedName("4")
    BX(4),

    @SerializedName("5")
    CS(5),

    @SerializedName("6")
    DP(6),

    @SerializedName("7")
    DZN(7),

    @SerializedName("8")
    PR(8),

    @SerializedName("9")
    RL(9),

    @SerializedName("100")
    meter(100),

    @SerializedName("101")
    M(101),

    @SerializedName("102")
    IN(102),

    @SerializedName("103")
    FT(103),

    @SerializedName("104")
    MM(104),

    @SerializedName("200")
    KG(200),

    @SerializedName("201")
    LB(201),

    @SerializedName("202")
    OZ(202),

    @SerializedName("300")
    CU_FT(300),

    @SerializedName("301")
    L(301),

    @SerializedName("400")
    SQY(400);

    // Propriétés

    private int value;

    // Constructeurs

    /**
     * Construit une unité de mesure
     */
    private UnitOfMeasure(int value) {
        this.value = value;
    }

}
