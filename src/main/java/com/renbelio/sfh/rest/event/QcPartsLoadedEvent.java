/*
 * Wraps a list of QC parts in a public field assigned by the constructor.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.QcPart;

import java.util.List;

public class QcPartsLoadedEvent {
    public QcPartsLoadedEvent(List<QcPart> list) {
        this.list = list;
    }

    public List<QcPart> list;
}
