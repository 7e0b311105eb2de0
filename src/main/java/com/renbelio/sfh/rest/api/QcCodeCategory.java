/*
 * A QC code category whose toString returns just its name.
 */
package com.renbelio.sfh.rest.api;

public class QcCodeCategory {

    public Integer id;
    public String name;
    public String alphaNumId;

    @Override
    public String toString() {
        return name;
    }
}
