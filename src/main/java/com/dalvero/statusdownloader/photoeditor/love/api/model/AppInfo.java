package com.dalvero.statusdownloader.photoeditor.love.api.model;

/**
 * One entry of the ad list. Every field starts null and stays null until it is set.
 */
public class AppInfo {

    @com.google.a.a.c_2(a = "id")
    @com.google.a.a.a_2
    private String id;
    @com.google.a.a.c_2(a = "avatar")
    @com.google.a.a.a_2
    private String avatar;
    @com.google.a.a.c_2(a = "title")
    @com.google.a.a.a_2
    private String title;
    @com.google.a.a.c_2(a = "url")
    @com.google.a.a.a_2
    private String url;
    /**
     * The key "packegename" must match the incoming name exactly. Keep it as written, not as the
     * Java field name.
     */
    @com.google.a.a.c_2(a = "packegename")
    @com.google.a.a.a_2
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
