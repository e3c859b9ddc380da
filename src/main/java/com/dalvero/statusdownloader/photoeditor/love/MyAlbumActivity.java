/*
 * Scans the save folder once in onCreate, makes a SavedFile for each PNG there and shows them in a
 * vertical list. One list backs both the adapter and the tap handler, so a tapped position maps
 * straight to the file path sent to PreviewActivity.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvero.statusdownloader.photoeditor.love.api.ImageUtils;
import com.dalvero.statusdownloader.photoeditor.love.files.ItemClickSupport;
import com.dalvero.statusdownloader.photoeditor.love.files.SavedFile;
import com.dalvero.statusdownloader.photoeditor.love.files.SavedFileAdapter;
import com.dalvero.statusdownloader.photoeditor.love.files.SavedFileSorter;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the PNG collages in the save folder, newest first; a tap opens one in PreviewActivity.
 */
public class MyAlbumActivity extends BaseActivity {

    /**
     * Shared by the adapter and the click listener; loadFiles fills it before the adapter is made.
     */
    private final ArrayList<SavedFile> files = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);

        loadFiles();

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(new SavedFileAdapter(this, files));
        ItemClickSupport.attach(recycler).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int position, View view) {
                        Intent intent = new Intent(MyAlbumActivity.this, PreviewActivity.class);
                        intent.putExtra(AppConfig.imagePathExtra, files.get(position).getFilePath());
                        startActivity(intent);
                    }
                });
    }

    private void loadFiles() {
        files.clear();
        // listFiles gives null when the path is not a readable folder; the list then stays empty.
        File[] found = new File(ImageUtils.getStoragePath()).listFiles();
        if (found == null) return;
        for (File file : found) {
            // Only regular files whose names end in .png, in any letter case, are listed; folders
            // and other files are skipped.
            if (!file.isFile() || !file.getName().toLowerCase().endsWith(".png")) continue;
            // The id is the index in scan order, given before sorting, so after the sort an id can
            // differ from its position.
            files.add(new SavedFile()
                    .setId(files.size())
                    .setFileName(file.getName())
                    .setFilePath(file.getAbsolutePath())
                    .setCreateTime(file.lastModified()));
        }
        SavedFileSorter.sortByCreateTimeDesc(files);
    }
}
