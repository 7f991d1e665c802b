/*
 * Wraps the holiday reply: a status flag and the Holiday list that HolidayFragment parses from a
 * WebSocket message and hands to its adapter.
 */
package com.brivatix.live2d.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveHoliday {

    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("holiday")
    private List<Holiday> mHoliday;

    public List<Holiday> getHoliday() {
        return mHoliday;
    }

    public void setHoliday(List<Holiday> mHoliday) {
        this.mHoliday = mHoliday;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

}
