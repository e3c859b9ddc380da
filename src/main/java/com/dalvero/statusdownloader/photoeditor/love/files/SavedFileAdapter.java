/*
 * Shows SavedFile records in a RecyclerView, one my_image_item row per record. Each row gets the
 * file name without ".png", the creation time as "yyyy-MM-dd | HH:mm", and a thumbnail loaded from
 * the file path through the Universal Image Loader singleton. The list is kept as the reference
 * passed in, so the caller's later changes show once the adapter is notified.
 */
package com.dalvero.statusdownloader.photoeditor.love.files;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalvero.statusdownloader.photoeditor.love.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SavedFileAdapter extends RecyclerView.Adapter {
    private Context context;
    private int selectedPosition = -1;
    private List<SavedFile> items;
    private ImageLoadingListener displayOptions;

    public SavedFileAdapter (Context context, List<SavedFile> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder creates every holder this adapter uses.
        bindItem((FileViewHolder)holder, position);
    }

    public void bindItem(FileViewHolder itemHolder, final int position) {
        SavedFile file = items.get(position);
        // replace removes every ".png", not only the ending: "a.png.png" shows as "a".
        itemHolder.titleView.setText(file.getFileName().replace(".png", ""));
        // createTime is read as epoch milliseconds and formatted in the default locale and time
        // zone.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd | HH:mm");
        Date date = new Date();
        date.setTime(items.get(position).getCreateTime());
        itemHolder.countView.setText(timeFormat.format(date));
        this.imageLoader.displayImage("file://" + file.getFilePath(), itemHolder.thumbnailView, this.displayOptions);
        itemHolder.overflowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when the row was bound.
                selectedPosition = position;
            }
        });
    }

    public FileViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_image_item, parent, false));
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView overflowView;
        private TextView titleView;
        private ImageView thumbnailView;
        private TextView countView;

        private FileViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            thumbnailView = view.findViewById(R.id.thumbnail);
            overflowView = view.findViewById(R.id.overflow);
            countView = view.findViewById(R.id.count);
        }
    }

    /**
     * displayImage needs this singleton to have been set up with ImageLoader.init first, or it
     * throws.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
}
