// Stand-in name for Universal Image Loader's ImageScaleType: each constant hands on to the real one.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum d {
    EXACTLY(ImageScaleType.EXACTLY);

    public final ImageScaleType real;

    d(ImageScaleType real) {
        this.real = real;
    }
}
