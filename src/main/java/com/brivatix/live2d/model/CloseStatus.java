/*
 * Holds the Gson-mapped close-day reply: a status flag, a reason string, and a list of
 * Won2DHistory entries read from the JSON key "holiday". The getters and setters only move values,
 * with no checks.
 */
package com.brivatix.live2d.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloseStatus {

    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("holiday")
    private List<Won2DHistory> mHistory;
    @SerializedName("reason")
    private String mReason;

    public List<Won2DHistory> getHistory() {
        return mHistory;
    }

    public void setHistory(List<Won2DHistory> mHistory) {
        this.mHistory = mHistory;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String mReason) {
        this.mReason = mReason;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

}
