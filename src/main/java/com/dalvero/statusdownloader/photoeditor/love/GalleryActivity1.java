/*
 * Lists the device's external-storage images grouped into albums by MediaStore bucket and shows
 * them in a vertical RecyclerView. onCreate reads the scrapbook flag and adds a banner ad. Then
 * loadGallery queries the images into the static albums list and hands that list to
 * GalleryAdapter. The lists are static, so every successful query replaces the album contents seen
 * by anything else that reads them.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.selmeria.mylibs.util.ScreenInfo;
import com.dalvero.statusdownloader.photoeditor.love.model.Album;
import com.dalvero.statusdownloader.photoeditor.love.gallery.BitmapSource;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity1 extends BaseActivity
{
    /**
     * While queryAlbums runs, album i belongs to bucketIds[i]. Within an album, ids and
     * orientations are parallel lists that get one entry per image row.
     */
    public static List<Album> albums = new ArrayList<>();
    public static List<Integer> selectedIds = new ArrayList<>();
    public static List<Integer> selectedPositions = new ArrayList<>();

    private AdView adView;

    private RecyclerView recyclerView;

    private boolean isScrapBook = false;

    /**
     * Wraps each image of the album in a non-album BitmapSource, pairing ids.get(i) with
     * orientations.get(i). This relies on both lists having the same length.
     */
    private List<BitmapSource> buildAlbumItems(int albumIndex)
    {
        List<BitmapSource> result = new ArrayList<>();
        Album album = albums.get(albumIndex);
        List<Integer> mIds = album.ids;
        List<Integer> mOrientations = album.orientations;
        for (int i = 0; i < mIds.size(); ++i)
        {
            result.add(new BitmapSource(this, "", "", false, mIds.get(i), mOrientations.get(i)));
        }

        return result;
    }

    private void loadGallery()
    {
        queryAlbums();
        setupRecycler();
    }

    private void queryAlbums()
    {
        List<Integer> bucketIds = new ArrayList<>();
        Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]
                {
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.ORIENTATION
                };
        Cursor cursor = getContentResolver().query(allImagesuri, projection, null, null, null);
        // With no cursor the method returns before albums.clear(), so the static list keeps
        // whatever an earlier query left, and setupRecycler still shows that.
        if (cursor == null)
        {
            return;
        }
        int bucketDisplayNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int bucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
        int orientationColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
        int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        // Positions in bucketIds must match positions in albums
        albums.clear();
        while (cursor.moveToNext())
        {
            Album album = new Album();
            int mBucketId = cursor.getInt(bucketId);
            album.bucketId = mBucketId;
            // Rows are grouped by bucket. For rows (bucket 7, id 10), (bucket 9, id 11), (bucket
            // 7, id 12), bucketIds becomes [7, 9]; album 0 gets ids [10, 12] with cover 10, and
            // album 1 gets [11]. The first row seen for a bucket supplies its name and cover.
            if (bucketIds.contains(album.bucketId))
            {
                album = albums.get(bucketIds.indexOf(album.bucketId));
                album.ids.add(cursor.getInt(idIndex));
            }
            else
            {
                String mBucketDisplayName = cursor.getString(bucketDisplayNameIndex);
                bucketIds.add(mBucketId);
                album.name = mBucketDisplayName;
                album.setCoverId(cursor.getInt(idIndex));
                album.ids.add(album.coverId);
                albums.add(album);
            }
            // Appended for every row, whether the album is new or existing, so orientations stays
            // index-aligned with ids.
            album.orientations.add(cursor.getInt(orientationColumn));
        }

        // Builds one summary entry per album: the name, the image count as text, the cover id and
        // the cover's orientation. That orientation is orientations[0] because the cover is the
        // first row of its bucket.
        List<BitmapSource> mItems = new ArrayList<>();
        for (int i = 0; i < albums.size(); ++i)
        {
            mItems.add(new BitmapSource(this, albums.get(i).name, "" + albums.get(i).ids.size(), true, albums
                    .get(i).coverId, albums.get(i).orientations.get(0)));
        }

        for (int i = 0; i < albums.size(); ++i)
        {
            albums.get(i).items = buildAlbumItems(i);
        }
        cursor.close();
    }

    private void setupRecycler()
    {
        recyclerView = (RecyclerView) findViewById(R.id.gallery);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        GalleryAdapter mAdapter = new GalleryAdapter(this, albums, isScrapBook);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The screen size and the fullscreen window flag are set before super.onCreate and
        // setContentView.
        ScreenInfo.measureScreen(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.str_select_image));

        Intent intent = getIntent();
        if (intent != null)
        {
            // Read before loadGallery because setupRecycler passes isScrapBook to the adapter. It
            // stays false when the extra is absent.
            isScrapBook = intent.getBooleanExtra(MainActivity.scrapBookKey, false);
        }

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        loadGallery();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Home goes through onBackPressed, yet the method still falls through to the
            // superclass call and returns its result.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
