// Stand-in for Facebook Audience Network com.facebook.ads.AdError. The stand-in ads only ever
// report NO_FILL (code 1001, "No fill"), the error a load with no ad to serve gets.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
