package com.dalvero.statusdownloader.photoeditor.love.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.NinePatchDrawable;

/**
 * One photo of a collage. In the grid it is a cell: a convex polygon (shape plus the view
 * offset) that clips the photo, which matrix maps from bitmap to view coordinates. In the
 * scrapbook it is a free item: matrix places the whole photo, and the shape is only the area it
 * starts in. An optional alpha mask cuts the photo to a figure.
 */
public class CollageBlock {
    /**
     * Grid cell area after spacing, used for tap hit tests.
     */
    public final Region region = new Region();
    /**
     * Bounds of the cell after spacing.
     */
    public final RectF rect = new RectF();
    public final Matrix matrix = new Matrix();

    private final Path path = new Path();
    private final Path outline = new Path();
    private final RectF bounds = new RectF();
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plainPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap mask;
    private final Bitmap cancelIcon;
    private final Bitmap resizeIcon;
    private final float handleSize;
    private PointF[] shape;
    private int[] shapeParams;
    private Bitmap bitmap;
    private boolean scrapBook;
    private int offsetX;
    private int offsetY;
    private float space;
    private NinePatchDrawable shadow;

    public CollageBlock(PointF[] shape, Bitmap bitmap, int[] shapeParams, int offsetX, int offsetY,
                        boolean isScrapBook, int position, boolean reused,
                        Bitmap cancelIcon, Bitmap resizeIcon, int viewWidth) {
        this(shape, bitmap, shapeParams, offsetX, offsetY, null, isScrapBook, position, reused,
                cancelIcon, resizeIcon, viewWidth);
    }

