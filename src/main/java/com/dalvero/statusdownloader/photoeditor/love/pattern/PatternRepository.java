package com.dalvero.statusdownloader.photoeditor.love.pattern;

import com.dalvero.statusdownloader.photoeditor.love.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pattern groups shipped with the app. A tap on grid position n loads asset
 * pattern/ideal(n + 1) whatever the group, so there is one group whose thumbnail at index i is
 * drawable ideal(i + 1), the picture of asset pattern/ideal(i + 1).
 */
public class PatternRepository {
    private static final int[] PATTERN_IDS = {
            R.drawable.ideal1, R.drawable.ideal2, R.drawable.ideal3, R.drawable.ideal4,
            R.drawable.ideal5, R.drawable.ideal6, R.drawable.ideal7, R.drawable.ideal8,
            R.drawable.ideal9, R.drawable.ideal10, R.drawable.ideal11, R.drawable.ideal12
    };

    /**
     * Returns a new list each call.
     */
    public static List<PatternGroup> getPatterns() {
        List<PatternGroup> groups = new ArrayList<>();
        groups.add(new PatternGroup(R.drawable.ideal1, PATTERN_IDS));
        return groups;
    }
}
