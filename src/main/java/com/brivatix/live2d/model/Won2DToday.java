package com.brivatix.live2d.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one day's 2D results, listed under "won_2d_history".
 */
public class Won2DToday {

    @SerializedName("won_2d_history")
    private List<Won2DHistory> mWon2DHistory;

    /**
     * Null when the reply lacks "won_2d_history", since Gson then leaves the field unset.
     */
    public List<Won2DHistory> getWon2DHistory() {
        return mWon2DHistory;
    }

}
