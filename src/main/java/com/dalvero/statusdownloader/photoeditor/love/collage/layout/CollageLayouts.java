package com.dalvero.statusdownloader.photoeditor.love.collage.layout;

import android.graphics.PointF;

import com.dalvero.statusdownloader.photoeditor.love.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout templates for a number of photos. Shapes are convex polygons in collage pixels, (0, 0)
 * at the collage's top-left corner; every template of a count has exactly count shapes.
 */
public class CollageLayouts {

    /**
     * Tab images per photo count: icons[count - 1][i] pictures the grid template i of create.
     */
    public static final int[][] icons = {
            {R.drawable.collage_1_1, R.drawable.collage_1_2},
            {R.drawable.collage_2_1, R.drawable.collage_2_2, R.drawable.collage_2_3},
            {R.drawable.collage_3_1, R.drawable.collage_3_2, R.drawable.collage_3_3,
                    R.drawable.collage_3_4, R.drawable.collage_3_5},
            {R.drawable.collage_4_1, R.drawable.collage_4_2, R.drawable.collage_4_3, R.drawable.collage_4_4},
            {R.drawable.collage_5_1, R.drawable.collage_5_2, R.drawable.collage_5_3},
            {R.drawable.collage_6_1, R.drawable.collage_6_2, R.drawable.collage_6_3},
            {R.drawable.collage_7_1, R.drawable.collage_7_2, R.drawable.collage_7_3},
            {R.drawable.collage_8_1, R.drawable.collage_8_2, R.drawable.collage_8_3},
            {R.drawable.collage_9_1, R.drawable.collage_9_2, R.drawable.collage_9_3}
    };

    /**
     * Masks handed out in turn to every third scrapbook item, starting with the second.
     */
    private static final int[] SCRAP_MASKS = {
            R.drawable.ahihi_mask_heart, R.drawable.ahihi_mask_circle,
            R.drawable.ahihi_mask_hexagon, R.drawable.ahihi_mask_cloud
    };

    public final List<Template> templates = new ArrayList<>();

    /**
     * Grid collages get every template of count (one to nine photos); the scrapbook gets a
     * single template whose shapes are the areas the items are first placed in.
     */
    public static CollageLayouts create(int count, int width, int height, boolean isScrapBook) {
        CollageLayouts layouts = new CollageLayouts();
        if (isScrapBook) {
            int columns = (int) Math.ceil(Math.sqrt(count));
            int[] perRow = new int[(count + columns - 1) / columns];
            for (int i = 0; i < count; i++) {
                perRow[i / columns]++;
            }
            Template template = new Template(rows(perRow), -1, width, height);
            for (int i = 1; i < count; i += 3) {
                template.masks.add(new MaskInfo(i, SCRAP_MASKS[(i / 3) % SCRAP_MASKS.length]));
            }
            layouts.templates.add(template);
            return layouts;
        }

        List<Template> list = layouts.templates;
        switch (count) {
            case 1:
                list.add(new Template(rows(1), -1, width, height));
                list.add(new Template(new float[][]{rect(0.1F, 0.1F, 0.9F, 0.9F)}, -1, width, height));
                break;
            case 2:
                list.add(new Template(cols(1, 1), -1, width, height));
                list.add(new Template(rows(1, 1), -1, width, height));
                list.add(new Template(new float[][]{
                        {0, 0, 0.6F, 0, 0.4F, 1, 0, 1},
                        {0.6F, 0, 1, 0, 1, 1, 0.4F, 1}}, -1, width, height));
                break;
            case 3:
                list.add(new Template(cols(1, 1, 1), -1, width, height));
                list.add(new Template(cols(1, 2), -1, width, height));
                list.add(new Template(rows(1, 2), -1, width, height));
                list.add(new Template(rows(1, 1, 1), -1, width, height));
                // Two halves with a diamond lying over their middle.
                list.add(new Template(new float[][]{
                        rect(0, 0, 0.5F, 1), rect(0.5F, 0, 1, 1),
                        {0.5F, 0.25F, 0.75F, 0.5F, 0.5F, 0.75F, 0.25F, 0.5F}}, 2, width, height));
                break;
            case 4:
                list.add(new Template(rows(2, 2), -1, width, height));
                list.add(new Template(cols(1, 3), -1, width, height));
                list.add(new Template(rows(1, 3), -1, width, height));
                list.add(new Template(cols(1, 1, 1, 1), -1, width, height));
                break;
            case 5:
                list.add(new Template(rows(2, 3), -1, width, height));
                list.add(new Template(rows(3, 2), -1, width, height));
                list.add(new Template(cols(1, 4), -1, width, height));
                break;
            case 6:
                list.add(new Template(rows(3, 3), -1, width, height));
                list.add(new Template(rows(2, 2, 2), -1, width, height));
                list.add(new Template(cols(3, 3), -1, width, height));
                break;
            case 7:
                list.add(new Template(rows(3, 4), -1, width, height));
                list.add(new Template(rows(2, 3, 2), -1, width, height));
                list.add(new Template(cols(3, 4), -1, width, height));
                break;
            case 8:
                list.add(new Template(rows(4, 4), -1, width, height));
                list.add(new Template(rows(3, 2, 3), -1, width, height));
                list.add(new Template(cols(4, 4), -1, width, height));
                break;
            default:
                list.add(new Template(rows(3, 3, 3), -1, width, height));
                list.add(new Template(rows(2, 3, 4), -1, width, height));
                list.add(new Template(cols(4, 5), -1, width, height));
                break;
        }
        return layouts;
    }

