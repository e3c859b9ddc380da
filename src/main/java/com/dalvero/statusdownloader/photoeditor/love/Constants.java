package com.dalvero.statusdownloader.photoeditor.love;

/**
 * Server settings and event names. The two base URLs are plain static fields so a run or a test
 * can point them at a local server; they default to the system properties "ads.base.url" and
 * "ads.subscribe.url", and otherwise to 127.0.0.1 (never an outside address).
 */
public class Constants {
    /** Base URL of the app-list server (GET myads). Must end with '/'. */
    public static String BASE_URL = System.getProperty("ads.base.url", "http://127.0.0.1:8080/");
    /** Base URL of the device-registration server (POST tags). Must end with '/'. */
    public static String SUBSCRIBE = System.getProperty("ads.subscribe.url", BASE_URL);
    /** Event name logged when a home button opens the gallery. */
    public static final String CLICK_EVENT = "click_event";
}
