package com.brivatix.live2d.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the weblink reply; a true status means the 3D video is on.
 */
public class WebLink {

    @SerializedName("status")
    private Boolean mStatus;

    /**
     * Null when the reply has no "status"; unboxing it then throws.
     */
    public Boolean getStatus() {
        return mStatus;
    }

}