    /**
     * shapeParams flags the border edges of shape (see CollageLayouts.Template.getShapeParams)
     * and may be null. A grid cell starts filled by its photo. A scrapbook item starts inside
     * its shape, slightly tilted unless reused is set: reused items replace earlier ones after
     * a delete and take over their placement. The delete and resize handles are sized from
     * viewWidth.
     */
    public CollageBlock(PointF[] shape, Bitmap bitmap, int[] shapeParams, int offsetX, int offsetY,
                        Bitmap mask, boolean isScrapBook, int position, boolean reused,
                        Bitmap cancelIcon, Bitmap resizeIcon, int viewWidth) {
        this.bitmap = bitmap;
        this.shapeParams = shapeParams;
        this.mask = mask;
        this.scrapBook = isScrapBook;
        this.cancelIcon = cancelIcon;
        this.resizeIcon = resizeIcon;
        this.handleSize = viewWidth / 12.0F;
        shapePaint.setColor(Color.BLACK);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        setShape(shape, offsetX, offsetY);
        if (isScrapBook) {
            place(reused ? 0.0F : tilt(position));
        } else {
            fit(true);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A grid cell is refilled by the new photo. A scrapbook item is placed afresh when
     * resetPlacement is set; otherwise the new photo takes the old one's place on screen.
     */
    public void setBitmap(Bitmap bitmap, boolean resetPlacement) {
        Bitmap old = this.bitmap;
        this.bitmap = bitmap;
        if (!scrapBook) {
            fit(true);
        } else if (resetPlacement || old == null || bitmap == null) {
            place(0.0F);
        } else {
            matrix.preScale((float) old.getWidth() / bitmap.getWidth(),
                    (float) old.getHeight() / bitmap.getHeight());
        }
    }

    public void setShadow(NinePatchDrawable shadow) {
        this.shadow = shadow;
    }

    /**
     * Rounds the corners of a grid cell.
     */
    public void setCornerEffect(CornerPathEffect effect) {
        shapePaint.setPathEffect(effect);
    }

    /**
     * Moves the grid cell's edges inwards: border edges by space and inner edges by half of it,
     * so every gap is space wide. It is capped at a third of the cell's or the width and height's
     * smaller side. Scrapbook items have no spacing.
     */
    public void setSpace(float space, int width, int height) {
        if (scrapBook) {
            return;
        }
        float limit = Math.min(getMinSize(), Math.min(width, height)) / 3.0F;
        this.space = Math.max(0.0F, Math.min(space, limit));
        buildPath();
    }

    /**
     * Smaller side of the shape's bounds, before spacing.
     */
    public float getMinSize() {
        return Math.min(bounds.width(), bounds.height());
    }

    /**
     * Takes a new shape and offset, for example after the ratio changed; a null bitmap keeps the
     * current one. A grid cell is refilled. A scrapbook item moves with the offset and is placed
     * afresh only if its centre falls outside the width by height collage.
     */
    public void updateLayout(PointF[] shape, Bitmap bitmap, int offsetX, int offsetY, boolean isScrapBook,
                             int position, int width, int height) {
        if (bitmap != null) {
            this.bitmap = bitmap;
        }
        this.scrapBook = isScrapBook;
        int dx = offsetX - this.offsetX;
        int dy = offsetY - this.offsetY;
        setShape(shape, offsetX, offsetY);
        if (!scrapBook) {
            fit(true);
            return;
        }
        matrix.postTranslate(dx, dy);
        float[] center = getCenter();
        if (center[0] < offsetX || center[0] > offsetX + width || center[1] < offsetY || center[1] > offsetY + height) {
            place(tilt(position));
        }
    }

    /**
     * 0 fits the whole photo inside the cell, 1 fills the cell with it, 2 and 3 turn it right and
     * left by 90 degrees, 4 and 5 mirror it horizontally and vertically, 8 and 9 zoom in and out
     * by 10%.
     */
    public void applyAction(int action) {
        if (bitmap == null) {
            return;
        }
        float[] pivot = scrapBook ? getCenter() : new float[]{rect.centerX(), rect.centerY()};
        switch (action) {
            case 0:
                fit(false);
                break;
            case 1:
                fit(true);
                break;
            case 2:
                matrix.postRotate(90.0F, pivot[0], pivot[1]);
                break;
            case 3:
                matrix.postRotate(-90.0F, pivot[0], pivot[1]);
                break;
            case 4:
                matrix.preScale(-1.0F, 1.0F, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
                break;
            case 5:
                matrix.preScale(1.0F, -1.0F, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
                break;
            case 8:
                matrix.postScale(1.1F, 1.1F, pivot[0], pivot[1]);
                break;
            case 9:
                matrix.postScale(1.0F / 1.1F, 1.0F / 1.1F, pivot[0], pivot[1]);
                break;
            default:
                break;
        }
    }

    public void getValues(float[] values) {
        matrix.getValues(values);
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    /**
     * Scales around the photo's centre.
     */
    public void scale(float sx, float sy) {
        float[] center = getCenter();
        matrix.postScale(sx, sy, center[0], center[1]);
    }

    public void scaleAround(float sx, float sy, float px, float py) {
        matrix.postScale(sx, sy, px, py);
    }

    /**
     * Turns around the photo's centre, clockwise on screen for positive degrees.
     */
    public void rotate(float degrees) {
        float[] center = getCenter();
        matrix.postRotate(degrees, center[0], center[1]);
    }

    /**
     * Current scale of the photo, whatever its rotation.
     */
    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * Centre of the photo in view coordinates, or of the cell while there is no photo.
     */
    public float[] getCenter() {
        if (bitmap == null) {
            return new float[]{rect.centerX(), rect.centerY()};
        }
        float[] center = {bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F};
        matrix.mapPoints(center);
        return center;
    }

    /**
     * Whether (x, y) lies on the placed photo.
     */
    public boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        if (bitmap == null || !matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    /**
     * The delete handle sits on the photo's top-left corner.
     */
    public boolean isOnDeleteHandle(float x, float y) {
        float[] corners = corners();
        return corners != null && Math.hypot(x - corners[0], y - corners[1]) <= handleSize * 0.75F;
    }

    /**
     * The resize handle sits on the photo's bottom-right corner.
     */
    public boolean isOnResizeHandle(float x, float y) {
        float[] corners = corners();
        return corners != null && Math.hypot(x - corners[4], y - corners[5]) <= handleSize * 0.75F;
    }

    /**
     * Draws a grid cell into the layer: the photo clipped to the cell's path with its rounded
     * corners, then cut by the mask. A cell that lies over others (onTop) first clears its whole
     * shape, so the cells below show a gap around it; this only happens inside a layer (layer not
     * 0), where clearing cannot erase the background. w and h are the target's size and are not
     * needed, the cell being drawn in view coordinates.
     */
    public void drawInLayer(Canvas canvas, int w, int h, int layer, boolean onTop) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (onTop && layer != 0) {
            canvas.drawPath(outline, clearPaint);
        }
        int saved = canvas.saveLayer(rect, null);
        canvas.drawPath(path, shapePaint);
        canvas.drawBitmap(bitmap, matrix, imagePaint);
        if (mask != null) {
            canvas.drawBitmap(mask, null, rect, maskPaint);
        }
        canvas.restoreToCount(saved);
    }

    /**
     * Draws a scrapbook item: its shadow (unmasked items only), the photo cut by its mask and,
     * when selected, a frame with the delete and resize handles. The frame's width follows w.
     */
    public void draw(Canvas canvas, int w, int h, boolean selected) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        canvas.save();
        canvas.concat(matrix);
        if (shadow != null && mask == null) {
            int pad = Math.max(bw, bh) / 25;
            shadow.setBounds(-pad, -pad, bw + pad, bh + pad);
            shadow.draw(canvas);
        }
        if (mask != null) {
            int saved = canvas.saveLayer(0, 0, bw, bh, null);
            canvas.drawBitmap(bitmap, 0, 0, plainPaint);
            canvas.drawBitmap(mask, null, new RectF(0, 0, bw, bh), maskPaint);
            canvas.restoreToCount(saved);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, plainPaint);
        }
        canvas.restore();

        if (selected) {
            float[] c = corners();
            borderPaint.setStrokeWidth(Math.max(2.0F, w / 360.0F));
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            frame.lineTo(c[2], c[3]);
            frame.lineTo(c[4], c[5]);
            frame.lineTo(c[6], c[7]);
            frame.close();
            canvas.drawPath(frame, borderPaint);
            drawHandle(canvas, cancelIcon, c[0], c[1]);
            drawHandle(canvas, resizeIcon, c[4], c[5]);
        }
    }

    private void drawHandle(Canvas canvas, Bitmap icon, float x, float y) {
        if (icon != null && !icon.isRecycled()) {
            float half = handleSize / 2.0F;
            canvas.drawBitmap(icon, null, new RectF(x - half, y - half, x + half, y + half), plainPaint);
        }
    }

    /**
     * Photo corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        if (bitmap == null) {
            return null;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] corners = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners);
        return corners;
    }

    private void setShape(PointF[] shape, int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.shape = new PointF[shape.length];
        for (int i = 0; i < shape.length; i++) {
            this.shape[i] = new PointF(shape[i].x + offsetX, shape[i].y + offsetY);
        }
        toPath(this.shape, outline);
        outline.computeBounds(bounds, true);
        buildPath();
    }

    /**
     * Rebuilds the drawn path, rect and region from the shape inset by the spacing.
     */
    private void buildPath() {
        toPath(space > 0 ? inset() : shape, path);
        path.computeBounds(rect, true);
        Region clip = new Region((int) Math.floor(rect.left), (int) Math.floor(rect.top),
                (int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom));
        region.setPath(path, clip);
    }

    private static void toPath(PointF[] points, Path path) {
        path.reset();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        path.close();
    }

    /**
     * Shifts every edge towards the centroid (space on border edges, half of it on inner
     * ones) and joins neighbouring shifted edges where they cross.
     */
    private PointF[] inset() {
        int n = shape.length;
        float cx = 0;
        float cy = 0;
        for (PointF p : shape) {
            cx += p.x / n;
            cy += p.y / n;
        }
        // Each shifted edge i is the point (ax, ay) and the direction (ex, ey).
        float[] ax = new float[n];
        float[] ay = new float[n];
        float[] ex = new float[n];
        float[] ey = new float[n];
        for (int i = 0; i < n; i++) {
            PointF a = shape[i];
            PointF b = shape[(i + 1) % n];
            ex[i] = b.x - a.x;
            ey[i] = b.y - a.y;
            float length = (float) Math.hypot(ex[i], ey[i]);
            float nx = length == 0 ? 0 : -ey[i] / length;
            float ny = length == 0 ? 0 : ex[i] / length;
            if (nx * (cx - a.x) + ny * (cy - a.y) < 0) {
                nx = -nx;
                ny = -ny;
            }
            boolean border = shapeParams != null && i < shapeParams.length && shapeParams[i] == 1;
            float d = border ? space : space / 2.0F;
            ax[i] = a.x + nx * d;
            ay[i] = a.y + ny * d;
        }
        PointF[] result = new PointF[n];
        for (int i = 0; i < n; i++) {
            int prev = (i + n - 1) % n;
            float cross = ex[prev] * ey[i] - ey[prev] * ex[i];
            if (Math.abs(cross) < 1e-6F) {
                result[i] = new PointF(ax[i], ay[i]);
            } else {
                float t = ((ax[i] - ax[prev]) * ey[i] - (ay[i] - ay[prev]) * ex[i]) / cross;
                result[i] = new PointF(ax[prev] + t * ex[prev], ay[prev] + t * ey[prev]);
            }
        }
        return result;
    }

    /**
     * Centres the photo on the cell, scaled to cover it (cover) or to fit inside it.
     */
    private void fit(boolean cover) {
        matrix.reset();
        if (bitmap == null || rect.isEmpty()) {
            return;
        }
        float sx = rect.width() / bitmap.getWidth();
        float sy = rect.height() / bitmap.getHeight();
        float scale = cover ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.centerX() - bitmap.getWidth() * scale / 2.0F,
                rect.centerY() - bitmap.getHeight() * scale / 2.0F);
    }

    /**
     * Puts a scrapbook item in the middle of its shape at 85% of the largest fitting size, turned
     * by tilt degrees.
     */
    private void place(float tilt) {
        matrix.reset();
        if (bitmap == null || bounds.isEmpty()) {
            return;
        }
        float scale = 0.85F * Math.min(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.centerX() - bitmap.getWidth() * scale / 2.0F,
                bounds.centerY() - bitmap.getHeight() * scale / 2.0F);
        matrix.postRotate(tilt, bounds.centerX(), bounds.centerY());
    }

    /**
     * Alternating small tilt, so neighbouring items lean different ways.
     */
    private static float tilt(int position) {
        return position % 2 == 0 ? -5.0F : 5.0F;
    }
}
