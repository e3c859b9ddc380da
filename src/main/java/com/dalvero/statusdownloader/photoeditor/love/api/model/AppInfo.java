/*
 * Gson model for one promoted app in the ad list: its id, icon link, title, link, and package
 * name. Gson fills the fields through the no-argument constructor, and the setters let code build
 * or change entries by hand.
 */
package com.dalvero.statusdownloader.photoeditor.love.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * The JSON key is spelled "packegename" and must match the server's field exactly, or
     * packageName stays null.
     */
    @SerializedName("packegename")
    @Expose
    private String packageName;

    public AppInfo() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
