/*
 * Declares the server endpoints as a Retrofit interface that ApiUtil turns into a working object.
 * Each method returns an unexecuted Call that the caller must run with execute or enqueue. Paths
 * are relative and resolve against the client's base URL.
 */
package com.brivatix.live2d.services;

import com.brivatix.live2d.model.CloseStatus;
import com.brivatix.live2d.model.LiveHoliday;
import com.brivatix.live2d.model.StopTimeModel;
import com.brivatix.live2d.model.ThreeHistory;
import com.brivatix.live2d.model.TwoHistory;
import com.brivatix.live2d.model.TwoLiveData;
import com.brivatix.live2d.model.WebLink;
import com.brivatix.live2d.model.Won2DToday;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiRequest {

    @GET("close-day-taiwan")
    Call<CloseStatus> isCloseTaiwan();

    @GET("threed/history")
    Call<ThreeHistory> getThreeHistory();

    @GET("taiwan-twod")
    Call<TwoLiveData> getTaiwanLive();

    @GET("twod")
    Call<TwoLiveData> getThaiLive();

    /**
     * FormUrlEncoded makes the POST send stock as a form field in the body rather than as a query
     * parameter.
     */
    @FormUrlEncoded
    @POST("holiday")
    Call<LiveHoliday> getHoliday(@Field("stock") String stockOption);

    @GET("weblink")
    Call<WebLink> getWeblink();

    @GET("close-day")
    Call<CloseStatus> isClose();

    @FormUrlEncoded
    @POST("twod/history")
    Call<TwoHistory> getTwoHistory(@Field("stock") String stockOption);

    /**
     * Uses the same path as getTwoHistory; the extra date field is what separates it, and the
     * reply is read into a different type.
     */
    @FormUrlEncoded
    @POST("twod/history")
    Call<Won2DToday> getTwoHistoryToday(@Field("stock") String stockOption, @Field("date") String date);

    @GET("timer")
    Call<StopTimeModel> getStopTime();
}
