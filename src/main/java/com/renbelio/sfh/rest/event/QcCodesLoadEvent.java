/*
 * Holds one category identifier in a package-visible field, exposed through GetQcCodeCategoryId.
 */
package com.renbelio.sfh.rest.event;

public class QcCodesLoadEvent {
    String CategoryId;

    public QcCodesLoadEvent(String CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String GetQcCodeCategoryId() {
        return CategoryId;
    }
}
