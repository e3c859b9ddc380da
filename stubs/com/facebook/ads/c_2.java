// Stand-in for Facebook Audience Network com.facebook.ads.AdError under its shrunk name c. The
// stand-in ads only ever report NO_FILL (code 1001, "No fill").
package com.facebook.ads;

public class c_2 {
    public static final c_2 NO_FILL = new c_2(1001, "No fill");

    private final int code;
    private final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
