/*
 * Binds a list of albums to the rows of a RecyclerView and hands a tapped album on to
 * GalleryAlbumActivity. Each bind fetches the cover through ThumbnailLoader on the calling thread.
 * It also sets a click listener carrying the row's position, the album name and the scrapbook flag
 * given at construction.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvero.statusdownloader.photoeditor.love.gallery.ThumbnailLoader;
import com.dalvero.statusdownloader.photoeditor.love.model.Album;

import java.util.List;

/**
 * One row per album (cover, name, photo count). A tap opens the album in GalleryAlbumActivity,
 * passing on the scrapbook flag.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.AlbumHolder> {
    private final Context context;
    private final List<Album> albums;
    private final boolean scrapBook;

    public GalleryAdapter(Context context, List<Album> albums, boolean scrapBook) {
        this.context = context;
        this.albums = albums;
        this.scrapBook = scrapBook;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(context)
                .inflate(R.layout.gallery_album_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, final int position) {
        final Album album = albums.get(position);
        holder.name.setText(album.name);
        // Joining the count to an empty string makes it text; passing the int itself would make
        // setText read it as a resource id.
        holder.count.setText("" + album.ids.size());
        Bitmap cover = ThumbnailLoader.getThumbnail(context, album.coverId);
        // A recycled holder still shows the previous album's cover, so a null thumbnail clears the
        // image instead of leaving the old one.
        if (cover != null) {
            holder.cover.setImageBitmap(cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        // The listener captures position and album at bind time; binding the holder again replaces
        // it with one for the new row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GalleryAlbumActivity.class);
                intent.putExtra("pos", position);
                intent.putExtra("album", album.name);
                intent.putExtra(MainActivity.scrapBookKey, scrapBook);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds the row's three views, looked up once when the holder is made, so binds don't search
     * the layout again.
     */
    static class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        AlbumHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.imgAlbumCover);
            name = (TextView) itemView.findViewById(R.id.txtAlbumName);
            count = (TextView) itemView.findViewById(R.id.txtAlbumCount);
        }
    }
}
