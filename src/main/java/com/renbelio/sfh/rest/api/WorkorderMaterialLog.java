package com.renbelio.sfh.rest.api;

/**
 * Représente un enregistrement de sortie de matière, ou prévision, pour un ordre de travail
 */
public class WorkorderMaterialLog {

    public String skuAlphaNumId;
    public String skuName;
    public UnitOfMeasure skuUnitOfMeasure;
    public String workorderAlphaNumId;
    public int productOperationIndex;
    public String productOperationOperationAlphaNumId;
    public String productOperationName;
    public double quantityFixed;
    public double quantityFactor;
    public int workorderQuantity;
    public int quantity;
    /**
     * Amounts to pick and already picked are doubles, so fractional material quantities are
     * allowed.
     */
    public double toPick;
    public double picked;
    public String unitAlphaNumId;
    public double totalQuantity;
}
