/*
 * Announces a changed AppSetting through its public setting field.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.AppSetting;

public class AppSettingChangedEvent {

    public AppSetting setting;

    public AppSettingChangedEvent(AppSetting setting) {
        this.setting = setting;
    }

}
