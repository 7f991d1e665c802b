/*
 * Carries one live snapshot as Gson maps it: six JSON keys, five read as strings and blink_stop as
 * a boxed Boolean. The accessors only get and set the fields.
 */
package com.brivatix.live2d.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("Set")
    private String set;
    @Expose
    @SerializedName("Value")
    private String value;
    @Expose
    @SerializedName("twod")
    private String twod;
    @Expose
    @SerializedName("d")
    private String d;
    @Expose
    @SerializedName("current_break_time")
    private String currentBreakTime;
    /**
     * Boxed, so a reply without blink_stop leaves this null rather than false.
     */
    @Expose
    @SerializedName("blink_stop")
    private Boolean blinkStop;

    public String getSet() {
        return set;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTwod() {
        return twod;
    }

    public void setTwod(String twod) {
        this.twod = twod;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getCurrentBreakTime() {
        return currentBreakTime;
    }

    public void setCurrentBreakTime(String currentBreakTime) {
        this.currentBreakTime = currentBreakTime;
    }

    public Boolean getBlinkStop() {
        return blinkStop;
    }

    public void setBlinkStop(Boolean blinkStop) {
        this.blinkStop = blinkStop;
    }

}
