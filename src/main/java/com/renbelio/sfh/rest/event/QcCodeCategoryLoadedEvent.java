/*
 * Wraps a list of QC code categories in a public field, set from the constructor argument.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.QcCodeCategory;

import java.util.List;

public class QcCodeCategoryLoadedEvent {
    public QcCodeCategoryLoadedEvent(List<QcCodeCategory> categories) {
        list = categories;
    }
    public List<QcCodeCategory> list;
}