    /**
     * Equal rows from top to bottom, row r split into perRow[r] equal cells.
     */
    private static float[][] rows(int... perRow) {
        List<float[]> cells = new ArrayList<>();
        for (int r = 0; r < perRow.length; r++) {
            for (int c = 0; c < perRow[r]; c++) {
                cells.add(rect((float) c / perRow[r], (float) r / perRow.length,
                        (float) (c + 1) / perRow[r], (float) (r + 1) / perRow.length));
            }
        }
        return cells.toArray(new float[0][]);
    }

    /**
     * Equal columns from left to right, column c split into perColumn[c] equal cells.
     */
    private static float[][] cols(int... perColumn) {
        float[][] cells = rows(perColumn);
        for (float[] cell : cells) {
            for (int i = 0; i < cell.length; i += 2) {
                float x = cell[i];
                cell[i] = cell[i + 1];
                cell[i + 1] = x;
            }
        }
        return cells;
    }

    private static float[] rect(float left, float top, float right, float bottom) {
        return new float[]{left, top, right, top, right, bottom, left, bottom};
    }

    public static class Template {
        public final List<PointF[]> shapes = new ArrayList<>();
        public final List<MaskInfo> masks = new ArrayList<>();
        private final List<int[]> shapeParams = new ArrayList<>();
        private final int selectedIndex;

        /**
         * polygons are flat x, y lists in fractions of the collage; selectedIndex names the
         * shape that lies over the others, -1 for none.
         */
        Template(float[][] polygons, int selectedIndex, int width, int height) {
            this.selectedIndex = selectedIndex;
            for (float[] polygon : polygons) {
                int n = polygon.length / 2;
                PointF[] shape = new PointF[n];
                int[] params = new int[n];
                for (int i = 0; i < n; i++) {
                    shape[i] = new PointF(polygon[2 * i] * width, polygon[2 * i + 1] * height);
                    int j = (i + 1) % n;
                    params[i] = onBorder(polygon[2 * i], polygon[2 * j])
                            || onBorder(polygon[2 * i + 1], polygon[2 * j + 1]) ? 1 : 0;
                }
                shapes.add(shape);
                shapeParams.add(params);
            }
        }

        private static boolean onBorder(float a, float b) {
            return a == b && (a == 0.0F || a == 1.0F);
        }

        /**
         * One entry per edge of shape index, edge i running from point i to point i + 1: 1 when
         * the edge lies on the collage border, 0 when it faces another shape.
         */
        public int[] getShapeParams(int index) {
            return shapeParams.get(index);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }
}
