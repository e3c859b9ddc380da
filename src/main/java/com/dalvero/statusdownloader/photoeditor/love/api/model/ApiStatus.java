package com.dalvero.statusdownloader.photoeditor.love.api.model;

public class ApiStatus {

    @com.google.a.a.c_2(a = "status")
    @com.google.a.a.a_2
    private Integer status;

    public ApiStatus() {
    }

    public Integer getStatus() {
        return status;
    }
}
