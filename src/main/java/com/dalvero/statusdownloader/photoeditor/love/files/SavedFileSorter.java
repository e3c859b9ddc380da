/*
 * Sorts saved files newest first, in place, with a bubble sort.
 */
package com.dalvero.statusdownloader.photoeditor.love.files;

import java.util.ArrayList;

public class SavedFileSorter {


    public static void sortByCreateTimeDesc(ArrayList<SavedFile> savedFiles) {
        // Null and empty lists are left untouched. Each outer pass moves the smallest remaining
        // time to the end. Only strictly smaller times swap, so equal times keep their order. For
        // example, [1,3,2] becomes [3,1,2], then [3,2,1].
        if (savedFiles != null && savedFiles.size() != 0) {

            for (int i = 0; i < savedFiles.size(); i++) {
                for (int i2 = 1; i2 < savedFiles.size() - i; i2++) {
                    if (savedFiles.get(i2 - 1).getCreateTime() < savedFiles.get(i2).getCreateTime()) {
                        SavedFile savedFile = savedFiles.get(i2 - 1);
                        savedFiles.set(i2 - 1, savedFiles.get(i2));
                        savedFiles.set(i2, savedFile);
                    }
                }
            }
        }
    }
}
