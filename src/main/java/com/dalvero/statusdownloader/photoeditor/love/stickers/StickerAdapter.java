/*
 * Supplies an AdapterView with sticker images given as drawable resource ids, one square ImageView
 * per id. getView recycles row views through a holder kept in the view tag. It sizes each image to
 * a sixth of ScreenInfo.screenWidth and loads the drawable through Universal Image Loader.
 */
package com.dalvero.statusdownloader.photoeditor.love.stickers;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selmeria.mylibs.util.ScreenInfo;
import com.dalvero.statusdownloader.photoeditor.love.R;

public class StickerAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private int[] stickerIds;

    private ImageLoadingListener displayOptions;
    private ImageLoader imageLoader;

    // ============== CONSTRUCTORS ==============
    public StickerAdapter(Activity activity, int[] stickerIds) {
        this.imageLoader = ImageLoader.getInstance();
        this.stickerIds = stickerIds;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Only replaces the array. Callers must call notifyDataSetChanged for the change to show.
     */
    public StickerAdapter setStickerIds(int[] stickerIds) {
        this.stickerIds = stickerIds;
        return this;
    }

    // ============== OVERRIDDEN ==============
    public int getCount() {
        return stickerIds.length;
    }


    public Object getItem(int position) {
        // Returns the resource id boxed as an Integer.
        return stickerIds[position];
    }

    public long getItemId(int arg0) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final StickerViewHolder vholder;
        // On first use the layout is inflated and its holder cached in the tag. Recycled views
        // reuse the holder and skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.viewpager_image, parent, false);
            vholder = new StickerViewHolder(view);
            view.setTag(vholder);
        } else {
            vholder = (StickerViewHolder) view.getTag();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // For example, a screenWidth of 1080 gives a 180-pixel square. The params are rebuilt on
        // every call, so recycled views get the same size.
        params.height = ScreenInfo.screenWidth / 6;
        params.width = ScreenInfo.screenWidth / 6;
        params.gravity = Gravity.CENTER;
        vholder.imageView.setLayoutParams(params);
        vholder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageLoader.displayImage("drawable://" + stickerIds[position], vholder.imageView, displayOptions);
        return view;
    }
    // ============== INNER CLASS ==============
    private class StickerViewHolder {
        ImageView imageView;

        public StickerViewHolder(View view) {
            this.imageView = (ImageView) view.findViewById(R.id.image_display);
        }
    }
}
