/*
 * A named server setting whose value arrives as a string. AsBoolean returns true only for
 * Boolean-kind settings whose value is true or yes in any case, so YES gives true and 1 gives
 * false.
 */
package com.renbelio.sfh.rest.api;

public class Setting {

    public String alphaNumId;
    public String name;
    public String value;
    public SettingKind settingKind;
    public SettingCategory settingCategory;

    public boolean AsBoolean() {
        boolean returnValue = false;
        if ((settingKind == SettingKind.Boolean) && value != null && !value.isEmpty()) {
            if ((value.toLowerCase().equals("true")) || (value.toLowerCase().equals("yes"))) {
                returnValue = true;
            }
        }
        return returnValue;
    }
}
