/*
 * Gson model holding the integer result status; status is left null when the JSON has no "status"
 * key.
 */
package com.dalvero.statusdownloader.photoeditor.love.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiStatus {

    @SerializedName("status")
    @Expose
    private Integer status;

    public ApiStatus() {
    }

    public Integer getStatus() {
        return status;
    }
}
