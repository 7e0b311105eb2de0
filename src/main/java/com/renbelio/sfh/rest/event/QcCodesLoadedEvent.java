/*
 * Wraps a list of QC codes in a public field assigned by the constructor.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.QcCode;

import java.util.List;

public class QcCodesLoadedEvent {
    public QcCodesLoadedEvent(List<QcCode> list) {
        this.list = list;
    }

    public List<QcCode> list;
}
