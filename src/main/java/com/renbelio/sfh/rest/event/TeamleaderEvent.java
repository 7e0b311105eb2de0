/*
 * Carries one team leader identifier in a public field set by the constructor.
 */
package com.renbelio.sfh.rest.event;

public class TeamleaderEvent {
    public TeamleaderEvent(String TeamLeaderId) {
        this.TeamLeaderId = TeamLeaderId;
    }

    public String TeamLeaderId;

}
