/*
 * Holds one holiday row as Gson reads it from the list in LiveHoliday: date parts, the stock
 * label, a text under the key "reson" and server timestamps. Every value but the id stays a
 * string, so no date or number parsing happens here. Getters and setters pass values straight
 * through.
 */
package com.brivatix.live2d.model;

import com.google.gson.annotations.SerializedName;

public class Holiday {

    /**
     * Timestamps are kept as the raw strings the server sends; nothing converts them.
     */
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("date")
    private String mDate;
    @SerializedName("day")
    private String mDay;
    /**
     * Boxed Long, so a missing id is left null instead of 0.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("month")
    private String mMonth;
    @SerializedName("reson")
    private String mReson;
    @SerializedName("stock")
    private String mStock;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("year")
    private String mYear;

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

    public String getDay() {
        return mDay;
    }

    public void setDay(String mDay) {
        this.mDay = mDay;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long mId) {
        this.mId = mId;
    }

    public String getMonth() {
        return mMonth;
    }

    public void setMonth(String mMonth) {
        this.mMonth = mMonth;
    }

    public String getReson() {
        return mReson;
    }

    public void setReson(String mReson) {
        this.mReson = mReson;
    }

    public String getStock() {
        return mStock;
    }

    public void setStock(String mStock) {
        this.mStock = mStock;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }

    public String getYear() {
        return mYear;
    }

    public void setYear(String mYear) {
        this.mYear = mYear;
    }

}
