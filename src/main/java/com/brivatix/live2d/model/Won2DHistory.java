/*
 * Holds one history entry as Gson maps it. It is used both inside TwoHistory's nested lists and in
 * the list CloseStatus reads from its "holiday" key. All fields but id are kept as the server's
 * strings, so no number or time parsing happens in this class.
 */
package com.brivatix.live2d.model;

import com.google.gson.annotations.SerializedName;

public class Won2DHistory {

    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("date")
    private String mDate;
    /**
     * Boxed Long, so an entry without an id keeps null rather than 0.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("set")
    private String mSet;
    @SerializedName("stock")
    private String mStock;
    /**
     * Time and date arrive as separate strings; nothing here joins or validates them.
     */
    @SerializedName("time")
    private String mTime;
    @SerializedName("twod")
    private String mTwod;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("val")
    private String mVal;

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long mId) {
        this.mId = mId;
    }

    public String getSet() {
        return mSet;
    }

    public void setSet(String mSet) {
        this.mSet = mSet;
    }

    public String getStock() {
        return mStock;
    }

    public void setStock(String mStock) {
        this.mStock = mStock;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public String getTwod() {
        return mTwod;
    }

    public void setTwod(String mTwod) {
        this.mTwod = mTwod;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }

    public String getVal() {
        return mVal;
    }

    public void setVal(String mVal) {
        this.mVal = mVal;
    }

}
