/*
 * Pairs a status flag with one Data snapshot; ApiRequest returns this shape from both
 * getTaiwanLive and getThaiLive.
 */
package com.brivatix.live2d.model;

import com.google.gson.annotations.SerializedName;

public class TwoLiveData {
    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data mData) {
        this.mData = mData;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

}
