/*
 * Event kinds, each bound to a number. Gson reads and writes a constant as the string in its
 * SerializedName, which matches that number.
 */
package com.renbelio.sfh.rest.api;

import com.google.gson.annotations.SerializedName;

public enum EventKind {
    @SerializedName("0")
    SignIn(0),
    @SerializedName("1")
    SignOut(1),
    @SerializedName("2")
    StartJob(2),
    @SerializedName("3")
    ReportJob(3),
    @SerializedName("4")
    CancelJob(4),
    @SerializedName("5")
    ChangeOperation(5),
    @SerializedName("6")
    EnterPause(6),
    @SerializedName("7")
    ExitPause(7),
    @SerializedName("8")
    EnterOffstandard(8),
    @SerializedName("9")
    ExitOffstandard(9),
    @SerializedName("10")
    RequestedOffstandard(10),
    @SerializedName("11")
    OffstandardApproved(11),
    @SerializedName("12")
    OffstandardDisapproved(12),
    @SerializedName("13")
    ChangingLocation(13),
    @SerializedName("14")
    ReportQc(14),
    @SerializedName("15")
    ReportRepair(15),
    /**
     * The numbers are not contiguous: after 15 come 19, 28, 30, 100 and 999. So a kind's number
     * cannot be taken from ordinal().
     */
    @SerializedName("19")
    PickMaterial(19),
    @SerializedName("28")
    SignInAcceptingTerms(28),
    @SerializedName("30")
    ResetLocation(30),
    @SerializedName("100")
    CommandString(100),
    @SerializedName("999")
    NoEvent(999);

    /**
     * Stores the same number as the constant's SerializedName string.
     */
    private int value;

    EventKind(int value) {
        this.value = value;
    }
}
