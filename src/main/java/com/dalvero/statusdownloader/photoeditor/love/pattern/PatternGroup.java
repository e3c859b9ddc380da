package com.dalvero.statusdownloader.photoeditor.love.pattern;

/**
 * One tab of the pattern dialog: its icon and the thumbnails of its patterns, in grid order.
 */
public class PatternGroup {
    private final int iconResId;
    private final int[] patternIds;

    public PatternGroup(int iconResId, int[] patternIds) {
        this.iconResId = iconResId;
        this.patternIds = patternIds;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int[] getPatternIds() {
        return patternIds;
    }
}
