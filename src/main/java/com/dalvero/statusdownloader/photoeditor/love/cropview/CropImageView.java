/*
 * cropRect, in bitmap pixels, is the one piece of state that drawing, touch handling and
 * getCroppedImage all share. onDraw maps it to view coordinates through bitmapToView on each draw,
 * and a drag maps the finger's movement back through the inverse, so the rectangle stays fixed on
 * the bitmap whatever the view's size or scale. ACTION_DOWN chooses the edges to move by setting
 * the drag flags, ACTION_MOVE applies them through moveBy, and ACTION_UP or CANCEL clears them.
 * setImageBitmap resets the rectangle, so an earlier crop is lost when a new bitmap is set.
 */
package com.dalvero.statusdownloader.photoeditor.love.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted into the view with a crop rectangle over it. The rectangle is kept in
 * bitmap pixels and starts as the whole bitmap. Dragging near an edge or corner moves that edge or
 * corner, dragging inside moves the whole rectangle; it always stays inside the bitmap and at least
 * MIN_CROP pixels on each side.
 */
public class CropImageView extends ImageView {
    /**
     * This is in bitmap pixels, not view pixels, so the smallest crop looks smaller on screen when
     * the bitmap is scaled down.
     */
    private static final float MIN_CROP = 10f;

    private Bitmap bitmap;
    private final RectF cropRect = new RectF();

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far from an edge, in view pixels, a touch still grabs it: 24 dp, e.g. 72 px at density
     * 3.
     */
    private final float touchReach;

    /**
     * These are set on ACTION_DOWN with at most one of left and right and at most one of top and
     * bottom, so a corner grab moves two edges; dragAll is set only when none of them is.
     */
    private boolean dragLeft;
    private boolean dragTop;
    private boolean dragRight;
    private boolean dragBottom;
    private boolean dragAll;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        touchReach = 24 * density;
        dimPaint.setColor(Color.argb(140, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        if (bm != null) {
            cropRect.set(0, 0, bm.getWidth(), bm.getHeight());
        } else {
            cropRect.setEmpty();
        }
        invalidate();
    }

    /**
     * Returns a new bitmap with exactly the pixels inside the crop rectangle, or null when no
     * bitmap is shown.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // cropBounds keeps the region inside the bitmap and at least one pixel wide and high,
        // which Bitmap.createBitmap requires or it throws.
        Rect r = cropBounds();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /**
     * The crop rectangle rounded to whole pixels and clamped to the bitmap, never empty.
     */
    private Rect cropBounds() {
        // Example: a 100 px wide bitmap with left at 99.6 rounds to 100 and is clamped to 99; a
        // right of 100 stays 100, leaving a one-pixel column.
        int left = Math.max(0, Math.min(bitmap.getWidth() - 1, Math.round(cropRect.left)));
        int top = Math.max(0, Math.min(bitmap.getHeight() - 1, Math.round(cropRect.top)));
        int right = Math.max(left + 1, Math.min(bitmap.getWidth(), Math.round(cropRect.right)));
        int bottom = Math.max(top + 1, Math.min(bitmap.getHeight(), Math.round(cropRect.bottom)));
        return new Rect(left, top, right, bottom);
    }

    /**
     * Maps bitmap pixels to view coordinates: the image matrix plus the padding.
     */
    private Matrix bitmapToView() {
        Matrix m = new Matrix(getImageMatrix());
        // ImageView draws the drawable shifted by the padding, so the image matrix alone would be
        // off by that much.
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF crop = new RectF(cropRect);
        Matrix m = bitmapToView();
        m.mapRect(image);
        m.mapRect(crop);
        // The dim bands above and below span the full width, while the left and right bands run
        // only between crop top and bottom, so no area is darkened twice.
        canvas.drawRect(image.left, image.top, image.right, crop.top, dimPaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, dimPaint);
        canvas.drawRect(crop, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF crop = new RectF(cropRect);
                bitmapToView().mapRect(crop);
                boolean nearX = x > crop.left - touchReach && x < crop.right + touchReach;
                boolean nearY = y > crop.top - touchReach && y < crop.bottom + touchReach;
                // Left is tested before right, and top before bottom. When a crop narrower than
                // twice the reach puts both edges in range, the left or top edge is the one
                // grabbed.
                dragLeft = nearY && Math.abs(x - crop.left) <= touchReach;
                dragRight = nearY && !dragLeft && Math.abs(x - crop.right) <= touchReach;
                dragTop = nearX && Math.abs(y - crop.top) <= touchReach;
                dragBottom = nearX && !dragTop && Math.abs(y - crop.bottom) <= touchReach;
                dragAll = !(dragLeft || dragRight || dragTop || dragBottom) && crop.contains(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch away from the rectangle declines the gesture, so its
                // later events are not delivered here.
                return dragAll || dragLeft || dragRight || dragTop || dragBottom;
            }
            case MotionEvent.ACTION_MOVE: {
                Matrix inverse = new Matrix();
                // If the matrix cannot be inverted, such as at zero scale, the move is dropped but
                // the gesture is kept.
                if (!bitmapToView().invert(inverse)) {
                    return true;
                }
                // Both points go through the inverse so the delta comes out in bitmap pixels. A
                // 2000 px wide bitmap shown 500 px wide has scale 0.25, so a 10 px drag moves 40
                // px.
                float[] pts = {lastX, lastY, x, y};
                inverse.mapPoints(pts);
                float dx = pts[2] - pts[0];
                float dy = pts[3] - pts[1];
                moveBy(dx, dy);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragAll = dragLeft = dragTop = dragRight = dragBottom = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the dragged edges by a distance in bitmap pixels.
     */
    private void moveBy(float dx, float dy) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (dragAll) {
            // Whole-rectangle moves are clamped so the size is kept: left 50, right 150 in a 200
            // px bitmap with dx 80 is cut to 50, giving 100 to 200.
            dx = Math.max(-cropRect.left, Math.min(w - cropRect.right, dx));
            dy = Math.max(-cropRect.top, Math.min(h - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        if (dragLeft) {
            // Each edge is held between the bitmap border and MIN_CROP short of the opposite edge:
            // with right at 100, a left moving to 95 stops at 90.
            cropRect.left = Math.max(0, Math.min(cropRect.right - MIN_CROP, cropRect.left + dx));
        }
        if (dragRight) {
            cropRect.right = Math.min(w, Math.max(cropRect.left + MIN_CROP, cropRect.right + dx));
        }
        if (dragTop) {
            cropRect.top = Math.max(0, Math.min(cropRect.bottom - MIN_CROP, cropRect.top + dy));
        }
        if (dragBottom) {
            cropRect.bottom = Math.min(h, Math.max(cropRect.top + MIN_CROP, cropRect.bottom + dy));
        }
    }
}
