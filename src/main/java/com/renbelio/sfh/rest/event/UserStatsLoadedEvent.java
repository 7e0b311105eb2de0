/*
 * Wraps one UserStats object in a private field that is assigned only by the constructor and read
 * through GetUserStats.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.UserStats;

public class UserStatsLoadedEvent {
    public UserStatsLoadedEvent(UserStats userStats) {
        this.mUserStats = userStats;
    }

    private UserStats mUserStats;

    public UserStats GetUserStats() {
        return mUserStats;
    }
}
