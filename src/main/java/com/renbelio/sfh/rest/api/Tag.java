/*
 * Plain data for a tag, with its kind given by id and name.
 */
package com.renbelio.sfh.rest.api;

public class Tag {
    public int id;
    public String name;
    public String alphaNumId;
    public int tagKindId;
    public String tagKindName;
}
