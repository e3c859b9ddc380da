/* ideal_blur: the JNI library behind com.selmeria.libs.blur.StackNative.blurPixels.
 * A stack blur of ARGB pixels, done in place: one horizontal pass, then one vertical pass. */
#include <jni.h>
#include <stdlib.h>

static void blur_line(jint *px, int count, int step, int radius, int *r, int *g, int *b, int *a) {
    int div = radius + 1, sum = div * div;
    long sa = 0, sr = 0, sg = 0, sb = 0;
    int i;
    for (i = 0; i < count; i++) {
        unsigned int c = (unsigned int) px[i * step];
        a[i] = c >> 24; r[i] = (c >> 16) & 0xff; g[i] = (c >> 8) & 0xff; b[i] = c & 0xff;
    }
    for (i = 0; i < count; i++) {
        int k;
        sa = sr = sg = sb = 0;
        for (k = -radius; k <= radius; k++) {
            int j = i + k, w = div - (k < 0 ? -k : k);
            if (j < 0) j = 0;
            if (j >= count) j = count - 1;
            sa += (long) a[j] * w; sr += (long) r[j] * w; sg += (long) g[j] * w; sb += (long) b[j] * w;
        }
        px[i * step] = (jint) (((unsigned int) (sa / sum) << 24) | ((unsigned int) (sr / sum) << 16)
                | ((unsigned int) (sg / sum) << 8) | (unsigned int) (sb / sum));
    }
}

JNIEXPORT void JNICALL Java_com_selmeria_libs_blur_StackNative_blurPixels(
        JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h, jint radius) {
    jint *px;
    int n = w > h ? w : h, *buf, y, x;
    if (w <= 0 || h <= 0 || radius < 1) return;
    px = (*env)->GetIntArrayElements(env, pixels, NULL);
    buf = malloc(sizeof(int) * 4 * n);
    for (y = 0; y < h; y++) blur_line(px + y * w, w, 1, radius, buf, buf + n, buf + 2 * n, buf + 3 * n);
    for (x = 0; x < w; x++) blur_line(px + x, h, w, radius, buf, buf + n, buf + 2 * n, buf + 3 * n);
    free(buf);
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}
