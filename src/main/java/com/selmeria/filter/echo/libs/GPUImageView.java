package com.selmeria.filter.echo.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selmeria.filter.echo.filters.ImageFilter;

/**
 * Filter preview. It keeps the image given to setImage and shows it with the current filter
 * applied; every setFilter starts again from that image, so filters never stack. The work is done
 * on the CPU by ImageFilter, not by OpenGL.
 */
public class GPUImageView extends ImageView {
    private Bitmap source;
    private Bitmap filtered;
    private ImageFilter filter;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(Bitmap bitmap) {
        this.source = bitmap;
        this.filtered = (filter == null || bitmap == null) ? bitmap : filter.apply(bitmap);
        setImageBitmap(filtered);
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
        if (source != null) {
            this.filtered = filter == null ? source : filter.apply(source);
            setImageBitmap(filtered);
        }
    }

    /**
     * The shown image with the current filter, or the image itself when no filter was set.
     */
    public Bitmap getFilteredBitmap() {
        return filtered;
    }
}
