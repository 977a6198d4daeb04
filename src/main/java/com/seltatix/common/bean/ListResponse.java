/*
 * Generic Gson envelope for list replies: an error code read from the error_code key and the items
 * read from the data key.
 */
package com.seltatix.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponse<T> {

    /**
     * Stays 0 when the key is absent, because Gson keeps the int default.
     */
    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("data")
    private List<T> data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
