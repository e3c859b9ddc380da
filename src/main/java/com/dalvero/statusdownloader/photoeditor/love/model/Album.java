package com.dalvero.statusdownloader.photoeditor.love.model;

import com.dalvero.statusdownloader.photoeditor.love.gallery.BitmapSource;

import java.util.ArrayList;
import java.util.List;

/**
 * One MediaStore bucket: its name, cover image, and the ids and orientations of its images in
 * step.
 */
public class Album {
    public int bucketId;
    public String name;
    public int coverId;
    public final List<Integer> ids = new ArrayList<>();
    public final List<Integer> orientations = new ArrayList<>();
    public List<BitmapSource> items = new ArrayList<>();

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }
}
