/*
 * Draws the colours array as a strip of swatches and keeps one selected colour value. onDraw and
 * onTouchEvent each divide the current width or height by the number of colours, so swatch bounds
 * follow whatever size layout gave the view, and orientation is worked out again from that size on
 * every draw and touch. The selection is stored as a colour value, not an index. Every swatch
 * equal to it is framed, and after setColors no swatch is framed unless the old selected colour is
 * also in the new array.
 */
package com.dalvero.statusdownloader.photoeditor.love.colorpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A line of equal colour swatches, across the view when it is wider than high and down it
 * otherwise. The selected swatch has a white frame. A touch selects the swatch under it and
 * tells the listener when the selection changed. setSelectedColor does not tell the listener.
 */
public class LineColorPicker extends View {
    /**
     * setColors stores the caller's array itself rather than a copy, and selectedColor starts as
     * the first default entry, black.
     */
    private int[] colors = new int[]{Color.BLACK, Color.WHITE};
    private int selectedColor = colors[0];
    private OnColorChangedListener listener;

    private final Paint swatchPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultSize;

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 40 dp in pixels, e.g. 80 at density 2; onMeasure uses it as the line thickness and as
        // the length of each swatch.
        defaultSize = (int) (40 * density);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * density);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private boolean isHorizontal() {
        return getWidth() >= getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content side gets a 40 dp line; other sides take what the parent gives.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? defaultSize * Math.max(1, colors.length) : MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is used as given, otherwise defaultSize, capped by an at-most limit: at
        // density 2 an at-most 60 gives 60 and unspecified gives 80. An unspecified width is one
        // defaultSize per colour, e.g. 400 for five colours.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : defaultSize;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.length == 0) {
            return;
        }
        boolean horizontal = isHorizontal();
        float step = (horizontal ? getWidth() : getHeight()) / (float) colors.length;
        for (int i = 0; i < colors.length; i++) {
            swatchPaint.setColor(colors[i]);
            float start = i * step;
            if (horizontal) {
                canvas.drawRect(start, 0, start + step, getHeight(), swatchPaint);
            } else {
                canvas.drawRect(0, start, getWidth(), start + step, swatchPaint);
            }
            if (colors[i] == selectedColor) {
                // Insetting by half the stroke width keeps the whole frame inside the swatch
                // instead of straddling its edge onto the neighbours.
                float inset = framePaint.getStrokeWidth() / 2;
                if (horizontal) {
                    canvas.drawRect(start + inset, inset, start + step - inset, getHeight() - inset, framePaint);
                } else {
                    canvas.drawRect(inset, start + inset, getWidth() - inset, start + step - inset, framePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                boolean horizontal = isHorizontal();
                float pos = horizontal ? event.getX() : event.getY();
                int length = horizontal ? getWidth() : getHeight();
                // Before layout the length is zero, and returning here avoids dividing by it
                // below.
                if (length <= 0) {
                    return true;
                }
                // The position is scaled to a swatch index: width 300 with five colours and x =
                // 130 gives 650 / 300 = 2. A drag past the far end, x = 320, gives 5 and is
                // clamped to 4, so drags outside the view stay on the end swatches.
                int index = (int) (pos * colors.length / length);
                index = Math.max(0, Math.min(colors.length - 1, index));
                int color = colors[index];
                // Only a change reaches the listener, so dragging within one swatch calls it once.
                if (color != selectedColor) {
                    selectedColor = color;
                    invalidate();
                    if (listener != null) {
                        listener.onColorChanged(color);
                    }
                }
                return true;
            default:
                // Consuming every action, ACTION_DOWN included, keeps the rest of the gesture
                // coming to this view.
                return true;
        }
    }
}
