// Stand-in name for Universal Image Loader's ImageLoadingListener: is the real listener interface,
// so d_2 hands it straight on to ImageLoader.displayImage.
package com.b.a.b.f;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface a_2 extends ImageLoadingListener {
}
