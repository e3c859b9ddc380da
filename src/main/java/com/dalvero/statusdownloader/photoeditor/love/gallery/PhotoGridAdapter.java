/*
 * Binds each BitmapSource in photos to a square cell, taking the image from
 * ThumbnailLoader.getThumbnail on every bind and the badge from selectedCount. The photos list is
 * public and held by reference, so a changed selectedCount shows only once the grid binds that
 * cell again.
 */
package com.dalvero.statusdownloader.photoeditor.love.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvero.statusdownloader.photoeditor.love.R;

import java.util.List;

/**
 * Square grid cells of an album's photos, each with a badge showing how often it is picked.
 */
public class PhotoGridAdapter extends BaseAdapter {
    public final List<BitmapSource> photos;
    private final Context context;
    private final int itemWidth;

    public PhotoGridAdapter(Context context, List<BitmapSource> photos, int itemWidth) {
        this.context = context;
        this.photos = photos;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return photos.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = View.inflate(context, R.layout.gallery_photo_item, null);
            // The size is set only on a fresh inflation, because a recycled cell already has it.
            cell.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }
        BitmapSource photo = photos.get(position);
        ImageView image = (ImageView) cell.findViewById(R.id.imgPhoto);
        Bitmap bitmap = ThumbnailLoader.getThumbnail(context, photo.id);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            // Cells are recycled, so without this clearing a missing thumbnail would leave the
            // previous photo showing.
            image.setImageDrawable(null);
        }
        TextView badge = (TextView) cell.findViewById(R.id.tvSelectedItemCount);
        // Concatenating makes a String; setText with a bare int would look the number up as a
        // string resource id.
        badge.setText("" + photo.selectedCount);
        badge.setVisibility(photo.selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);
        return cell;
    }
}
