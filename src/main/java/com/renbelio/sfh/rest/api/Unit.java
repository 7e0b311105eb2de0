package com.renbelio.sfh.rest.api;

/**
 * Entité repésentant une unité de production
 */
public class Unit {

    /**
     * Récupère ou définit l'identifiant alphanumérique de l'unité
     */
    public String alphaNumId;

    /**
     * Récupère ou définit l'identifiant alphanumérique de l'ordre de travail associé à l'unité
     */
    public String workorderAlphaNumId;

    /**
     * Récupère ou définit la quantité de l'unité
     */
    public int quantity;

    /**
     * Récupère ou définit le statut de l'ordre de travail
     */
    public StatusWorkorderLog statusWorkorderLog;

    /**
     * Récupère ou définit le nombre de pièces prévues à démarrer pour cette unité
     */
    public int totalWipStartCount;

    /**
     * Récupère ou définit le nombre de pièces prévues à terminer pour cette unité
     */
    public int totalWipEndCount;

    /**
     * Récupère ou définit le nombre de pièces planifiées à rebuter pour cette unité
     */
    public int totalScrapCount;


    /**
     * Récupère ou définit les notes de l'unité
     */
    public String notes;

}
