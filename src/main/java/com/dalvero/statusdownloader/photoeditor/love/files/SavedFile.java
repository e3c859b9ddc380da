/*
 * Holds one saved file's id, name, path and creation time. Setters return this, so a record can be
 * built in one chained expression, e.g. new SavedFile().setId(3).setFileName("a.png").
 */
package com.dalvero.statusdownloader.photoeditor.love.files;

public class SavedFile {
    private int id;
    private String fileName;
    private String filePath;
    private long createTime;

    public SavedFile() {
        // -1 and empty strings mark fields that are not yet set. A createTime of -1 formats as one
        // millisecond before the epoch.
        createTime = -1;
        fileName = "";
        filePath = "";
        id = -1;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getId() {
        return id;
    }

    public SavedFile setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public SavedFile setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public SavedFile setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public SavedFile setId(int id) {
        this.id = id;
        return this;
    }
}
