/*
 * Top-level Gson model for the ad-list reply: a status object plus the list of apps.
 */
package com.dalvero.statusdownloader.photoeditor.love.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListResponse {

    @SerializedName("result")
    @Expose
    private ApiStatus result;
    @SerializedName("data")
    @Expose
    private List<AppInfo> data = null;

    public ApiStatus getResult() {
        return result;
    }

    public List<AppInfo> getData() {
        return data;
    }

}
