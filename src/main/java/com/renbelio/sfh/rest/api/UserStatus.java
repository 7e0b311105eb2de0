/*
 * Snapshot of a user's current state as the server reports it, plus helpers that build display
 * strings from those fields and a test for whether the user is producing. The name helpers nest:
 * the id form wraps the off-standard form, which wraps the plain name. A change to the innermost
 * format therefore shows in all three.
 */
package com.renbelio.sfh.rest.api;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Status de l'utilisateur
 */
public class UserStatus {

    public String alphaNumId;
    public String name;
    public String firstName;
    public String lastName;
    public int id;
    public boolean isSignedIn;
    public boolean isAwaitingApproval;
    public boolean onPause;
    public boolean inProduction;
    public boolean needFaceValidation;
    public boolean onOffStandard;
    public String currentOffStandardAlphaNumId;
    public String currentOffStandardName;
    public boolean currentOffStandardAllowProduction;
    public String currentUnitAlphaNumId;
    public String currentUnitName;
    public String currentWorkorderAlphaNumId;
    public String currentProductOperationName;
    public String currentWorkorderName;
    public float currentProductOperationSMV;
    public String currentUOM;
    public String currentOperationAlphaNumId;
    public String currentOperationName;
    public StatusWorkorderLog statusWorkorderLog;
    public int currentProductOperationDefaultQuantity;
    public int paceGoal;
    public int trainingCurveIdx;
    public String currentLocationAlphaNumId;
    public String currentLocationName;
    public Date FirstSignIn;
    public String currentWorkorderProductName;
    public Double defaultUOM;

    public boolean currentProductOperationIsQcControl;
    public boolean currentProductOperationIsWorkorderLevel;
    public int currentOperationIndex;
    public int secondsSinceLastAccumulation;

    public List<WorkorderMaterialLog> workorderMaterialLogs;
    public List<StatusInfoItem> statusInfoItems;

    public String getFormatedUserName() {

        return String.format("%s %s", firstName != null ? firstName : "", lastName != null ? lastName : "");
    }

    public String getFormatedUserNameAndOffstandard() {

        return String.format("%s %s", getFormatedUserName(), StringUtils.isNotBlank(currentOffStandardAlphaNumId) ? "- " + currentOffStandardName : "");
    }

    public String getFormatedUserIdNameAndOffstandard() {

        return String.format("%s - %s", alphaNumId, getFormatedUserNameAndOffstandard());
    }

    public int getPaceGoal() {

        // Any goal of zero or below falls back to 100: 0 or -5 give 100, while 85 stays 85.
        return (paceGoal <= 0) ? 100 : paceGoal;
    }

    public String getPaceGoalAndTrainingCurveWeek() {

        // %% prints a literal percent sign, so goal 85 with training index 3 gives "85 % : 3", and
        // with index 0 just "85 %".
        return String.format("%d %%%s", getPaceGoal(), trainingCurveIdx > 0 ? String.format(" : %d", trainingCurveIdx) : "");
    }

    public boolean IsProducing() {

        // True only when the user is signed in, not paused, and either not on an off-standard or
        // on one that allows production. For example, a signed-in user with no pause but an
        // off-standard that disallows production gives false.
        return isSignedIn && !onPause && (!onOffStandard || onOffStandard && currentOffStandardAllowProduction);
    }

    public String getStripBarText(String option) {

        if (StringUtils.isBlank(currentOffStandardAlphaNumId)) return option;

        return String.format("%s", currentOffStandardAlphaNumId + "-" + currentOffStandardName);
    }
}
