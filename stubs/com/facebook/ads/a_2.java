// Stand-in for Facebook Audience Network com.facebook.ads.Ad under its shrunk name a.
package com.facebook.ads;

public interface a_2 {
}
