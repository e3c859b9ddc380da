package com.dalvero.statusdownloader.photoeditor.love.colorpick;

public interface OnColorChangedListener {
    /**
     * Called when a touch selects a colour other than the selected one.
     */
    void onColorChanged(int color);
}
