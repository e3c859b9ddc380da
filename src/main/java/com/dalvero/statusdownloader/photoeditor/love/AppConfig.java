package com.dalvero.statusdownloader.photoeditor.love;

/**
 * Fixed names shared by the editor, the saved-file list and the preview.
 */
public class AppConfig {
    /** Intent extra carrying the path of the image that PreviewActivity shows. */
    public static final String imagePathExtra = "image_path";
    /** Folder under external storage where collages are saved. */
    public static final String collageSuffix = "/PhotoCollage";
    /** File-name prefix of a saved collage, followed by the time in milliseconds and ".png". */
    public static final String collageKey = "collage_";
    /** Asset folder of the emoticon stickers: emoticonPath + category + number. */
    public static final String emoticonPath = "emoticon/";
}
