package com.dalvero.statusdownloader.photoeditor.love.api.model;

import java.util.List;

public class AppListResponse {

    @com.google.a.a.c_2(a = "result")
    @com.google.a.a.a_2
    private ApiStatus result;
    @com.google.a.a.c_2(a = "data")
    @com.google.a.a.a_2
    private List<AppInfo> data = null;

    public ApiStatus getResult() {
        return result;
    }

    public List<AppInfo> getData() {
        return data;
    }

}
