package com.brivatix.live2d.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one 3D history entry in a ThreeHistory list.
 */
public class Won3DHistory {

    @SerializedName("date")
    private String mDate;
    @SerializedName("number")
    private String mNumber;

    /**
     * Both values stay the server's strings; nothing here parses date or number.
     */
    public String getDate() {
        return mDate;
    }

    public String getNumber() {
        return mNumber;
    }

}
