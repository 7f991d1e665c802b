/*
 * Maps the reply of ApiRequest.getThreeHistory: a status flag and the list under won_3d_history,
 * which Gson leaves null when the key is absent.
 */
package com.brivatix.live2d.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThreeHistory {

    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("won_3d_history")
    private List<Won3DHistory> mWon3DHistory;

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

    public List<Won3DHistory> getWon3DHistory() {
        return mWon3DHistory;
    }

    public void setWon3DHistory(List<Won3DHistory> mWon3DHistory) {
        this.mWon3DHistory = mWon3DHistory;
    }

}
