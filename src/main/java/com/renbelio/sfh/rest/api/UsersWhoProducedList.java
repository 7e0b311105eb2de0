package com.renbelio.sfh.rest.api;

import android.text.TextUtils;

/**
 * Représente un utilisateur que intragit sur un ordre de travail périodique ou ponctuel
 */
public class UsersWhoProducedList {

    public String alphaNumId;
    public String firstName;
    public String lastName;
    public int produced;
    public int repairs;
    public int reinspects;
    public int faults;

    /**
     * Formate les valeurs de la bulle de produite
     */
    public String FormatProducedBubble() {

        // Reinspects take priority: 10 produced, 2 repairs, 1 reinspect gives "10(2:1)", shown
        // even if repairs is 0.
        if (reinspects > 0) return String.format("%d(%d:%d)", produced, repairs, reinspects);

        // Without reinspects, 10 produced and 2 repairs gives "10(2)".
        if (repairs > 0) return String.format("%d(%d)", produced, repairs);

        return String.format("%d", produced);
    }

    /**
     * Formate les valeurs de la bulle de défaults
     */
    public String FormatFaultsBubble() {

        // Sign is flipped: 3 faults show as "-3".
        return String.format("%d", faults * -1);
    }

    /**
     * Formate l'identifiant et le nom de l'utilisateur
     */
    public String FormatName() {

        // Empty names become blank, e.g. "A12-Ann " when no last name is set.
        return String.format("%s-%s %s", alphaNumId, TextUtils.isEmpty(firstName) ? "" : firstName, TextUtils.isEmpty(lastName) ? "" : lastName);
    }

}
