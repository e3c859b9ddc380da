package com.dalvero.statusdownloader.photoeditor.love.collage;

/**
 * One layout template filled with photos. blocks are drawn in array order, so a later block
 * lies on top of an earlier one. The selected index names the block that overlaps the others
 * (see CollageBlock.drawInLayer), -1 when the template has none.
 */
public class CollagePage {
    public CollageBlock[] blocks;
    private int selectedIndex = -1;

    public CollagePage(CollageBlock[] blocks) {
        this.blocks = blocks;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
