/*
 * A QC part whose toString returns just its name.
 */
package com.renbelio.sfh.rest.api;

public class QcPart {

    public int id;
    public String name;
    public String alphaNumId;

    @Override
    public String toString() {
        return name;
    }

}
