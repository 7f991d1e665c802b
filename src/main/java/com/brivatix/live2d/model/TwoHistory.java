/*
 * Maps the reply of ApiRequest.getTwoHistory, whose all_won_history key holds an array of arrays,
 * hence the nested list.
 */
package com.brivatix.live2d.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TwoHistory {

    @SerializedName("status")
    private Boolean mStatus;
    /**
     * Each inner list mirrors one inner JSON array, and Gson keeps the server's order at both
     * levels.
     */
    @SerializedName("all_won_history")
    private List<List<Won2DHistory>> mWon2DHistory;

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

    public List<List<Won2DHistory>> getWon2DHistory() {
        return mWon2DHistory;
    }

    public void setWon2DHistory(List<List<Won2DHistory>> mWon2DHistory) {
        this.mWon2DHistory = mWon2DHistory;
    }

}
