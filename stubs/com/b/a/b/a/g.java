// Stand-in name for Universal Image Loader's QueueProcessingType: each constant hands on to the real one.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum g {
    LIFO(QueueProcessingType.LIFO);

    public final QueueProcessingType real;

    g(QueueProcessingType real) {
        this.real = real;
    }
}
