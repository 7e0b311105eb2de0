/*
 * Holds one display row as an ordered list of name and value cells, which are read by index for
 * the four columns and toggled all at once. The eight nameColN and valueColN fields and their
 * accessors are separate from that list; getName, getValue and toggleAll never read them.
 */
package com.renbelio.sfh.tabweekstats;

import java.util.ArrayList;

public class WkStatsLineObject {
    private String nameCol1, valueCol1, nameCol2, valueCol2;
    private String nameCol3, valueCol3, nameCol4, valueCol4;
    /**
     * The order of addition fixes the column: index 0 is the first cell.
     */
    private ArrayList<WeekStatsNameValueObject> nameValueObjects = new ArrayList<>();

    WkStatsLineObject() { }

    public String getNameCol1() {
        return nameCol1;
    }

    public void setNameCol1(String nameCol1) {
        this.nameCol1 = nameCol1;
    }

    public String getValueCol1() {
        return valueCol1;
    }

    public void setValueCol1(String valueCol1) {
        this.valueCol1 = valueCol1;
    }

    public String getNameCol2() {
        return nameCol2;
    }

    public void setNameCol2(String nameCol2) {
        this.nameCol2 = nameCol2;
    }

    public String getValueCol2() {
        return valueCol2;
    }

    public void setValueCol2(String valueCol2) {
        this.valueCol2 = valueCol2;
    }

    public String getNameCol3() {
        return nameCol3;
    }

    public void setNameCol3(String nameCol3) {
        this.nameCol3 = nameCol3;
    }

    public String getValueCol3() {
        return valueCol3;
    }

    public void setValueCol3(String valueCol3) {
        this.valueCol3 = valueCol3;
    }

    public String getNameCol4() {
        return nameCol4;
    }

    public void setNameCol4(String nameCol4) {
        this.nameCol4 = nameCol4;
    }

    public String getValueCol4() {
        return valueCol4;
    }

    public void setValueCol4(String valueCol4) {
        this.valueCol4 = valueCol4;
    }

    public void addNameValueObject(WeekStatsNameValueObject nameValueObject) {
        nameValueObjects.add(nameValueObject);
    }

    /**
     * An index past the end yields an empty string, so rows with fewer than four cells still fill
     * every column.
     */
    public String getName(int i) {
        return (i<nameValueObjects.size()) ? nameValueObjects.get(i).name : "";
    }
    public String getValue(int i) {
        return (i<nameValueObjects.size()) ? nameValueObjects.get(i).value : "";
    }

    /**
     * Calls toggle on every cell without stopping early, so each paired cell swaps even after the
     * first success.
     */
    public boolean toggleAll() {
        boolean atLeastOneToggle = false;
        for (int i=0; i<nameValueObjects.size(); i++) {
            if (nameValueObjects.get(i).toggle()) atLeastOneToggle = true;
        }
        return atLeastOneToggle;
    }
}
