package com.dalvero.statusdownloader.photoeditor.love.collage.layout;

/**
 * Gives the block at position the alpha mask drawable resId (one of the ahihi_mask_* shapes).
 */
public class MaskInfo {
    public int position;
    public int resId;

    public MaskInfo(int position, int resId) {
        this.position = position;
        this.resId = resId;
    }
}
