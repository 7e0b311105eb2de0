/*
 * Work order record from the server with its product, quantities and two notes fields.
 */
package com.renbelio.sfh.rest.api;

public class Workorder {

    public String alphaNumId;

    public String productAlphaNumId;
    public String productName;

    public int quantity;
    public int quantityPerUnit;

    public String notes;
    public String tabletEditableNotes;
}
