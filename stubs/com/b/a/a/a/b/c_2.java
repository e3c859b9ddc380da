// Stand-in name for Universal Image Loader's Md5FileNameGenerator (disk-cache file names): is the
// real generator.
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
}
