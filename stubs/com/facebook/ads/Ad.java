// Stand-in for Facebook Audience Network com.facebook.ads.Ad (the ad interface handed to listeners).
package com.facebook.ads;

public interface Ad {
}
