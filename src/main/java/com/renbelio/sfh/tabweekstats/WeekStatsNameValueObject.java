/*
 * Holds one labelled value that can be paired with an alternate; toggling swaps the two objects'
 * names and values, so a second toggle restores both.
 */
package com.renbelio.sfh.tabweekstats;

public class WeekStatsNameValueObject {
    public String name;
    public String value;
    public WeekStatsNameValueObject toggleItem;
    public WeekStatsNameValueObject(String initName, String initValue){
        name = initName;
        value = initValue;
    }
    /**
     * Links both ways; a null argument leaves any existing link unchanged.
     */
    public void referenceToggle(WeekStatsNameValueObject toggleReference) {
        if (toggleReference!=null) {
            toggleItem = toggleReference;
            toggleItem.toggleItem = this;
        }
    }
    public boolean toggle() {
        if (toggleItem==null) return false;
        String tmpToggleName = name;
        name = toggleItem.name;
        toggleItem.name = tmpToggleName;
        String tmpToggleValue = value;
        value = toggleItem.value;
        toggleItem.value = tmpToggleValue;
        return true;
    }
}
