package com.dalvero.statusdownloader.photoeditor.love.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the collage. The view covers the whole sticker layer and draws its bitmap
 * with a matrix that holds the sticker's position, scale and rotation.
 * <p>
 * In edit mode a border and three corner buttons are drawn: delete at the top left, bring to
 * front at the top right, and scale/rotate at the bottom right. Dragging the body moves the
 * sticker, two fingers scale and rotate it. A touch outside the sticker is not handled, so it
 * reaches the stickers and the collage below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView sticker);

        void onTop(StickerView sticker);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_CORNER = 2;
    private static final int MODE_PINCH = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean placed;
    private boolean inEdit;
    private OperationListener listener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float buttonRadius;
    private final float minSize;

    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        buttonRadius = 12 * density;
        minSize = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        buttonPaint.setColor(Color.argb(220, 40, 40, 40));
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
    }

    /**
     * The sticker is placed at the centre of the view the first time the view has a size. It
     * starts at its natural size, or at half the view's width when it is wider than that.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(1f, getWidth() * 0.5f / bitmap.getWidth());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        place();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            float r = buttonRadius * 0.45f;
            // Delete: a cross.
            canvas.drawCircle(c[0], c[1], buttonRadius, buttonPaint);
            canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, markPaint);
            canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, markPaint);
            // Bring to front: an up arrow.
            canvas.drawCircle(c[2], c[3], buttonRadius, buttonPaint);
            canvas.drawLine(c[2], c[3] + r, c[2], c[3] - r, markPaint);
            canvas.drawLine(c[2] - r, c[3], c[2], c[3] - r, markPaint);
            canvas.drawLine(c[2] + r, c[3], c[2], c[3] - r, markPaint);
            // Scale and rotate: a diagonal double arrow.
            canvas.drawCircle(c[4], c[5], buttonRadius, buttonPaint);
            canvas.drawLine(c[4] - r, c[5] - r, c[4] + r, c[5] + r, markPaint);
        }
    }

    /**
     * The bitmap's corners on screen: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    private PointF center() {
        float[] pts = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pts = {x, y};
        inverse.mapPoints(pts);
        return pts[0] >= 0 && pts[1] >= 0 && pts[0] <= bitmap.getWidth() && pts[1] <= bitmap.getHeight();
    }

    private boolean isNear(float x, float y, float px, float py) {
        float dx = x - px;
        float dy = y - py;
        float reach = buttonRadius * 1.5f;
        return dx * dx + dy * dy <= reach * reach;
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
                mode = MODE_NONE;
                float[] c = corners();
                if (inEdit && isNear(x, y, c[0], c[1])) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && isNear(x, y, c[2], c[3])) {
                    if (listener != null) {
                        listener.onTop(this);
                    }
                    return true;
                }
                if (inEdit && isNear(x, y, c[4], c[5])) {
                    mode = MODE_CORNER;
                    PointF mid = center();
                    lastDistance = distance(mid.x, mid.y, x, y);
                    lastAngle = angle(mid.x, mid.y, x, y);
                    return true;
                }
                if (!isOnBitmap(x, y)) {
                    return false;
                }
                if (!inEdit && listener != null) {
                    listener.onEdit(this);
                }
                mode = MODE_MOVE;
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2 && mode != MODE_NONE) {
                    mode = MODE_PINCH;
                    lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_CORNER) {
                    PointF mid = center();
                    scaleAndRotate(mid, distance(mid.x, mid.y, x, y), angle(mid.x, mid.y, x, y));
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    scaleAndRotate(center(),
                            distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                }
                invalidate();
                return mode != MODE_NONE;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on moving the sticker.
                if (mode == MODE_PINCH) {
                    int stay = event.getActionIndex() == 0 ? 1 : 0;
                    mode = MODE_MOVE;
                    lastX = event.getX(stay);
                    lastY = event.getY(stay);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = mode != MODE_NONE;
                mode = MODE_NONE;
                return handled;
            default:
                return false;
        }
    }

    /**
     * Scales by the change in distance and rotates by the change in angle, both about the
     * sticker's centre. A scale that would make the shorter side smaller than minSize is skipped.
     */
    private void scaleAndRotate(PointF mid, float newDistance, float newAngle) {
        if (lastDistance > 0 && newDistance > 0) {
            float scale = newDistance / lastDistance;
            float[] c = corners();
            float side = Math.min(distance(c[0], c[1], c[2], c[3]), distance(c[0], c[1], c[6], c[7]));
            if (side * scale >= minSize || scale > 1f) {
                matrix.postScale(scale, scale, mid.x, mid.y);
            }
        }
        matrix.postRotate(newAngle - lastAngle, mid.x, mid.y);
        lastDistance = newDistance;
        lastAngle = newAngle;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
