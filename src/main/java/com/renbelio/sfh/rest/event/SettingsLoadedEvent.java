/*
 * Holds a settings list. The field's null initializer is immediately overwritten by the
 * constructor argument.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Setting;

import java.util.List;

public class SettingsLoadedEvent {
    public List<Setting> _settings = null;
    public SettingsLoadedEvent(List<Setting> settings) {
        this._settings = settings;
    }
}
