/*
 * Feeds a grid one square ImageView per drawable id in patternIds, reusing a view when the grid
 * passes one back. getCount and getView read the current array, so after setPatternIds and the
 * caller's notify the grid shows the new ids.
 */
package com.dalvero.statusdownloader.photoeditor.love.pattern;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid adapter showing pattern thumbnails as squares of itemSize pixels. After setPatternIds,
 * callers notify the adapter themselves.
 */
public class PatternAdapter extends BaseAdapter {
    private final Context context;
    private final int itemSize;
    private int[] patternIds;

    public PatternAdapter(Context context, int[] patternIds, int itemSize) {
        this.context = context;
        this.patternIds = patternIds;
        this.itemSize = itemSize;
    }

    public void setPatternIds(int[] patternIds) {
        this.patternIds = patternIds;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the grid asks for no views and getItem is never reached
        // with it.
        return patternIds == null ? 0 : patternIds.length;
    }

    @Override
    public Object getItem(int position) {
        return patternIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view already has its size and crop, so only its image changes.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            // The grid lays out its children with AbsListView.LayoutParams, so each new cell is
            // itemSize pixels square.
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource(patternIds[position]);
        return imageView;
    }
}
