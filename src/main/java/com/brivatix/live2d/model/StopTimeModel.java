/*
 * Maps the timer reply from ApiRequest.getStopTime into a status flag and the list under the JSON
 * key stop_timmer. The list is null until Gson fills it or a setter runs.
 */
package com.brivatix.live2d.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StopTimeModel {

    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("stop_timmer")
    private List<StopTimmer> stopTimmer = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<StopTimmer> getStopTimmer() {
        return stopTimmer;
    }

    public void setStopTimmer(List<StopTimmer> stopTimmer) {
        this.stopTimmer = stopTimmer;
    }

}
