/*
 * Edits a collage or scrapbook built from the photos named in the launching intent, then saves it
 * as a PNG and opens a preview. onCreate starts LoadPhotosTask, which decodes the photos in the
 * background while initViews builds the panels and dialogs; onPostExecute then creates the inner
 * CollageView. CollageView turns every layout template into a page of CollageBlocks drawn from the
 * same photos, and it draws and touches only the page at pageIndex. The activity and the view
 * share state through photos, parameters, selectedIndex, mode and the ratio fields. mode decides
 * which bottom panel or tab row refreshPanels and refreshToolPanel show, and the tab listeners
 * turn tab positions into modes, tool actions, ratios and pages.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selmeria.filter.echo.FilterFactory;
import com.selmeria.filter.echo.filters.ImageFilter;
import com.selmeria.filter.echo.libs.GPUImageView;
import com.selmeria.libs.blur.BitmapBlur;
import com.selmeria.mylibs.ImagePickerActivity;
import com.selmeria.mylibs.task.ProgressListener;
import com.selmeria.mylibs.util.ScreenInfo;
import com.dalvero.statusdownloader.photoeditor.love.api.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvero.statusdownloader.photoeditor.love.collage.CollageBlock;
import com.dalvero.statusdownloader.photoeditor.love.collage.CollagePage;
import com.dalvero.statusdownloader.photoeditor.love.collage.CollageUtils;
import com.dalvero.statusdownloader.photoeditor.love.collage.Parameter;
import com.dalvero.statusdownloader.photoeditor.love.collage.RotationGestureDetector;
import com.dalvero.statusdownloader.photoeditor.love.collage.layout.CollageLayouts;
import com.dalvero.statusdownloader.photoeditor.love.collage.layout.MaskInfo;
import com.dalvero.statusdownloader.photoeditor.love.colorpick.LineColorPicker;
import com.dalvero.statusdownloader.photoeditor.love.colorpick.OnColorChangedListener;
import com.dalvero.statusdownloader.photoeditor.love.cropview.CropImageView;
import com.dalvero.statusdownloader.photoeditor.love.pattern.PatternAdapter;
import com.dalvero.statusdownloader.photoeditor.love.pattern.PatternGroup;
import com.dalvero.statusdownloader.photoeditor.love.pattern.PatternRepository;
import com.dalvero.statusdownloader.photoeditor.love.sticker.StickerItem;
import com.dalvero.statusdownloader.photoeditor.love.sticker.StickerView;
import com.dalvero.statusdownloader.photoeditor.love.stickers.StickerAdapter;
import com.dalvero.statusdownloader.photoeditor.love.stickers.StickerResources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollageActivity extends ImagePickerActivity implements View.OnClickListener {

    /**
     * Background view of the highlighted sample-text row in the text dialog. It stays null until
     * the first row is tapped, and the click handler uses it to move the highlight from the old
     * row to the new one.
     */
    private ImageView selectedTextBox;
    private ImageLoader imageLoader;

    private TabLayout toolsTabs;
    private LinearLayout colorPanel;
    private LinearLayout blurPanel;
    /**
     * Decoded photos, indexed like the blocks of every page. Swapping, deleting and scrapbook
     * reordering all move entries here in step with the blocks, so the index a block uses still
     * finds its own photo.
     */
    private Bitmap[] photos;
    /**
     * One Parameter per photo, created after the photos are compacted in LoadPhotosTask. Every
     * reorder of photos applies the same reorder here, so both arrays keep the same length and
     * order.
     */
    private Parameter[] parameters;
    private InterstitialAd adInterstitial;
    /**
     * Pattern resource ids of the tab now shown in the pattern dialog. The tab listener replaces
     * them and hands them to the grid adapter.
     */
    private int[] patternIds;
    /**
     * Pattern groups from PatternRepository, one per tab of the pattern dialog. An empty list
     * makes showPatternPanel show a toast instead of the dialog.
     */
    private List<PatternGroup> patterns;
    /**
     * Sticker now in edit mode. setSelectedSticker and the sticker onEdit callbacks switch the old
     * one out of edit before they store the new one, so at most one sticker shows its edit state.
     */
    private StickerView selectedSticker;
    private MaterialDialog emoticonDialog;
    private MaterialDialog textDialog;
    private MaterialDialog patternDialog;
    private SeekBar sizeSeekBar;
    private LinearLayout spacePanel;
    private NinePatchDrawable shadowDrawable;
    private EditText textInput;
    private LinearLayout textListLayout;
    private Typeface font;
    private TabLayout fontTabs;
    private TabLayout ratioTabs;
    private CollageView collageView;
    private RelativeLayout collageContainer;
    private RelativeLayout stickerLayout;
    private RelativeLayout mirrorLayout;
    private TabLayout layoutTabs;
    private AdView bannerAd;
    private CropImageView cropView;
    /**
     * The order must match the cases in onRatioSelected, because a tab's position is the case
     * number. For example, tab 9, labelled "16:9", sets ratioWidth 16 and ratioHeight 9.
     */
    private String[] ratioLabels = {
            "1:1", "2:1", "1:2",
            "3:2", "2:3", "4:3",
            "3:4", "4:5", "5:7",
            "16:9", "9:16"
    };

    /**
     * Delete and resize handle icons handed to every CollageBlock. They are decoded only in
     * scrapbook mode in onPostExecute and stay null in collage mode.
     */
    private Bitmap cancelIcon = null;
    private Bitmap resizeIcon = null;

    private TabLayout mainTabs;
    /**
     * Path of the last saved PNG. saveToFile sets it, and on a write failure it is an empty
     * string. onComplete scans it and passes it on to the preview.
     */
    private String savedPath;
    /**
     * Last size-slider progress, stored as zoom input. buildLayout and deleteBlock reset it to the
     * default integer resource before they apply zoom.
     */
    private int sizeValue = 0;
    /**
     * Height of 50dp in pixels. onCreate sets it before initViews, which sizes tab rows, panels
     * and square tab icons from it, so the order of those two calls matters.
     */
    private int tabHeight;
    private boolean saved = false;
    /**
     * Read from the intent extras in doInBackground. It chooses between free-moving scrapbook
     * items and a fixed grid of blocks in almost every drawing, touch and tab method.
     */
    private boolean isScrapBook = false;
    private int[] colors;
    /**
     * Asset file prefixes for the emoticon tabs. The tab position indexes both this array and
     * StickerResources.stickerSets, so the two must list their sets in the same order.
     */
    private String[] emoticonNames = new String[]{"emoticon_smile", "animal_sticker", "foods_sticker"};
    /**
     * Shared by the padding, corner and size sliders and told apart by view id. Every branch first
     * checks that collageView exists, because the sliders can move before LoadPhotosTask has
     * created it.
     */
    private SeekBar.OnSeekBarChangeListener sliderListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                // The padding slider's value goes to setSpacing, which scales it by each page's
                // smallest block size.
                case R.id.sb_padding:
                    if (collageView != null)
                        collageView.setSpacing((float) progress);
                    break;

                // The corner slider's value becomes a CornerPathEffect radius on every block of
                // the current page.
                case R.id.sb_round:
                    if (collageView != null)
                        collageView.setCornerRadius((float) progress);
                    break;

                case R.id.sb_size:
                    if (collageView != null) {
                        sizeValue = progress;
                        // Progress becomes zoom through zoomFromProgress: 0 gives 1.0, and 50
                        // gives 0.75, which shrinks the whole collage about its centre.
                        collageView.applyZoom(collageView.zoomMatrix, progress);
                    }
                    break;

                default:
                    break;
            }
            collageView.frameCount = progress + 1;
            collageView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Placeholder size until onCreate replaces it with the screen size, before initViews sizes the
     * collage container from it.
     */
    private int canvasHeight = 100;
    private int canvasWidth = 100;
    /**
     * Aspect parts of the chosen ratio tab, such as 4 and 3 for "4:3". computeRatio turns them
     * into fractions of the canvas width.
     */
    private float ratioWidth = 1.0F;
    private float ratioHeight = 1.0F;
    /**
     * Acts only when the thumb is released, so the background is rebuilt once per drag, not on
     * every step of progress.
     */
    private SeekBar.OnSeekBarChangeListener blurListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The level is stored even without a source photo, so applyBlurLevel and
            // onActivityResult use it once a photo has been picked.
            blurProgress = seekBar.getProgress();
            if (sourceBitmap == null) {
                return;
            }
            // Zero or less shows the scaled-down photo without blur. Any higher value blurs the
            // photo.
            if (blurProgress <= 0) {
                collageView.applyUnblurred(false);
                return;
            }
            collageView.applyBlur(blurProgress, false);
        }
    };

    /**
     * Position of the selected layout tab. setPage receives it as the page index, and deleteBlock
     * resets it.
     */
    private int styleIndex = 0;
    private int textColor = Color.WHITE;
    /**
     * Blur level passed to BitmapBlur.blur by applyBlur. It starts at 20 and afterwards follows
     * the blur slider.
     */
    private int blurProgress = 20;
    /**
     * Index of the selected block on the current page, or -1 for none. Crop, filter, delete,
     * rotate and scale all index blocks and photos with it, so they need it at 0 or above.
     */
    private int selectedIndex = -1;
    //Date
    String dayFormat = "dd/MM/yyyy";
    /**
     * Pattern for the long date sample. It gives the full month name, a two-digit day and a
     * four-digit year.
     */
    String longFormat = "MMMM dd, yyyy";
    /**
     * Current editing mode. Each update panel method shows its panel only while mode matches, and
     * refreshToolPanel swaps the main and tool tab rows on TOOLS.
     */
    private EditMode mode;
    /**
     * Photo picked for the blurred background. Blurring always works on a scaled copy made by
     * copySourceBitmap, so this bitmap is kept whole for later levels.
     */
    private Bitmap sourceBitmap;
    /**
     * Last result of the crop or filter dialog, which was just put into the selected block of the
     * current page.
     */
    private Bitmap croppedBitmap;
    /**
     * Asset prefix of the emoticon tab now shown. addStickerFromAsset builds the sticker's file
     * name from it.
     */
    private String emoticonCategory = "";
    /**
     * Created by the CollageView constructor. onTouchEvent feeds it only in scrapbook mode.
     */
    private RotationGestureDetector rotationDetector;
    /**
     * Set by the Swap tool when a page has more than two blocks. The next tap on a different block
     * swaps it with the one selected before, and then selectBlock clears this flag.
     */
    private boolean swapMode = false;

    /**
     * Adds one tab per font file listed in the fonts_items array, each drawn in its own font, and
     * applies the chosen font to the text input. setupTextDialog must assign fontTabs and
     * textInput before this runs.
     */
    private void setupFontTabs() {

        // Font tabs are half the standard tab height.
        this.fontTabs.getLayoutParams().height = this.tabHeight / 2;

        String[] fonts = this.getResources().getStringArray(R.array.fonts_items);
        if (fonts != null) {
            for (String fontName : fonts) {
                TabLayout.Tab tab = fontTabs.newTab();
                TextView view = (TextView) View.inflate(this, R.layout.col_typeface, null);
                view.setText(this.getResources().getString(R.string.strFont));
                view.setTypeface(Typeface.createFromAsset(this.getAssets(), "font/" + fontName));
                tab.setCustomView(view);
                fontTabs.addTab(tab);
            }
        }

        fontTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes the same fonts array the tabs were built from, so tab i
                // loads fonts[i] from the font asset folder.
                if (fonts != null && fonts.length != 0) {
                    Typeface typeface = Typeface.createFromAsset(
                            CollageActivity.this.getAssets(), "font/" + fonts[tab.getPosition()]
                    );
                    CollageActivity.this.font = typeface;
                    CollageActivity.this.textInput.setTypeface(typeface);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Adds a tappable row for each sample text. Tapping a row highlights it and copies its text
     * into the input, drawn in the current font.
     */
    private void setupTextStickers() {
        String[] texts = getTextSamples();
        for (int i = 0; i < texts.length; i++) {
            View view = View.inflate(this, R.layout.item_text, null);
            ImageView imgBg = (ImageView) view.findViewById(R.id.imgBg);
            // Each row's background box is two thirds of the tab height.
            imgBg.getLayoutParams().height = tabHeight * 2 / 3;
            TextView txtNumber = (TextView) view.findViewById(R.id.txtNumber);
            txtNumber.setText(texts[i]);
            txtNumber.setTypeface(font);

            // A final copy of the loop index, which the click listener needs to pick its sample
            // text.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // On the first tap ever the tapped box becomes the "previous" one, so it is
                    // painted dark and then at once in the highlight color. Tapping the row that
                    // is already highlighted changes nothing.
                    if (CollageActivity.this.selectedTextBox == null) {
                        CollageActivity.this.selectedTextBox = imgBg;
                    } else if (CollageActivity.this.selectedTextBox == imgBg) {
                        return;
                    }

                    CollageActivity.this.selectedTextBox.findViewById(R.id.imgBg).setBackgroundColor(
                            ContextCompat.getColor(CollageActivity.this, R.color.colorPrimaryDark)
                    );

                    CollageActivity.this.selectedTextBox = imgBg;
                    CollageActivity.this.selectedTextBox.findViewById(R.id.imgBg)
                            .setBackgroundColor(ContextCompat.getColor(CollageActivity.this, R.color.colorPrimary));

                    // The input takes the sample text, and the current font is applied again in
                    // case a font tab changed it after the row was built.
                    CollageActivity.this.textInput.setText(texts[index]);
                    CollageActivity.this.textInput.setTypeface(CollageActivity.this.font);
                }
            });
            textListLayout.addView(view);
        }
    }

    /**
     * Builds three samples: a fixed tag, today in dayFormat and today in longFormat. The dates
     * come from the clock at the time of the call.
     */
    private String[] getTextSamples() {
        Date now = new Date(System.currentTimeMillis());
        return new String[]{
                "#Happy", DateFormat.format(dayFormat, now).toString(), DateFormat.format(longFormat, now)
                .toString()
        };
    }

    /**
     * Turns the text input into a bitmap sticker. With empty input it does nothing. The input's
     * background, cursor, selection and error are cleared first so none of them are drawn into the
     * bitmap. Its look as an input is then restored.
     */
    private void addTextSticker() {
        String data = textInput.getText().toString();
        if (data.length() != 0) {
            textInput.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTranparent));
            textInput.setCursorVisible(false);
            textInput.setSelectAllOnFocus(false);
            textInput.setError(null);
            textInput.setSelected(false);
            textInput.clearComposingText();
            // measure(0, 0) passes UNSPECIFIED specs, so the input takes its natural text size.
            // The bitmap and layout below use that size.
            textInput.measure(0, 0);
            Bitmap b = Bitmap.createBitmap(
                    textInput.getMeasuredWidth(), textInput.getMeasuredHeight(), Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(b);
            // The input is laid out at the origin so that draw renders it into the bitmap and not
            // at its place in the dialog.
            textInput.layout(0, 0, textInput.getMeasuredWidth(), textInput.getMeasuredHeight());
            textInput.draw(canvas);
            StickerView sticker = new StickerView(this);
            sticker.setBitmap(b);
            // Every sticker view covers the whole sticker layer.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.stickerLayout.addView(sticker, params);
            // StickerItem ties the view to its bitmap. The callbacks below use controller.view to
            // remove or move the sticker.
            final StickerItem controller = new StickerItem(sticker, b);
            // The new sticker goes into edit mode and the one before leaves it.
            setSelectedSticker(sticker);
            sticker.setOperationListener(new StickerView.OperationListener() {
                                             @Override
                                             public void onDeleteClick() {
                                                 CollageActivity.this.stickerLayout.removeView(controller.view);
                                             }

                                             @Override
                                             public void onEdit(StickerView CustomPasterView) {
                                                 // Tapping another sticker moves edit mode to it and
                                                 // clears the block selection, so a sticker and a
                                                 // block are never edited at the same time.
                                                 CollageActivity.this.selectedSticker.setInEdit(false);
                                                 CollageActivity.this.selectedSticker = CustomPasterView;
                                                 CollageActivity.this.selectedSticker.setInEdit(true);
                                                 CollageActivity.this.collageView.clearSelection();
                                             }

                                             @Override
                                             public void onTop(StickerView sticker) {
                                                 // Removing the view and adding it back puts it last
                                                 // among the layer's children, which draws it above
                                                 // the other stickers.
                                                 CollageActivity.this.stickerLayout.removeView(controller.view);
                                                 CollageActivity.this.stickerLayout.addView(sticker, params);
                                             }
                                         }
            );
            // Restores the semi-transparent editing background and cursor that were hidden for the
            // capture.
            textInput.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTranparent80));
            textInput.setCursorVisible(true);
            textInput.setSelectAllOnFocus(true);
        }
    }

    /**
     * Builds the emoticon dialog without showing it. initViews calls it once, and
     * showEmoticonPanel shows the same dialog again later. Picking a grid cell adds that sticker
     * and closes the dialog.
     */
    private void showEmoticonDialog() {

        // Emoticon
        emoticonDialog = new MaterialDialog.Builder(this).title(R.string.strTitleEmoticonDialog).titleColor(
                ContextCompat.getColor(this, R.color.colorPrimary)
        ).customView(R.layout.layout_emoticon, false).negativeText(R.string.cancel).onNegative(
                new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                        dialog.dismiss();
                    }
                }).build();
        emoticonCategory = emoticonNames[0];

        View dialogView = emoticonDialog.getCustomView();

        if (dialogView != null) {

            GridView gridView = (GridView) dialogView.findViewById(R.id.gridPageFragment);
            // Four columns with five 2dp gaps. For example, a 1080px-wide screen at density 3
            // gives (1080 - 5 * 6) / 4 = 262px per cell.
            int gridItemSize = (ScreenInfo.screenWidth - dpToPx(2.0F) * 5) / 4;
            gridView.setNumColumns(4);
            gridView.setColumnWidth(gridItemSize);
            final TabLayout tabLayout = (TabLayout) dialogView.findViewById(R.id.tabsEmoticon);
            tabLayout.getLayoutParams().height = tabHeight;
            final StickerAdapter adapter = new StickerAdapter(this, StickerResources.stickerSets[0]);
            gridView.setAdapter(adapter);

            // One tab per sticker set. Element 3 of each set supplies the tab icon.
            for (int[] set : StickerResources.stickerSets) {
                final TabLayout.Tab tab = tabLayout.newTab();
                final ImageView imgTab = new ImageView(this);
                imgTab.setImageResource(set[3]);
                tab.setCustomView(imgTab);
                tabLayout.addTab(tab);
            }

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int pos = tab.getPosition();
                    // The adapter reuses one instance with new ids. emoticonCategory moves to the
                    // same position so that the file prefix matches the grid now shown.
                    adapter.setStickerIds(StickerResources.stickerSets[pos]);
                    adapter.notifyDataSetChanged();
                    CollageActivity.this.emoticonCategory = CollageActivity.this.emoticonNames[pos];
                    gridView.setAdapter(adapter);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            gridView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                            // Grid positions start at 0. addStickerFromAsset adds one to build the
                            // asset name.
                            addStickerFromAsset(emoticonCategory, pos);
                            emoticonDialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * Builds the pattern dialog without showing it, one tab per pattern group. showPatternPanel
     * shows it later. Picking a cell copies that pattern asset to a temp file and applies it as
     * the background.
     */
    private void showPatternDialog() {
        patterns = PatternRepository.getPatterns();

        patternDialog = new MaterialDialog.Builder(this).title(R.string.strTitlePatternDialog).titleColor(
                ContextCompat.getColor(this, R.color.colorPrimary)
        ).customView(R.layout.layout_emoticon, false).negativeText(R.string.cancel).onNegative(
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                        dialog.dismiss();
                    }
                }
        ).build();

        // With no groups the dialog gets no grid setup. showPatternPanel then shows a toast
        // instead of opening it.
        if (patterns.size() > 0) {
            patternIds = patterns.get(0).getPatternIds();

            View dialogView = patternDialog.getCustomView();

            if (dialogView != null) {
                GridView gridView = (GridView) dialogView.findViewById(R.id.gridPageFragment);
                int gridItemSize = (ScreenInfo.screenWidth - dpToPx(2.0F) * 5) / 4;
                gridView.setNumColumns(4);
                gridView.setColumnWidth(gridItemSize);
                final TabLayout tabLayout = (TabLayout) dialogView.findViewById(R.id.tabsEmoticon);
                // Fixed mode spreads the group tabs across the full width instead of scrolling.
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.getLayoutParams().height = tabHeight;
                final PatternAdapter adapter = new PatternAdapter(this, this.patternIds, gridItemSize);
                gridView.setAdapter(adapter);

                for (int i = 0; i < patterns.size(); i++) {
                    final TabLayout.Tab tab = tabLayout.newTab();
                    ImageView imgTab = new ImageView(this);
                    imgTab.setImageResource(patterns.get(i).getIconResId());
                    tab.setCustomView(imgTab);
                    tabLayout.addTab(tab);
                }

                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        CollageActivity.this.patternIds = CollageActivity.this.patterns
                                .get(tab.getPosition()).getPatternIds();
                        adapter.setPatternIds(CollageActivity.this.patternIds);
                        adapter.notifyDataSetChanged();
                        gridView.setAdapter(adapter);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

                gridView.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                Log.e("CollageActivity", "ideal" + pos);
                                // The asset name is "ideal" plus the position plus one under the
                                // pattern folder, so the first cell loads "pattern/ideal1".
                                applyPattern(
                                        copyAssetToTemp("pattern/", "ideal" + (pos + 1))
                                );
                                patternDialog.dismiss();
                            }
                        }
                );
            }
        }
    }

    /**
     * Shows a crop dialog on the selected block's photo. It needs selectedIndex at 0 or above,
     * because it indexes both photos and blocks with it.
     */
    private void showCropDialog() {
        View dialogView = new MaterialDialog.Builder(this).title(R.string.strCrop).titleColor(ContextCompat.getColor(this, R.color.colorPrimary)).customView(R.layout.layout_cropview, false).negativeText(R.string.cancel).positiveText(R.string.ok).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                dialog.dismiss();
            }
        }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                CollageActivity.this.croppedBitmap = CollageActivity.this.cropView.getCroppedImage();
                // Only the block on the current page gets the cropped bitmap. The same slot on
                // other pages keeps its old one.
                CollageActivity.this.collageView.pages.get(CollageActivity.this.collageView.pageIndex).blocks[CollageActivity.this.selectedIndex].setBitmap(CollageActivity.this.croppedBitmap, CollageActivity.this.isScrapBook);
                CollageActivity.this.collageView.invalidate();
            }
        }).show().getCustomView();

        if (dialogView != null) {
            cropView = (CropImageView) dialogView.findViewById(R.id.cropImageView);
            // Cropping starts from the photos entry, not from the block's current bitmap, so an
            // earlier filter or crop is not carried into the dialog.
            cropView.setImageBitmap(photos[selectedIndex]);
        }
    }

    /**
     * Saves the current page as a PNG and then opens PreviewActivity. The sticker leaves edit mode
     * first, because saveToFile captures the collage container, sticker layer included, and its
     * edit state would be drawn too.
     */
    private void saveCollage() {
        notifyEmpty("Saving photo ...");
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }

        // onComplete reads savedPath, which onFinished sets by rendering through saveToFile.
        executeTask(new ProgressListener() {
            @Override
            public void onComplete() {
                // saved is set only here, after the file is written.
                saved = true;
                scanMedia(savedPath);
                Intent i = new Intent(CollageActivity.this, PreviewActivity.class);
                i.putExtra(AppConfig.imagePathExtra, savedPath);
                startActivity(i);
                runEmptyTask();
            }

            @Override
            public void onFinished(boolean isCancelled) {
                savedPath = collageView.saveToFile(canvasWidth, canvasHeight);
            }
        });
    }

    /**
     * Copies an asset into one fixed temp.png in the parent of the files folder and returns that
     * path. Each call overwrites the last copy. If the asset cannot be opened the result is an
     * empty string; a failure after that still returns the temp path.
     */
    private String copyAssetToTemp(String assetPath, String imgName) {
        String outPath = "";
        try {
            InputStream inputStream = getAssets().open(assetPath + imgName);
            outPath = getFilesDir().getParent() + "/temp.png";
            OutputStream outputStream = new FileOutputStream(outPath);

            // Copies 1 KB at a time until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int read;
            try {
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            } catch (Exception exception) {
                Log.e("tag", exception.getMessage());
            }
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return outPath;
    }

    /**
     * Takes the old sticker out of edit mode before putting the new one in, so only the new one
     * shows its edit state.
     */
    private void setSelectedSticker(StickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        this.selectedSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Adds one square icon tab per layout template. A tab's position equals its page index through
     * StyleTabListener. deleteBlock calls it again with the icon row for the new photo count.
     */
    private void addLayoutTabs(int iconIds[]) {
        if (layoutTabs != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = tabHeight;
            params.width = tabHeight;
            params.setMargins(5, 5, 5, 5);

            // Every tab uses the same tabHeight-square params with 5px margins.
            for (int resId : iconIds) {
                TabLayout.Tab tab = layoutTabs.newTab();
                View tabItem = View.inflate(this, R.layout.custom_tab_style, null);
                RelativeLayout rl_tab = (RelativeLayout) tabItem.findViewById(R.id.tab);
                rl_tab.setLayoutParams(params);

                ImageView imageView = new ImageView(this);
                imageView.setImageResource(resId);
                rl_tab.addView(imageView);
                tab.setCustomView(tabItem);
                layoutTabs.addTab(tab);
            }
            layoutTabs.setOnTabSelectedListener(new CollageActivity.StyleTabListener());
            layoutTabs.invalidate();
        }
    }

    /**
     * Tab positions must match the tab order in setupMainTabs for each variant. For example,
     * position 2 is Blur in scrapbook mode but Text in collage mode. Modes without a panel open a
     * dialog instead.
     */
    private void onMainTabSelected(int pos) {
        if (isScrapBook) {
            switch (pos) {
                case 0:
                    mode = EditMode.BACKGROUND;
                    showPatternPanel();
                    break;
                case 1:
                    mode = EditMode.COLOR;
                    refreshPanels();
                    break;
                case 2:
                    mode = EditMode.BLUR;
                    applyBlurLevel();
                    break;
                case 3:
                    mode = EditMode.RATIO;
                    refreshPanels();
                    break;
                case 4:
                    mode = EditMode.ICON;
                    showEmoticonPanel();
                    break;
                case 5:
                    mode = EditMode.TEXT;
                    showTextDialog();
                    break;
            }
        } else {
            switch (pos) {
                case 0:
                    mode = EditMode.LAYOUT;
                    refreshPanels();
                    break;
                case 1:
                    mode = EditMode.ICON;
                    showEmoticonPanel();
                    break;
                case 2:
                    mode = EditMode.TEXT;
                    showTextDialog();
                    break;
                case 3:
                    mode = EditMode.RATIO;
                    refreshPanels();
                    break;
                case 4:
                    mode = EditMode.SPACE;
                    refreshPanels();
                    break;
                case 5:
                    mode = EditMode.BACKGROUND;
                    showPatternPanel();
                    break;
                case 6:
                    mode = EditMode.COLOR;
                    refreshPanels();
                    break;
                case 7:
                    mode = EditMode.BLUR;
                    applyBlurLevel();
                    break;
            }
        }
    }

    /**
     * Positions follow the tool tab order in setupToolTabs. Both variants send CollageBlock the
     * same action code for the same label, such as 3 for Left and 9 for Zoom Out. Actions work
     * only on the selected block, and only on the current page.
     */
    private void onToolSelected(int pos) {
        if (isScrapBook) {
            switch (pos) {
                case 0:
                    collageView.showFilterDialog();
                    break;
                case 1:
                    collageView.applyAction(3);
                    break;
                case 2:
                    collageView.applyAction(2);
                    break;
                case 3:
                    collageView.applyAction(4);
                    break;
                case 4:
                    collageView.applyAction(5);
                    break;
                case 5:
                    collageView.applyAction(8);
                    break;
                case 6:
                    collageView.applyAction(9);
                    break;
            }
        } else {
            switch (pos) {
                case 0:
                    confirmDelete();
                    break;
                case 1:
                    // With exactly two blocks the swap happens at once. With more, swapMode waits
                    // for a tap on the second block, which selectBlock handles.
                    if (collageView.pages.get(collageView.pageIndex).blocks.length == 2) {
                        collageView.swapBlocks(0, 1);
                    } else {
                        showToast(getResources().getString(R.string.strSWAP));
                        swapMode = true;
                    }
                    break;
                case 2:
                    collageView.applyAction(1);
                    break;
                case 3:
                    collageView.applyAction(0);
                    break;
                case 4:
                    collageView.showFilterDialog();
                    break;
                case 5:
                    showCropDialog();
                    break;
                case 6:
                    collageView.applyAction(3);
                    break;
                case 7:
                    collageView.applyAction(2);
                    break;
                case 8:
                    collageView.applyAction(4);
                    break;
                case 9:
                    collageView.applyAction(5);
                    break;
                case 10:
                    collageView.applyAction(8);
                    break;
                case 11:
                    collageView.applyAction(9);
                    break;
            }
        }
    }

    /**
     * Decodes a file at full size as ARGB_8888. BitmapFactory returns null when the file cannot be
     * decoded.
     */
    private Bitmap decodeBitmap(String path) {

        File file = new File(path);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);

    }

    /**
     * Positions outside 0 to 10 return without touching the layout. Otherwise updateRatio rebuilds
     * every page for the new ratio. For example, 3:2 gives heightRatio 2/3 and widthRatio 1 in
     * computeRatio.
     */
    private void onRatioSelected(int pos) {
        switch (pos) {
            case 0:
                this.ratioWidth = 1.0F;
                this.ratioHeight = 1.0F;
                break;
            case 1:
                this.ratioWidth = 2.0F;
                this.ratioHeight = 1.0F;
                break;
            case 2:
                this.ratioWidth = 1.0F;
                this.ratioHeight = 2.0F;
                break;
            case 3:
                this.ratioWidth = 3.0F;
                this.ratioHeight = 2.0F;
                break;
            case 4:
                this.ratioWidth = 2.0F;
                this.ratioHeight = 3.0F;
                break;
            case 5:
                this.ratioWidth = 4.0F;
                this.ratioHeight = 3.0F;
                break;
            case 6:
                this.ratioWidth = 3.0F;
                this.ratioHeight = 4.0F;
                break;
            case 7:
                this.ratioWidth = 4.0F;
                this.ratioHeight = 5.0F;
                break;
            case 8:
                this.ratioWidth = 5.0F;
                this.ratioHeight = 7.0F;
                break;
            case 9:
                this.ratioWidth = 16.0F;
                this.ratioHeight = 9.0F;
                break;
            case 10:
                this.ratioWidth = 9.0F;
                this.ratioHeight = 16.0F;
                break;
            default:
                return;
        }
        this.collageView.updateRatio(this.canvasWidth, this.canvasHeight);
    }

    /**
     * Decodes the copied pattern file, scales it to the screen width and sets it as the fill
     * shader. resetCollageMode sets blurMode to 0 first, because the fill is drawn only in that
     * mode.
     */
    private void applyPattern(String pattern) {
        File file = new File(pattern);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap theBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        Bitmap scaleBitmap = scaleBitmap(theBitmap, ScreenInfo.screenWidth);

        resetCollageMode();
        collageView.setPattern(0, scaleBitmap);
        patternDialog.dismiss();
    }

    /**
     * Wires the header buttons, panels, sliders and tab rows, then builds the pattern, text and
     * emoticon dialogs once for later use. colors must be loaded before setupTextDialog, which
     * feeds them to its own color picker.
     */
    private void initViews() {
        this.findViewById(R.id.btnSaveMain).setOnClickListener(this);
        this.findViewById(R.id.btnbackMain).setOnClickListener(this);

        layoutTabs = (TabLayout) this.findViewById(R.id.tabsStyle);
        layoutTabs.getLayoutParams().height = this.tabHeight;
        colors = this.getResources().getIntArray(R.array.color_items);

        colorPanel = (LinearLayout) this.findViewById(R.id.lineColorPickLL);
        LineColorPicker colorPicker = (LineColorPicker) colorPanel.findViewById(R.id.lineColorPick);
        colorPicker.setColors(colors);
        // The background color picker starts on the second color in the array.
        colorPicker.setSelectedColor(colors[1]);
        colorPicker.setOnColorChangedListener(new CollageActivity.ColorPickListener());

        //Padding
        this.spacePanel = (LinearLayout) this.findViewById(R.id.llSpace);
        ((SeekBar) this.findViewById(R.id.sb_padding)).setOnSeekBarChangeListener(this.sliderListener);
        ((SeekBar) this.findViewById(R.id.sb_round)).setOnSeekBarChangeListener(this.sliderListener);
        // The size slider is kept in a field so applyBlur and applyUnblurred can push it to its
        // maximum.
        this.sizeSeekBar = (SeekBar) this.findViewById(R.id.sb_size);
        this.sizeSeekBar.setOnSeekBarChangeListener(this.sliderListener);

        //Ratio Tabs
        ratioTabs = (TabLayout) findViewById(R.id.tabsRatio);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.height = this.tabHeight;
        params.width = this.tabHeight;
        params.setMargins(3, 3, 3, 3);

        // One text tab per ratio label, in label order, so the tab position matches the cases of
        // onRatioSelected.
        if (ratioTabs != null) {
            for (String ratioLabel : ratioLabels) {
                TabLayout.Tab tab = ratioTabs.newTab();
                View tabItem = View.inflate(this, R.layout.custom_tab_style, null);
                RelativeLayout rl_tab = (RelativeLayout) tabItem.findViewById(R.id.tab);
                rl_tab.setLayoutParams(params);

                TextView textView = new TextView(this);
                textView.setTextColor(ContextCompat.getColor(this, R.color.black));
                textView.setText(ratioLabel);
                rl_tab.addView(textView);
                tab.setCustomView(tabItem);
                ratioTabs.addTab(tab);
            }
        }

        ratioTabs.setOnTabSelectedListener(new CollageActivity.RatioTabListener());

        //Blur
        blurPanel = (LinearLayout) this.findViewById(R.id.llSeekbarBlur);
        SeekBar seekBar = (SeekBar) blurPanel.findViewById(R.id.seekbarBlur);
        seekBar.setOnSeekBarChangeListener(this.blurListener);

        colorPicker.getLayoutParams().height = this.tabHeight;
        ratioTabs.getLayoutParams().height = this.tabHeight;
        collageContainer = (RelativeLayout) this.findViewById(R.id.rlMainALl);

        // The collage container takes the full canvas size set in onCreate. saveToFile captures
        // this container at this size for the sticker layer.
        if (collageContainer != null) {
            collageContainer.getLayoutParams().width = this.canvasWidth;
            collageContainer.getLayoutParams().height = this.canvasHeight;
        }

        stickerLayout = (RelativeLayout) this.findViewById(R.id.rlMainSticker);
        mirrorLayout = (RelativeLayout) this.findViewById(R.id.rlMainMirror);

        // showPatternDialog and showEmoticonDialog only build their dialogs here. The tab handlers
        // show them later.
        this.showPatternDialog();
        this.setupTextDialog();
        this.showEmoticonDialog();
    }

    /**
     * Adds the main tab row for the current variant and sets the starting mode. The tab order is
     * what onMainTabSelected reads by position: six tabs for scrapbook, eight for collage.
     */
    private void setupMainTabs() {
        if (this.isScrapBook) {

            this.mode = EditMode.RATIO;
            mainTabs = (TabLayout) findViewById(R.id.tabs);

            if (mainTabs != null) {

                mainTabs.setTabTextColors(
                        ContextCompat.getColor(
                                this,
                                R.color.textColorPrimary
                        ),
                        ContextCompat.getColor(
                                this, R.color.textColorPrimary
                        )
                );
                mainTabs.setSelectedTabIndicatorHeight(0);
                mainTabs.addTab(
                        mainTabs.newTab().setText("Pattern").setIcon(R.drawable.frame)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Color").setIcon(R.drawable.color)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Blur").setIcon(R.drawable.blur)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Ratio").setIcon(R.drawable.ratio)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Icon").setIcon(R.drawable.smile)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Text").setIcon(R.drawable.text)
                );
            }
        } else {
            this.mode = EditMode.LAYOUT;
            mainTabs = (TabLayout) findViewById(R.id.tabs);
            mainTabs.getLayoutParams().height = tabHeight;
            if (mainTabs != null) {
                mainTabs.setTabTextColors(
                        ContextCompat.getColor(
                                this,
                                R.color.textColorPrimary
                        ),
                        ContextCompat.getColor(
                                this, R.color.textColorPrimary
                        )
                );
                mainTabs.setSelectedTabIndicatorHeight(0);
                mainTabs.addTab(
                        mainTabs.newTab().setText("Layout").setIcon(R.drawable.grid)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Icon").setIcon(R.drawable.smile)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Text").setIcon(R.drawable.text)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Ratio").setIcon(R.drawable.ratio)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Space").setIcon(R.drawable.space)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Pattern").setIcon(R.drawable.frame)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Color").setIcon(R.drawable.color)
                );
                mainTabs.addTab(
                        mainTabs.newTab().setText("Blur").setIcon(R.drawable.blur)
                );
            }
        }

        // Both selection and reselection route to onMainTabSelected through MainTabListener.
        mainTabs.setOnTabSelectedListener(new CollageActivity.MainTabListener());
    }

    /**
     * Adds the tool tab row shown while a block is selected. Scrapbook has seven tools and collage
     * twelve, in the order onToolSelected expects.
     */
    private void setupToolTabs() {
        if (this.isScrapBook) {
            toolsTabs = (TabLayout) this.findViewById(R.id.itemTabsTools);
            if (toolsTabs != null) {
                toolsTabs.setTabTextColors(
                        ContextCompat.getColor(
                                this,
                                R.color.textColorPrimary
                        ),
                        ContextCompat.getColor(
                                this, R.color.textColorPrimary
                        )
                );

                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Filter").setIcon(R.drawable.filter)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Left").setIcon(R.drawable.left)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Right").setIcon(R.drawable.right)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("horizontal").setIcon(R.drawable.horizantal)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Vertical").setIcon(R.drawable.vertical)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Zoom In").setIcon(R.drawable.zoomin)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Zoom Out").setIcon(R.drawable.zoomout)
                );
            }
        } else {
            toolsTabs = (TabLayout) this.findViewById(R.id.itemTabsTools);
            toolsTabs.getLayoutParams().height = this.tabHeight;
            toolsTabs.setSelectedTabIndicatorHeight(0);

            if (toolsTabs != null) {
                toolsTabs.setTabTextColors(
                        ContextCompat.getColor(
                                this,
                                R.color.textColorPrimary
                        ),
                        ContextCompat.getColor(
                                this, R.color.textColorPrimary
                        )
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Delete").setIcon(R.drawable.delete)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Swap").setIcon(R.drawable.swap)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Fill").setIcon(R.drawable.fill)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Inside").setIcon(R.drawable.ic_fullscreen_exit_white)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Filter").setIcon(R.drawable.filter)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Crop").setIcon(R.drawable.crop)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Left").setIcon(R.drawable.left)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Right").setIcon(R.drawable.right)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("horizontal").setIcon(R.drawable.horizantal)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Vertical").setIcon(R.drawable.vertical)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Zoom In").setIcon(R.drawable.zoomin)
                );
                toolsTabs.addTab(
                        toolsTabs.newTab().setText("Zoom Out").setIcon(R.drawable.zoomout)
                );
            }
        }
        // Selection and reselection both run onToolSelected, so the same tool can be applied twice
        // in a row.
        toolsTabs.setOnTabSelectedListener(new CollageActivity.ToolTabListener());
    }

    /**
     * blurMode 0 makes onDraw and saveToFile fill the canvas with fillPaint, its color or pattern,
     * instead of the blurred photo.
     */
    private void resetCollageMode() {
        collageView.blurMode = 0;
    }

    /**
     * The dialog was built once in setupTextDialog, and the show listener asks for the soft
     * keyboard on the text input.
     */
    private void showTextDialog() {
        textDialog.show();
        textDialog.setOnShowListener(new CollageActivity.KeyboardShowListener());
    }

    /**
     * Each update shows its own panel only when mode matches and hides it otherwise. Since mode
     * holds one value, at most one of these five panels is visible. SELECT, TOOLS, ICON, TEXT and
     * BACKGROUND hide all five.
     */
    private void refreshPanels() {
        updateRatioPanel();
        updateLayoutPanel();
        updateColorPanel();
        updateSpacePanel();
        updateBlurPanel();
    }

    /**
     * Shows the prebuilt emoticon dialog unless it is already on screen.
     */
    private void showEmoticonPanel() {
        if (!this.emoticonDialog.isShowing()) {
            this.emoticonDialog.show();
        }
    }

    /**
     * Opens the prebuilt pattern dialog only when PatternRepository returned groups.
     */
    private void showPatternPanel() {
        if (patterns.size() > 0) {
            this.patternDialog.show();
            return;
        }
        this.showToast("Please connect internet to load more Pattern!");
    }

    /**
     * TOOLS shows the tool tabs and hides the main tabs; any other mode does the reverse.
     * INVISIBLE keeps each row's space in the layout, and bringToFront raises the visible one
     * above the overlapping panels.
     */
    private void refreshToolPanel() {
        if (mode == EditMode.TOOLS) {
            if (toolsTabs.getVisibility() != View.VISIBLE) {
                toolsTabs.setVisibility(View.VISIBLE);
            }

            if (mainTabs.getVisibility() != View.INVISIBLE) {
                mainTabs.setVisibility(View.INVISIBLE);
            }
            toolsTabs.bringToFront();
        } else {
            if (mainTabs.getVisibility() != View.VISIBLE) {
                mainTabs.setVisibility(View.VISIBLE);
            }

            if (toolsTabs.getVisibility() != View.INVISIBLE) {
                toolsTabs.setVisibility(View.INVISIBLE);
            }
            mainTabs.bringToFront();
        }
        refreshPanels();
    }

    /**
     * Refuses to delete the last block. Otherwise it asks for confirmation, and
     * ConfirmDeleteCallback deletes the block at selectedIndex. onTouchEvent also calls it when
     * the delete handle of a scrapbook item is released.
     */
    private void confirmDelete() {
        if (collageView.pages.get(0).blocks.length == 1) {
            showToast(getString(R.string.strCanNotDel));
            return;
        }
        new MaterialDialog.Builder(this).title(R.string.strDeleteShape).titleColor(
                ContextCompat.getColor(this, R.color.colorPrimary)
        ).positiveText(R.string.ok).negativeText(R.string.cancel).onPositive(
                new ConfirmDeleteCallback()
        ).onNegative(new CancelCallback()).show();
    }

    /**
     * Layout tabs are shown and raised only in LAYOUT mode. The color, space, ratio and blur
     * panels below follow the same rule for their own modes.
     */
    private void updateLayoutPanel() {
        if (mode == EditMode.LAYOUT) {
            if (layoutTabs.getVisibility() != View.VISIBLE) {
                layoutTabs.setVisibility(View.VISIBLE);
            }
            layoutTabs.bringToFront();
        } else {
            if (layoutTabs.getVisibility() != View.INVISIBLE) {
                layoutTabs.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateColorPanel() {
        if (mode == EditMode.COLOR) {
            if (colorPanel.getVisibility() != View.VISIBLE) {
                colorPanel.setVisibility(View.VISIBLE);
            }
            colorPanel.bringToFront();
        } else {
            if (colorPanel.getVisibility() != View.INVISIBLE) {
                colorPanel.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateSpacePanel() {
        if (mode == EditMode.SPACE) {
            if (spacePanel.getVisibility() != View.VISIBLE) {
                spacePanel.setVisibility(View.VISIBLE);
            }
            spacePanel.bringToFront();
        } else {
            if (spacePanel.getVisibility() != View.INVISIBLE) {
                spacePanel.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateRatioPanel() {
        if (mode == EditMode.RATIO) {
            if (ratioTabs.getVisibility() != View.VISIBLE) {
                ratioTabs.setVisibility(View.VISIBLE);
            }
            ratioTabs.bringToFront();
        } else {
            if (ratioTabs.getVisibility() != View.INVISIBLE) {
                ratioTabs.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Without a blur photo the picker is opened for one (request 200). When a blurred background
     * is already in place (mode 1), only the panels are refreshed. Otherwise the background is
     * rebuilt from blurProgress.
     */
    private void applyBlurLevel() {
        // No blurred background exists until a photo has been picked. onActivityResult then builds
        // it.
        if (this.collageView.blurBitmap == null) {
            this.pickImage(AppConfig.collageSuffix);
            return;
        }

        // blurMode 1 already shows the blurred photo, so only the panels are refreshed. Modes 0
        // and 2 rebuild it from blurProgress.
        if (this.collageView.blurMode != 1) {
            if (this.blurProgress <= 0) {
                this.collageView.applyUnblurred(false);
            } else {
                this.collageView.applyBlur(this.blurProgress, false);
            }
        }
        this.refreshPanels();
    }

    private void updateBlurPanel() {
        if (mode == EditMode.BLUR) {
            if (blurPanel.getVisibility() != View.VISIBLE) {
                blurPanel.setVisibility(View.VISIBLE);
            }
            blurPanel.bringToFront();
        } else {
            if (blurPanel.getVisibility() != View.INVISIBLE) {
                blurPanel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the text dialog once. OK turns the typed text into a sticker through addTextSticker.
     * The default font is loaded before setupFontTabs and setupTextStickers, which both apply it,
     * and those two calls come last because they need fontTabs, textInput and textListLayout found
     * here.
     */
    private void setupTextDialog() {
        textDialog = new MaterialDialog.Builder(this).title(
                R.string.strTitleTextDialog
        ).titleColor(ContextCompat.getColor(this, R.color.colorPrimary)).customView(
                R.layout.layout_text, false
        ).positiveText(R.string.ok).negativeText(R.string.cancel).onPositive(
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                        addTextSticker();
                        textDialog.dismiss();
                    }
                }
        ).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                dialog.dismiss();
            }
        }).build();

        // The default font, used for the sample rows and the input until a font tab is picked.
        this.font = Typeface.createFromAsset(this.getAssets(), "font/UVNBaiSau.TTF");
        View dialogView = textDialog.getCustomView();

        if (dialogView != null) {
            fontTabs = (TabLayout) dialogView.findViewById(R.id.tabsStyle);
            textInput = (EditText) dialogView.findViewById(R.id.edtMain);
            textListLayout = (LinearLayout) dialogView.findViewById(R.id.llListText);
            LineColorPicker colorPicker = (LineColorPicker) dialogView.findViewById(R.id.lineColorPick);
            colorPicker.setColors(colors);
            // Text color changes apply to both text and hint, so the captured sticker matches
            // whatever the input shows.
            colorPicker.setSelectedColor(colors[0]);
            colorPicker.setOnColorChangedListener(
                    new OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int color) {
                            Log.d("CollageActivity", "Selected color " + Integer.toHexString(color));
                            textColor = color;
                            textInput.setTextColor(textColor);
                            textInput.setHintTextColor(textColor);
                        }
                    }
            );
            SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.sbTextSize);
            // getTextSize and setTextSize(COMPLEX_UNIT_PX) are in pixels, so the slider value is a
            // pixel size in both directions.
            seekBar.setProgress((int) textInput.getTextSize());
            seekBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // The slider value is used directly as a text size in pixels.
                            textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    }
            );
        }
        setupFontTabs();
        setupTextStickers();
    }

    /**
     * Returns a copy at one third of the size, so 3000x2000 becomes about 1000x667, and recycles
     * the input. Callers pass in the copy from copySourceBitmap, so sourceBitmap itself
     * survives. A null input gives null.
     */
    protected Bitmap scaleDownBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.postScale(0.33333334F, 0.33333334F);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return scaledBitmap;
    }

    /**
     * Loads an emoticon asset named by the category prefix plus the position plus one, so category
     * "animal_sticker" at position 2 loads "animal_sticker3". The asset is copied to the temp
     * file, decoded, scaled down and added as an editable sticker. An exception is logged, and if
     * it happens before the view is added no sticker appears.
     */
    public void addStickerFromAsset(String folder, int pos) {
        final StickerView sticker = new StickerView(this);
        try {
            Bitmap srcBitmap = decodeBitmap(this.copyAssetToTemp(AppConfig.emoticonPath, folder + (pos + 1)));
            // Scales the decoded sticker down to a limit based on the screen height.
            Bitmap newBitmap = ImageUtils.scaleDown(srcBitmap, Math.max(ScreenInfo.screenHeight, ScreenInfo.screenHeight));
            sticker.setBitmap(newBitmap);
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.stickerLayout.addView(sticker, params);
            final StickerItem controller = new StickerItem(sticker, newBitmap);
            // The new sticker takes edit mode from the old one.
            setSelectedSticker(sticker);
            sticker.setOperationListener(new StickerView.OperationListener() {
                                             @Override
                                             public void onDeleteClick() {
                                                 CollageActivity.this.stickerLayout.removeView(controller.view);
                                             }

                                             @Override
                                             public void onEdit(StickerView sticker) {
                                                 CollageActivity.this.selectedSticker.setInEdit(false);
                                                 CollageActivity.this.selectedSticker = sticker;
                                                 CollageActivity.this.selectedSticker.setInEdit(true);
                                                 CollageActivity.this.collageView.clearSelection();
                                             }

                                             @Override
                                             public void onTop(StickerView sticker) {
                                                 CollageActivity.this.stickerLayout.removeView(controller.view);
                                                 CollageActivity.this.stickerLayout.addView(sticker, params);
                                             }
                                         }
            );
        } catch (Exception e) {
            Log.d("CollageActivity", "-- error resize bitmap  in addStickerView function");
        }
    }

    /**
     * Returns a mutable copy in the source's own config, or null when no source photo was picked.
     * Callers scale or blur the copy, so sourceBitmap stays usable for the next blur level.
     */
    protected Bitmap copySourceBitmap() {
        if (this.sourceBitmap == null) {
            return null;
        }

        return this.sourceBitmap.copy(this.sourceBitmap.getConfig(), true);
    }

    /**
     * Pinch scaling of the selected block. getScaleFactor is the ratio since the last scale event,
     * so each event scales the block a little more. Nothing happens when no block is selected.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (selectedIndex >= 0) {
                collageView.scaleFactor = detector.getScaleFactor();
                detector.isInProgress();

                // Each step's factor is clamped to 0.1 to 5. A normal step such as 1.04 passes
                // unchanged.
                collageView.scaleFactor = Math.max(0.1F, Math.min(collageView.scaleFactor, 5.0F));
                collageView.currentBlock = collageView.pages.get(collageView.pageIndex).blocks[selectedIndex];
                // Scrapbook items scale through the block's own scale; collage blocks scale about
                // the centre of their rect, so the photo stays centred in its cell.
                if (isScrapBook) {
                    collageView.currentBlock.scale(collageView.scaleFactor, collageView.scaleFactor);
                } else {
                    collageView.currentBlock.scaleAround(collageView.scaleFactor, collageView.scaleFactor,
                            collageView.currentBlock.rect.centerX(), collageView.currentBlock.rect.centerY());
                }
                collageView.invalidate();

                collageView.requestLayout();
            }

            return true;
        }
    }

    /**
     * Selection is made on single-tap-up. Confirmed single taps are only logged.
     */
    public class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d("Gestures", "onSingleTapConfirmed: ");
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("Gestures", "onSingleTapUp: ");
            // While a delete handle is pressed, the tap does not change the selection, so the
            // release can still open the delete confirmation.
            if (!collageView.isDeleting) {
                collageView.selectAt(e.getX(), e.getY(), true);
            }

            return true;
        }
    }

    /**
     * SELECT is set whenever the selection is cleared and shows no panel. TOOLS switches the
     * bottom row to the tool tabs.
     */
    private enum EditMode {
        LAYOUT, BACKGROUND, COLOR, BLUR, SPACE, ICON, TEXT, RATIO, TOOLS, SELECT
    }

    /**
     * After onInterstitialDismissed fires, the collage is saved, and a fresh InterstitialAd is created and requested for
     * the next save.
     */
    public void loadInterstitialAd() {

        this.adInterstitial = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Only dismissal is acted on. Until an ad has loaded, the save button saves without
        // showing one.
        adInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                saveCollage();
                loadInterstitialAd();
            }
        });
        // Starts loading. onClick checks isAdLoaded to decide whether to show the ad or save at
        // once.
        adInterstitial.loadAd();
    }

    /**
     * Request 200 returns the photo for the blurred background. It is decoded at full size from
     * the content resolver and then blurred through applyBlur, which scales a copy down to a
     * third.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && requestCode == 200) {
            try {
                // If decoding throws, sourceBitmap keeps its old value. applyBlur then reuses that
                // value, or shows a load-failure toast when it is null.
                this.sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
            } catch (IOException e) {
                Log.e("CollageActivity", e.getMessage());
            }
            this.collageView.applyBlur(this.blurProgress, false);
        }
        Log.e("CollageActivity", "RESULT_CANCEL");
        // super is called for every result, whatever the request code.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnSaveMain:
                // When adInterstitial.isAdLoaded() is true, adInterstitial.show() runs instead of
                // saving, and the save then happens in the listener's onInterstitialDismissed.
                if (adInterstitial.isAdLoaded()) {
                    adInterstitial.show();
                } else {
                    saveCollage();
                }
                break;
            // The back button in the header does what the system back key does.
            case R.id.btnbackMain:
                onBackPressed();
                break;
        }
    }

    /**
     * tabHeight and the canvas size must be set before initViews, which sizes views from them.
     * LoadPhotosTask is started first, but onPostExecute is posted to the main thread and cannot
     * run until onCreate returns, so the views it uses already exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, so the screen height used as canvasHeight is not cut by the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_collage);
        this.imageLoader = ImageLoader.getInstance();

        this.tabHeight = this.dpToPx(50.0F);

        this.canvasWidth = ScreenInfo.screenWidth;
        this.canvasHeight = ScreenInfo.screenHeight;

        Bundle extras = this.getIntent().getExtras();
        new CollageActivity.LoadPhotosTask().execute(new Bundle[]{extras});

        this.initViews();
        this.loadInterstitialAd();
    }

    /**
     * Asks the input method to show the keyboard for the text input once the text dialog is on
     * screen.
     */
    class KeyboardShowListener implements DialogInterface.OnShowListener {
        @Override
        public void onShow(DialogInterface dialog) {
            ((InputMethodManager) CollageActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(CollageActivity.this.textInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Deletes the selected block and rebuilds every page for one fewer photo. deleteBlock ignores
     * an index outside the page, such as -1.
     */
    class ConfirmDeleteCallback implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
            CollageActivity.this.collageView.deleteBlock(CollageActivity.this.selectedIndex, canvasWidth, canvasHeight);
            dialog.dismiss();

        }
    }

    /**
     * Only closes the confirmation dialog.
     */
    class CancelCallback implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
            dialog.dismiss();
        }
    }

    /**
     * A picked color replaces any blur or pattern background: blurMode goes to 0, and setFillColor
     * removes the shader.
     */
    class ColorPickListener implements OnColorChangedListener {
        @Override
        public void onColorChanged(int color) {
            Log.d("CollageActivity", "Selected color " + Integer.toHexString(color));
            CollageActivity.this.resetCollageMode();
            CollageActivity.this.collageView.setFillColor(color);
        }
    }

    /**
     * Reselecting runs the same handler, so tapping the active tab again opens its dialog or panel
     * again.
     */
    class MainTabListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            CollageActivity.this.onMainTabSelected(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            CollageActivity.this.onMainTabSelected(tab.getPosition());
        }
    }

    class ToolTabListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            CollageActivity.this.onToolSelected(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            CollageActivity.this.onToolSelected(tab.getPosition());
        }
    }

    /**
     * Only a new selection changes the ratio; tapping the active ratio does nothing.
     */
    class RatioTabListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            CollageActivity.this.onRatioSelected(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * The tab position becomes the page index. setPage wraps values that are out of range and
     * reapplies corner radius and spacing to the new page.
     */
    class StyleTabListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            styleIndex = tab.getPosition();
            collageView.setPage(styleIndex);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Draws the current page over a fill, pattern or blurred background and handles tap, drag,
     * pinch, rotate and handle gestures on the selected block. It also renders the page at high
     * resolution for saving. Every page holds its own blocks for the same photos; most edits touch
     * only the page at pageIndex.
     */
    class CollageView extends View {
        /**
         * Finger position at the last move. Drags translate by the difference from it.
         */
        float lastX;
        float lastY;
        /**
         * Top-left corner of the collage rect inside the view, set by updateOffsets. Blocks are
         * built with it, and saveToFile subtracts it to map blocks to the file's origin.
         */
        int offsetX;
        int offsetY;
        Bitmap patternBitmap;
        /**
         * selectedIndex at the moment the finger went down. Selection compares it with the new
         * index to decide whether the tap toggled the selection off.
         */
        int previousIndex;
        /**
         * Centre of the selected scrapbook item. Rotation angles and resize distances are measured
         * from it.
         */
        float[] pivot;
        CollageBlock currentBlock;
        private GPUImageView filterView;
        private TabLayout filterTabs;
        /**
         * Scaled copy of the source photo, blurred or not. It is drawn in blurMode 1 and 2 through
         * blurSourceRect.
         */
        Bitmap blurBitmap;
        Bitmap frameBitmap;
        RectF frameRect;
        /**
         * Thumbnail icon per filter tab. The tab position is passed to FilterFactory.createFilter
         * as the filter index.
         */
        private int[] filterResIds = {
                R.drawable.idealfilter1,
                R.drawable.idealfilter2,
                R.drawable.idealfilter3,
                R.drawable.idealfilter4,
                R.drawable.idealfilter5,
                R.drawable.idealfilter6,
                R.drawable.idealfilter7,
                R.drawable.idealfilter8,
                R.drawable.idealfilter9,
                R.drawable.idealfilter10,
                R.drawable.idealfilter11,
                R.drawable.idealfilter12,
                R.drawable.idealfilter13,
                R.drawable.idealfilter14,
                R.drawable.idealfilter15,
                R.drawable.idealfilter16,
                R.drawable.idealfilter17,
                R.drawable.idealfilter18
        };
        /**
         * Smallest scale a resize may go down to. Below it only growing gestures are applied.
         */
        float minScale = 0.1F;
        RectF topRect = new RectF();
        int halfLayerFlags;
        int spareCount;
        int layerFlags;
        // 0: fill paint, 1: blurred background, 2: blurred background with inner frames
        int blurMode;
        RectF backgroundRect;
        /**
         * Centred crop of blurBitmap with the canvas's aspect ratio, so the background is not
         * stretched.
         */
        Rect blurSourceRect;
        Paint borderPaint;
        RectF bottomRect;
        /**
         * Number of nested inner frames drawn in blurMode 2. frameRects holds four rectangles.
         */
        int frameCount;
        float frameWidth;
        float frameHeight;
        RectF[] frameRects;
        Paint redPaint;
        float cornerRadius;
        /**
         * Page shown and edited. It matches the layout tab position and wraps in setPage.
         */
        int pageIndex;
        RectF canvasRect;
        float lastAngle;
        Matrix transformMatrix;
        boolean isResizing;
        boolean isDeleting;
        RectF leftRect;
        private int pointerId;
        float scaleFactor;
        /**
         * Mask drawables a template may name. maskBitmaps caches the decoded alpha mask for the
         * same index, loaded on first use.
         */
        int[] maskResIds;
        /**
         * Scratch array for a block's matrix. After a selection, element 0, the x scale, becomes
         * scaleFactor.
         */
        float[] matrixValues;
        boolean dragging;
        /**
         * Raw value of the padding slider. setSpacing turns it into pixels per page.
         */
        float spacing;
        Paint bitmapPaint;
        Paint backgroundPaint;
        Paint fillPaint;
        RectF rightRect;
        /**
         * One CollagePage per layout template, built by buildLayout and rebuilt by deleteBlock.
         */
        List<CollagePage> pages;
        /**
         * In collage mode onDraw sets this matrix on the canvas. applyZoom resets it to a uniform
         * scale about the collage centre.
         */
        Matrix zoomMatrix;
        float zoom;
        /**
         * Per page, the smallest block size on that page, kept in the same order as pages.
         * setSpacing divides it by 250 to get pixels per slider step.
         */
        ArrayList<Float> spaceUnits;
        private float startAngle;
        /**
         * Canvas shape as fractions of the view width; computeRatio keeps the larger one at 1.
         * Square gives 1 and 1, and 9:16 gives 0.5625 and 1.
         */
        float widthRatio;
        float heightRatio;
        /**
         * Finger position of the last resize step. The next step's scale is its distance from the
         * pivot divided by this one's.
         */
        PointF lastTouch;
        RotationGestureDetector.OnRotationGestureListener rotationListener;
        Bitmap[] maskBitmaps;
        int viewWidth;
        int viewHeight;
        RectF topLeftRect;
        RectF topRightRect;
        RectF bottomLeftRect;
        RectF bottomRightRect;
        private GestureDetectorCompat gestureDetector;
        private ScaleGestureDetector scaleDetector;

        /**
         * Needs photos already decoded, because buildLayout reads photos.length and photos[block].
         * updateOffsets must run before buildLayout, since every block is built with the offsets.
         */
        public CollageView(final Context context, int width, int height) {
            super(context);
            halfLayerFlags = layerFlags / 2 + 1;
            spareCount = 0;
            layerFlags = 31;
            blurMode = 0;
            backgroundRect = new RectF();
            blurSourceRect = new Rect();
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bottomRect = new RectF();
            frameCount = 4;
            frameWidth = 120.0F;
            frameHeight = 120.0F;
            frameRects = new RectF[]{new RectF(), new RectF(), new RectF(), new RectF()};
            redPaint = new Paint();
            cornerRadius = 0.0F;
            pageIndex = 0;
            canvasRect = new RectF();
            lastAngle = 0.0F;
            transformMatrix = new Matrix();
            isResizing = false;
            isDeleting = false;
            leftRect = new RectF();
            pointerId = 1;
            scaleFactor = 1.0F;
            maskResIds = new int[]{
                    R.drawable.ahihi_mask_butterfly,
                    R.drawable.ahihi_mask_cloud,
                    R.drawable.ahihi_mask_clover,
                    R.drawable.ahihi_mask_leaf,
                    R.drawable.ahihi_mask_left_foot,
                    R.drawable.ahihi_mask_diamond,
                    R.drawable.ahihi_mask_santa,
                    R.drawable.ahihi_mask_snowman,
                    R.drawable.ahihi_mask_paw,
                    R.drawable.ahihi_mask_egg,
                    R.drawable.ahihi_mask_twitter,
                    R.drawable.ahihi_mask_circle,
                    R.drawable.ahihi_mask_hexagon,
                    R.drawable.ahihi_mask_heart
            };
            matrixValues = new float[9];
            dragging = false;
            spacing = 0.0F;
            bitmapPaint = new Paint();
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rightRect = new RectF();
            pages = new ArrayList<>();
            zoomMatrix = new Matrix();
            zoom = 1.0F;
            spaceUnits = new ArrayList<>();
            startAngle = 0.0F;
            widthRatio = 1.0F;
            heightRatio = 1.0F;
            lastTouch = new PointF();
            // Rotates the selected block by the change between the stored and the newly reported
            // angle, then stores the new angle for the next event.
            rotationListener = new RotationGestureDetector.OnRotationGestureListener() {
                @Override
                public void onRotation(RotationGestureDetector gestureLayout) {
                    if (CollageActivity.this.selectedIndex >= 0) {
                        float angle = gestureLayout.getAngle();
                        CollageView.this.currentBlock = CollageView.this.pages.get(CollageView.this.pageIndex).blocks[CollageActivity.this.selectedIndex];
                        CollageView.this.currentBlock.rotate(CollageView.this.lastAngle - angle);
                        CollageView.this.lastAngle = angle;
                        CollageView.this.invalidate();
                        CollageView.this.requestLayout();
                    }
                }
            };
            // One cache slot per mask resource, filled on demand by buildLayout and deleteBlock.
            maskBitmaps = new Bitmap[maskResIds.length];
            borderPaint.setColor(ContextCompat.getColor(CollageActivity.this, R.color.colorLeanTop));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(10F);
            viewWidth = width;
            viewHeight = height;

            redPaint.setColor(Color.RED);
            transformMatrix.reset();
            float mainWidth = (float) width;
            float mainHeight = (float) height;
            // Splits the view into four equal quadrants from its width and height.
            topLeftRect = new RectF(0.0F, 0.0F, 0.5F * mainWidth, 0.5F * mainHeight);
            topRightRect = new RectF(0.5F * mainWidth, 0.0F * mainHeight, 1.0F * mainWidth, 0.5F * mainHeight);
            bottomLeftRect = new RectF(0.0F, 0.5F * mainHeight, 0.5F * mainWidth, 1.0F * mainHeight);
            bottomRightRect = new RectF(0.5F * mainWidth, 0.5F * mainHeight, 1.0F * mainWidth, 1.0F * mainHeight);

            Path topleft = new Path();
            Path topright = new Path();
            Path bottomleft = new Path();
            Path bottomright = new Path();

            topleft.addRect(topLeftRect, Path.Direction.CCW);
            topright.addRect(topRightRect, Path.Direction.CCW);
            bottomleft.addRect(bottomLeftRect, Path.Direction.CCW);
            bottomright.addRect(bottomRightRect, Path.Direction.CCW);

            // The tap and scale listeners act on the activity's selection. The rotation detector
            // is stored on the activity, and onTouchEvent feeds it only for scrapbooks.
            gestureDetector = new GestureDetectorCompat(context, new TapListener());
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            CollageActivity.this.rotationDetector = new RotationGestureDetector(rotationListener);
            updateOffsets();
            fillPaint.setColor(Color.WHITE);
            // The constructor builds pages for every photo loaded.
            buildLayout(CollageActivity.this.photos.length, width, width);
            backgroundPaint.setColor(Color.BLACK);
        }

        /**
         * Each tab applies the filter of the same index to the preview in the filter dialog.
         */
        class FilterTabListener implements TabLayout.OnTabSelectedListener {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applyFilter(filterView, tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        }

        /**
         * OK replaces the selected block's bitmap on the current page with the filtered preview. A
         * failure is logged and the block stays as it was.
         */
        class FilterApplyCallback implements MaterialDialog.SingleButtonCallback {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                try {
                    CollageActivity.this.croppedBitmap = filterView.getFilteredBitmap();
                    pages.get(pageIndex).blocks[selectedIndex].setBitmap(CollageActivity.this.croppedBitmap, false);
                    invalidate();
                } catch (Exception e) {
                    Log.e("CollageActivity", e.getMessage());
                }
            }
        }

        /**
         * Only closes the filter dialog; the block is left as it was.
         */
        class FilterCancelCallback implements MaterialDialog.SingleButtonCallback {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                dialog.dismiss();
            }
        }

        /**
         * Keeps only the alpha channel of a mask drawable in an ALPHA_8 bitmap and recycles the
         * decoded source. Only the mask's opacity matters from here on.
         */
        private Bitmap toAlphaMask(Bitmap source) {
            Bitmap alpha = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ALPHA_8);
            Canvas canvas = new Canvas(alpha);
            canvas.drawBitmap(source, 0F, 0F, null);
            source.recycle();
            return alpha;
        }

        /**
         * Rounds the path corners of every block on the current page. setPage and updateRatio call
         * it again with the stored radius, so other pages pick it up when shown.
         */
        private void setCornerRadius(float radius) {
            this.cornerRadius = radius;
            CornerPathEffect effect = new CornerPathEffect(radius);
            CollageBlock[] blocks = this.pages.get(this.pageIndex).blocks;

            for (CollageBlock block : blocks) {
                block.setCornerEffect(effect);
            }

            this.postInvalidate();
        }

        /**
         * Chooses the largest centred crop of the blurred bitmap with the canvas ratio. For a
         * 1000x667 bitmap and ratio 1:1, the full-width height would be 1000, which is not under
         * 667, so the crop is 667 square at x = 166, giving 166,0 to 833,667.
         */
        private void updateBlurSourceRect(float bitmapWidth, float bitmapHeight) {
            float newWidth;
            float newHeight;
            if (CollageActivity.this.ratioHeight * bitmapWidth / CollageActivity.this.ratioWidth < bitmapHeight) {
                newHeight = CollageActivity.this.ratioHeight * bitmapWidth / CollageActivity.this.ratioWidth;
                newWidth = bitmapWidth;
            } else {
                newWidth = CollageActivity.this.ratioWidth * bitmapHeight / CollageActivity.this.ratioHeight;
                newHeight = bitmapHeight;
            }

            int x = (int) (bitmapWidth - newWidth) / 2;
            int y = (int) (bitmapHeight - newHeight) / 2;
            this.blurSourceRect.set(x, y, (int) newWidth + x, (int) newHeight + y);
        }

        /**
         * Scrapbook items are hit-tested on their transformed shapes and raised to the top, while
         * collage blocks are hit-tested on their regions.
         */
        private void selectAt(float x, float y, boolean drawEffect) {
            if (CollageActivity.this.isScrapBook) {
                selectScrapItem(x, y, drawEffect);
                return;
            }
            selectBlock(x, y, drawEffect);
        }

        /**
         * Does nothing without a selection, and otherwise changes only the selected block on the
         * current page.
         */
        private void applyAction(int action) {
            if (selectedIndex >= 0) {
                pages.get(pageIndex).blocks[selectedIndex].applyAction(action);
                invalidate();
            }
        }

        /**
         * Swaps two photos on every page, so switching layouts keeps the swap; both bitmaps are
         * read from page 0. photos and parameters are swapped too, keeping them aligned with the
         * blocks, and the selection is cleared. spaceUnits holds one value a page, not a block,
         * and the shapes stay where they are, so it is left as it is.
         */
        private void swapBlocks(int from, int to) {
            Bitmap bitmapFrom = this.pages.get(0).blocks[from].getBitmap();
            Bitmap bitmapTo = this.pages.get(0).blocks[to].getBitmap();

            for (int page = 0; page < this.pages.size(); ++page) {
                this.pages.get(page).blocks[from].setBitmap(bitmapTo, false);
                this.pages.get(page).blocks[to].setBitmap(bitmapFrom, false);
            }

            Bitmap bitmap = CollageActivity.this.photos[from];
            CollageActivity.this.photos[from] = CollageActivity.this.photos[to];
            CollageActivity.this.photos[to] = bitmap;
            Parameter parameter = CollageActivity.this.parameters[from];
            CollageActivity.this.parameters[from] = CollageActivity.this.parameters[to];
            CollageActivity.this.parameters[to] = parameter;
            this.clearSelection();
        }

        /**
         * Builds one page per template, with len photo blocks each, and records each page's
         * smallest block size. The loop runs one step past the last template so that collage mode
         * can apply the default size and spacing once all pages exist.
         */
        private void buildLayout(int len, int w, int h) {
            // Starting from empty lists keeps pages and spaceUnits the same length.
            this.pages.clear();
            this.spaceUnits.clear();
            CollageLayouts layout = CollageLayouts.create(
                    len, w, w, CollageActivity.this.isScrapBook);
            int blockCount = layout.templates.get(0).shapes.size();
            int pageCount = layout.templates.size();

            for (int page = 0; page <= pageCount; page++) {
                if (page < pageCount) {
                    // The array length comes from the template's shape count; only the first len
                    // slots get a block.
                    CollageBlock[] blocks = new CollageBlock[blockCount];

                    for (int block = 0; block < len; block++) {
                        // Check to set mask for image
                        List<MaskInfo> masks = layout.templates.get(page).masks;
                        boolean hasMask = false;
                        int maskResId = 0;

                        // When several masks name the same position, the last one in the list
                        // wins.
                        if (masks != null && !layout.templates.get(page).masks.isEmpty()) {
                            for (int p = 0; p < masks.size(); p++) {
                                MaskInfo mask = masks.get(p);
                                if (block == mask.position) {
                                    maskResId = mask.resId;
                                    hasMask = true;
                                }
                            }
                        }

                        if (hasMask) {
                            int idx = this.indexOfMask(maskResId);
                            Bitmap maskBitmap = null;

                            // A mask id missing from maskResIds leaves the block with a null mask.
                            if (idx >= 0) {
                                if (this.maskBitmaps == null) {
                                    this.maskBitmaps = new Bitmap[maskResIds.length];
                                }

                                if (this.maskBitmaps[idx] == null) {
                                    this.maskBitmaps[idx] = this.loadMask(maskResId);
                                    Log.d("sss", String.valueOf(maskBitmaps[idx]));
                                }

                                maskBitmap = this.maskBitmaps[idx];
                            }

                            // Masked blocks get no shape parameters. Unmasked blocks below take
                            // the template's parameters for that position.
                            blocks[block] = new CollageBlock(layout.templates.get(page).shapes.get(block),
                                    CollageActivity.this.photos[block], (int[]) null, this.offsetX, this.offsetY,
                                    maskBitmap, CollageActivity.this.isScrapBook, block, false,
                                    CollageActivity.this.cancelIcon, CollageActivity.this.resizeIcon, viewWidth);

                            if (CollageActivity.this.isScrapBook) {
                                blocks[block].setShadow(CollageActivity.this.shadowDrawable);
                            }
                        } else {
                            blocks[block] = new CollageBlock(
                                    layout.templates.get(page).shapes.get(block), CollageActivity.this.photos[block],
                                    layout.templates.get(page).getShapeParams(block), this.offsetX, this.offsetY,
                                    CollageActivity.this.isScrapBook, block, false,
                                    CollageActivity.this.cancelIcon, CollageActivity.this.resizeIcon, viewWidth);

                            if (CollageActivity.this.isScrapBook) {
                                blocks[block].setShadow(CollageActivity.this.shadowDrawable);
                            }
                        }
                    }

                    // One spacing unit per page, added in page order.
                    this.spaceUnits.add(Float.valueOf(this.minSpaceUnit(blocks)));
                    CollagePage collagePage = new CollagePage(blocks);
                    // The page's highlighted block comes from its template and is passed to
                    // drawInLayer.
                    collagePage.setSelectedIndex(layout.templates.get(page).getSelectedIndex());
                    this.pages.add(collagePage);
                } else if (!CollageActivity.this.isScrapBook) {
                    CollageActivity.this.sizeValue = this.getResources().getInteger(R.integer.default_ssize_value);
                    // With more than one block the default spacing is applied. A single block gets
                    // no gap, and the default zoom is still applied.
                    if (len != 1) {
                        this.setSpacing((float) this.getResources().getInteger(R.integer.default_space_value));
                    } else if (CollageActivity.this.photos.length != 1) {
                        return;
                    }

                    this.applyZoom(this.zoomMatrix, CollageActivity.this.sizeValue);
                    return;
                }
            }
        }

        /**
         * Pattern value -1 clears the shader back to white fill. Any other value uses the bitmap
         * as a CLAMP shader, so it is drawn once from the canvas origin and its edge pixels
         * stretch past its size rather than repeat.
         */
        private void setPattern(int pattern, Bitmap bitmap) {

            if (fillPaint == null) {

                fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setColor(Color.WHITE);
            }
            if (pattern == -1) {
                fillPaint.setShader(null);
                fillPaint.setColor(Color.WHITE);
            } else {
                patternBitmap = bitmap;
                fillPaint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
            postInvalidate();
        }

        /**
         * Rebuilds the zoom matrix from slider progress and scales about the centre of the collage
         * rect, so the collage shrinks towards its middle instead of its corner.
         */
        private void applyZoom(Matrix matrix, int zoomIn) {
            matrix.reset();
            this.zoom = this.zoomFromProgress((float) zoomIn);
            matrix.postScale(this.zoom, this.zoom, ((float) (this.offsetX + this.offsetX) + ((float) CollageActivity.this.canvasWidth * this.widthRatio)) / 2.0F, ((float) (this.offsetY + this.offsetY) + ((float) CollageActivity.this.canvasWidth * this.heightRatio)) / 2.0F);
            invalidate();
        }

        /**
         * Turns the tab position into a filter for the preview. A null filter leaves the current
         * one in place, and any Throwable is only logged.
         */
        private void applyFilter(GPUImageView filterView, int pos) {
            try {
                ImageFilter filter = FilterFactory.createFilter(CollageActivity.this, pos);
                if (filter != null) {
                    filterView.setFilter(filter);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Fits the filter preview. A landscape or square photo is 80% of the screen width wide, so
         * a 1600x1200 photo on a 1080px screen becomes 864x648. A portrait photo is max high, so a
         * 1200x1600 photo with max 1080 becomes 810x1080.
         */
        private void showFilterImage(GPUImageView filterView, Bitmap bitmap, int max) {
            int newWidth;
            int newHeight;
            if (bitmap.getWidth() >= bitmap.getHeight()) {
                newWidth = ScreenInfo.screenWidth * 8 / 10;
                newHeight = ScreenInfo.screenWidth * 8 / 10 * bitmap.getHeight() / bitmap.getWidth();
            } else {
                newWidth = bitmap.getWidth() * max / bitmap.getHeight();
                newHeight = max;
            }
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            filterView.getLayoutParams().width = newWidth;
            filterView.getLayoutParams().height = newHeight;
            filterView.setImage(newBitmap);
        }

        /**
         * Linear search of maskResIds; -1 when the id is not in the list.
         */
        private int indexOfMask(int maskResId) {
            int idx = 0;

            while (true) {
                if (idx >= this.maskResIds.length) {
                    idx = -1;
                    break;
                }

                if (maskResId == this.maskResIds[idx]) {
                    break;
                }

                ++idx;
            }

            return idx;
        }

        /**
         * Sets the gap for every block on the current page as the page's smallest block size / 250
         * * slider value. A smallest size of 400 with slider 25 gives a gap of 40.
         */
        private void setSpacing(float spacing) {
            this.spacing = spacing;
            CollageBlock[] blocks = this.pages.get(this.pageIndex).blocks;

            for (CollageBlock block : blocks) {
                block.setSpace(this.spaceUnits.get(this.pageIndex).floatValue() / 250.0F * spacing, this.viewWidth, this.viewWidth);
            }

            this.postInvalidate();
        }

        /**
         * Picks the last block whose region holds the point. When none does, selectedIndex keeps
         * its old value, which then equals previousIndex and clears the selection. A tap on the
         * selected block clears it the same way. A tap on a new block switches to the tool tabs
         * and takes the sticker out of edit mode.
         */
        private void selectBlock(float x, float y, boolean drawEffect) {
            int preIndex = CollageActivity.this.selectedIndex;

            for (int i = 0; i < this.pages.get(this.pageIndex).blocks.length; i++) {
                if (pages.get(pageIndex).blocks[i].region.contains((int) x, (int) y)) {
                    CollageActivity.this.selectedIndex = i;
                }
            }

            // In swap mode only a tap on a block other than the one already selected swaps them. A
            // tap on the same block leaves swap mode on.
            if (CollageActivity.this.swapMode) {
                if (preIndex != CollageActivity.this.selectedIndex && preIndex > -1 && CollageActivity.this.selectedIndex > -1) {
                    this.swapBlocks(CollageActivity.this.selectedIndex, preIndex);
                    CollageActivity.this.swapMode = false;
                }
            } else if (this.previousIndex == CollageActivity.this.selectedIndex) {
                this.clearSelection();
            } else if (pages.get(0).blocks.length > 0) {
                CollageActivity.this.mode = EditMode.TOOLS;
                CollageActivity.this.refreshToolPanel();
                if (CollageActivity.this.selectedSticker != null) {
                    CollageActivity.this.selectedSticker.setInEdit(false);
                }
            }

            // Takes the selected block's current x scale so that the next pinch starts from it.
            if (CollageActivity.this.selectedIndex >= 0) {
                pages.get(pageIndex).blocks[selectedIndex].getValues(matrixValues);
                scaleFactor = matrixValues[0];
            }

            postInvalidate();
        }

        /**
         * Reshapes every page for the new ratio while keeping each block's bitmap, passed here as
         * null. For a 1080 width and 3:4, computeRatio gives 0.75 and 1, so the templates are laid
         * out at 810x1080.
         */
        private void updateRatio(int width, int height) {
            // The block count of page 0 is used for every page.
            int count = this.pages.get(0).blocks.length;
            PointF p = this.computeRatio();
            this.updateOffsets();
            CollageLayouts layout = CollageLayouts.create(count,
                    (int) (p.x * (float) width), (int) (p.y * (float) width), CollageActivity.this.isScrapBook);
            this.spaceUnits.clear();
            // After the blocks are reshaped, spaceUnits is rebuilt, so spacing and corners are
            // applied again. The blur crop is also recomputed for the new ratio.
            if (layout != null) {
                for (int page = 0; page < this.pages.size(); ++page) {
                    if (count == 1) {
                        this.pages.get(page).blocks[0].updateLayout(layout.templates.get(page).shapes.get(0), (Bitmap) null, this.offsetX,
                                this.offsetY, CollageActivity.this.isScrapBook, 0, (int) (p.x * (float) width), (int) (p.y * (float) width));
                    } else {
                        for (int position = 0; position < count; ++position) {
                            this.pages.get(page).blocks[position].updateLayout(layout.templates.get(page).shapes.get(position),
                                    (Bitmap) null, this.offsetX, this.offsetY, CollageActivity.this.isScrapBook,
                                    position, (int) (p.x * (float) width), (int) (p.y * (float) width));
                        }
                    }

                    this.spaceUnits.add(Float.valueOf(this.minSpaceUnit(this.pages.get(page).blocks)));
                }

                this.setCornerRadius(this.cornerRadius);
                this.setSpacing(this.spacing);
                if (this.blurBitmap != null) {
                    this.updateBlurSourceRect((float) this.blurBitmap.getWidth(), (float) this.blurBitmap.getHeight());
                }

                this.postInvalidate();
            }
        }

        /**
         * Collects every block except index into oldPhotos, from page 0's current bitmaps, and
         * into newPhotos, from the photos array. On the final pass it recycles the removed pair,
         * rebuilds every page for one fewer block, resets the layout tabs and clears the
         * selection. Deleting index 1 of 3 keeps blocks 0 and 2 and shows icon row 1.
         */
        private void deleteBlock(int index, int w, int h) {
            CollageBlock[] blocks = this.pages.get(0).blocks;
            if (index >= 0 && index < this.pages.get(0).blocks.length) {
                int newCount = this.pages.get(0).blocks.length - 1;
                Bitmap[] oldPhotos = new Bitmap[newCount];
                Bitmap[] newPhotos = new Bitmap[newCount];
                int oldCount = oldPhotos.length + 1;
                int p = 0;

                // The loop runs to oldCount inclusive: passes below oldCount collect the kept
                // blocks, and the last pass rebuilds the pages and returns.
                for (int i = 0; i <= oldCount; i++) {
                    if (i >= oldCount) {
                        CollageActivity.this.photos[index].recycle();
                        this.pages.get(0).blocks[index].getBitmap().recycle();
                        this.pages.clear();
                        this.spaceUnits.clear();
                        // Templates are made for the new count with the width used for both sides,
                        // and updateRatio then reshapes them to the current ratio.
                        CollageLayouts layout = CollageLayouts.create(
                                newCount, w, w, CollageActivity.this.isScrapBook);
                        int blockCount = layout.templates.get(0).shapes.size();
                        CollageActivity.this.photos = newPhotos;
                        int pageCount = layout.templates.size();

                        // Like buildLayout, the loop runs one step past the last template to
                        // finish up.
                        for (int page = 0; page <= pageCount; page++) {
                            if (page == pageCount) {
                                this.pageIndex = 0;
                                int lastStyle = newCount - 1;
                                CollageActivity.this.styleIndex = lastStyle;
                                CollageActivity.this.layoutTabs.setSelectedTabIndicatorHeight(CollageActivity.this.styleIndex);
                                // The layout icon row is replaced with the one for the new photo
                                // count.
                                CollageActivity.this.layoutTabs.removeAllTabs();
                                CollageActivity.this.addLayoutTabs(CollageLayouts.icons[lastStyle]);
                                if (!CollageActivity.this.isScrapBook) {
                                    this.updateRatio(w, h);
                                }

                                this.clearSelection();
                                int blockIndex = pages.get(0).blocks.length;

                                for (int i2 = 0; i2 <= blockIndex; i2++) {
                                    if (i2 >= blockIndex) {
                                        this.invalidate();
                                        // When one block is left, spacing goes to 0. In collage
                                        // mode, if zoom is still 1.0 the default size is applied
                                        // as it is for a single photo in buildLayout.
                                        if (newCount == 1) {
                                            this.setSpacing(0.0F);
                                            if (zoom == 1.0F && !CollageActivity.this.isScrapBook) {
                                                CollageActivity.this.sizeValue = this.getResources().getInteger(
                                                        R.integer.default_ssize_value
                                                );
                                                this.applyZoom(zoomMatrix, CollageActivity.this.sizeValue);
                                            }
                                        }
                                        return;
                                    }
                                }
                            }

                            // New blocks take the edited bitmaps from oldPhotos, while photos now
                            // holds the originals from newPhotos.
                            CollageBlock[] newBlocks = new CollageBlock[blockCount];

                            for (int k = 0; k < oldPhotos.length; ++k) {
                                List<MaskInfo> masks = layout.templates.get(page).masks;
                                boolean hasMask = false;
                                int maskResId = 0;
                                if (masks != null && !layout.templates.get(page).masks.isEmpty()) {
                                    for (int p2 = 0; p2 < masks.size(); ++p2) {
                                        if (k == masks.get(p2).position) {
                                            maskResId = masks.get(p2).resId;
                                            hasMask = true;
                                        }
                                    }
                                }

                                if (hasMask) {
                                    int idx = this.indexOfMask(maskResId);
                                    Bitmap maskBitmap = null;

                                    if (idx >= 0) {
                                        if (this.maskBitmaps == null) {
                                            this.maskBitmaps = new Bitmap[this.maskResIds.length];
                                        }

                                        if (this.maskBitmaps[idx] == null) {
                                            this.maskBitmaps[idx] = this.loadMask(maskResId);
                                        }

                                        maskBitmap = this.maskBitmaps[idx];
                                    }

                                    newBlocks[k] = new CollageBlock(layout.templates.get(page).shapes.get(k),
                                            oldPhotos[k], null, this.offsetX, this.offsetY,
                                            maskBitmap, CollageActivity.this.isScrapBook, k, true,
                                            CollageActivity.this.cancelIcon, CollageActivity.this.resizeIcon, this.viewWidth);

                                    if (CollageActivity.this.isScrapBook) {
                                        newBlocks[k].setShadow(CollageActivity.this.shadowDrawable);
                                    }
                                } else {
                                    PointF[] shape = layout.templates.get(page).shapes.get(k);
                                    Bitmap bitmap = oldPhotos[k];
                                    int[] shapeParams = layout.templates.get(page).getShapeParams(k);
                                    boolean scrapBook = CollageActivity.this.isScrapBook;
                                    newBlocks[k] = new CollageBlock(shape, bitmap, shapeParams,
                                            this.offsetX, this.offsetY, scrapBook, k, true,
                                            CollageActivity.this.cancelIcon, CollageActivity.this.resizeIcon, this.viewWidth);

                                    if (scrapBook) {
                                        newBlocks[k].setShadow(CollageActivity.this.shadowDrawable);
                                    }
                                }
                            }

                            // Scrapbook items keep their placement. Blocks before index copy their
                            // matrix across, and blocks after it move down one slot, so deleting 1
                            // of 3 gives new0 from old0 and new1 from old2.
                            if (CollageActivity.this.isScrapBook) {
                                int length2 = blocks.length;

                                for (int j = 0; j < length2; j++) {
                                    if (j < index) {
                                        newBlocks[j].matrix.set(blocks[j].matrix);
                                    }

                                    if (j > index) {
                                        newBlocks[j - 1].matrix.set(blocks[j].matrix);
                                    }
                                }
                            }

                            CollagePage collagePage = new CollagePage(newBlocks);
                            collagePage.setSelectedIndex(layout.templates.get(page).getSelectedIndex());
                            this.pages.add(collagePage);
                            this.spaceUnits.add(Float.valueOf(this.minSpaceUnit(newBlocks)));
                        }
                    }

                    // Kept blocks are packed into consecutive slots with p.
                    if (i != index) {
                        oldPhotos[p] = this.pages.get(0).blocks[i].getBitmap();
                        newPhotos[p] = CollageActivity.this.photos[i];
                        ++p;
                    }
                }
            }
        }

        /**
         * Slider progress 0 gives 1.0, 40 gives 0.8 and 200 gives 0.
         */
        private float zoomFromProgress(float zoomIn) {
            return 1.0F - zoomIn / 200.0F;
        }

        /**
         * Decodes a mask drawable and keeps only its alpha.
         */
        private Bitmap loadMask(int resId) {
            return this.toAlphaMask(BitmapFactory.decodeResource(getResources(), resId));
        }

        /**
         * Renders the current page at a whole-number upscale and writes it as a PNG. The scale is
         * 1500dp in pixels divided by the longer side: on a density-3 screen with a 1080 square
         * canvas, 4500 / 1080 = 4, so the file is 4320x4320. The path is returned, or an empty
         * string when writing fails.
         */
        private String saveToFile(int w, int h) {
            float width = (float) w;
            int wEx = (int) (this.widthRatio * width);
            int hEx = (int) (this.heightRatio * width);
            int dp = CollageUtils.dpToPx(CollageActivity.this, 1500.0F) / Math.max(wEx, hEx);
            int outWidth = wEx * dp;
            int outHeight = hEx * dp;
            // When the integer scale comes out 0, the output size falls back to the on-screen
            // canvas size.
            if (outWidth <= 0) {
                outWidth = wEx;
            }

            if (outHeight <= 0) {
                outHeight = hEx;
            }

            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            CollagePage page = this.pages.get(this.pageIndex);
            Matrix mt = new Matrix();
            mt.reset();
            mt.preScale((float) dp, (float) dp);
            canvas.setMatrix(mt);
            // The background is drawn in canvas units from 0 to wEx and 0 to hEx under the plain
            // scale matrix. Offsets and zoom come in only for the blocks.
            if (this.blurMode == 0) {
                canvas.drawRect(0.0F, 0.0F, (float) wEx, (float) hEx, this.fillPaint);
            }

            if (this.blurBitmap != null && !this.blurBitmap.isRecycled() && (this.blurMode == 1 || this.blurMode == 2)) {
                if (this.blurMode == 2) {
                    // Each inner frame steps in by a quarter of the size divided by frameCount +
                    // 1. A width of 1080 with 4 frames gives 54px per step.
                    float gap = (float) (wEx / 4 / (this.frameCount + 1));
                    float h1 = (float) (hEx / 4 / (this.frameCount + 1));

                    for (int i = 0; i < this.frameCount; ++i) {
                        float step = (float) (i + 1);
                        this.frameRects[i].set(step * gap, step * h1, (float) wEx - step * gap, (float) hEx - step * h1);
                    }
                }

                RectF bsr = new RectF(0.0F, 0.0F, (float) wEx, (float) hEx);
                if (this.blurBitmap != null && !this.blurBitmap.isRecycled()) {
                    canvas.drawBitmap(this.blurBitmap, this.blurSourceRect, bsr, this.bitmapPaint);
                }

                if (this.blurMode == 2) {
                    for (int i = 0; i < this.frameCount; ++i) {
                        if (this.blurBitmap != null && !this.blurBitmap.isRecycled()) {
                            canvas.drawBitmap(this.blurBitmap, this.blurSourceRect, this.frameRects[i], this.bitmapPaint);
                        }
                    }
                }
            }

            // Blocks use on-screen coordinates. Translating by the offsets moves the collage rect
            // to the origin, and zoom is applied about the output centre as on screen.
            mt.postScale(this.zoom, this.zoom, (float) (outWidth / 2), (float) (outHeight / 2));
            mt.preTranslate(-((float) this.offsetX), -((float) this.offsetY));
            canvas.setMatrix(mt);
            // drawInLayer receives this layer's save count, in the same way onDraw passes its
            // layer.
            int layer = canvas.saveLayer((float) -w / this.zoom, (float) -h / this.zoom,
                    (float) this.offsetX + width / this.zoom, (float) this.offsetY + (float) h / this.zoom,
                    null, Canvas.ALL_SAVE_FLAG);

            // Scrapbook items are drawn unselected so that their handles do not appear in the
            // file.
            for (int i = 0; i < page.blocks.length; ++i) {
                boolean selected = i == page.getSelectedIndex();
                if (CollageActivity.this.isScrapBook) {
                    page.blocks[i].draw(canvas, outWidth, outHeight, false);
                } else {
                    page.blocks[i].drawInLayer(canvas, outWidth, outHeight, layer, selected);
                }
            }

            // The sticker layer is captured from collageContainer at its on-screen size and
            // drawn under the same transform as the blocks.
            if (CollageActivity.this.stickerLayout != null && CollageActivity.this.stickerLayout.getChildCount() != 0) {
                Bitmap stickerBitmap = Bitmap.createBitmap(CollageActivity.this.collageContainer.getWidth(),
                        CollageActivity.this.collageContainer.getHeight(), Bitmap.Config.ARGB_8888);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                stickerBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                CollageActivity.this.collageContainer.draw(new Canvas(stickerBitmap));

                if (!stickerBitmap.isRecycled()) {
                    canvas.drawBitmap(stickerBitmap, 0.0F, 0.0F, null);
                }
            }

            // Restores the canvas to where it was before the block layer was saved.
            canvas.restoreToCount(layer);
            // The millisecond timestamp keeps file names apart across saves.
            String path = ImageUtils.getStoragePath() + "/" + AppConfig.collageKey + System.currentTimeMillis() + ".png";

            try {
                OutputStream fos = new FileOutputStream(new File(path));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                bitmap.recycle();
            } catch (IOException e) {
                // An empty path tells the caller that nothing was written.
                path = "";
                Log.e("CollageActivity", e.getMessage());
            }

            return path;
        }

        /**
         * Centres the collage rect horizontally, and places it below one tab height plus a third
         * of the leftover height. On a 1080x1920 screen with 150px tabs and ratio 1:1, offsetX is
         * 0 and offsetY is 150 + (1920 - 300 - 1080) / 3 = 330.
         */
        private void updateOffsets() {
            PointF p = this.computeRatio();
            this.offsetX = (int) ((float) CollageActivity.this.canvasWidth - p.x * (float) CollageActivity.this.canvasWidth) / 2;
            this.offsetY = (int) ((float) CollageActivity.this.tabHeight + (((float) CollageActivity.this.canvasHeight - (float) (CollageActivity.this.tabHeight * 2) - p.y * (float) CollageActivity.this.canvasWidth) / 3.0F));
        }

        /**
         * Hit-tests from the last item down, because later items are drawn on top. A hit on a new
         * item moves it and its photo and parameter to the end of their arrays, so it draws
         * topmost, then selects it and shows the tools. With 4 items, picking 1 gives the order 0,
         * 2, 3, 1. A miss, or a tap on the selected item, clears the selection.
         */
        private void selectScrapItem(float x, float y, boolean drawEffect) {
            boolean selected = false;
            int count = this.pages.get(this.pageIndex).blocks.length;

            for (int i = (count - 1); i >= 0; i--) {
                if (pages.get(pageIndex).blocks[i].containsPoint(x, y)) {
                    CollageActivity.this.selectedIndex = i;
                    selected = true;
                    break;
                }
            }

            if (this.previousIndex == CollageActivity.this.selectedIndex || !selected) {
                this.clearSelection();
            } else {
                if (CollageActivity.this.selectedIndex >= 0 && CollageActivity.this.selectedIndex < count) {
                    CollageBlock blockSelected = this.pages.get(this.pageIndex).blocks[CollageActivity.this.selectedIndex];
                    Bitmap photoSelected = CollageActivity.this.photos[CollageActivity.this.selectedIndex];
                    Parameter parameterSelected = CollageActivity.this.parameters[CollageActivity.this.selectedIndex];

                    // Items after the selected one shift down by one slot, and the last slot gets
                    // the selected item. Only the current page is reordered.
                    for (int i = 0; i < count; ++i) {
                        if (i >= CollageActivity.this.selectedIndex) {
                            if (i < (count - 1)) {
                                this.pages.get(this.pageIndex).blocks[i] = this.pages.get(this.pageIndex).blocks[i + 1];
                                CollageActivity.this.photos[i] = CollageActivity.this.photos[i + 1];
                                CollageActivity.this.parameters[i] = CollageActivity.this.parameters[i + 1];
                            } else {
                                this.pages.get(this.pageIndex).blocks[i] = blockSelected;
                                CollageActivity.this.photos[i] = photoSelected;
                                CollageActivity.this.parameters[i] = parameterSelected;
                            }
                        }
                    }

                    // The picked item now sits in the last slot, so the selection follows it
                    // there.
                    CollageActivity.this.selectedIndex = count - 1;
                    if (pages.get(0).blocks.length > 0) {
                        CollageActivity.this.mode = EditMode.TOOLS;
                        CollageActivity.this.refreshToolPanel();
                        if (CollageActivity.this.selectedSticker != null) {
                            CollageActivity.this.selectedSticker.setInEdit(false);
                        }
                    }
                }
            }

            // Reads the selected item's x scale for the next pinch.
            if (CollageActivity.this.selectedIndex >= 0) {
                pages.get(pageIndex).blocks[selectedIndex].getValues(matrixValues);
                scaleFactor = matrixValues[0];
            }
            postInvalidate();
        }

        /**
         * heightRatio is ratioHeight / ratioWidth; when that passes 1, both are divided so height
         * becomes 1. 16:9 gives 1 and 0.5625, and 9:16 gives 0.5625 and 1. Callers multiply both
         * by the canvas width.
         */
        private PointF computeRatio() {
            this.heightRatio = 1.0F;
            this.widthRatio = 1.0F;
            this.heightRatio = CollageActivity.this.ratioHeight / CollageActivity.this.ratioWidth;
            if (this.heightRatio > 1.0F) {
                this.widthRatio = 1.0F / this.heightRatio;
                this.heightRatio = 1.0F;
            }

            return new PointF(this.widthRatio, this.heightRatio);
        }

        /**
         * Values past the end wrap to 0, and negative values wrap to the last page. The stored
         * corner radius and spacing are then applied to the newly shown blocks.
         */
        private void setPage(int pos) {
            this.pageIndex = pos;
            if (this.pageIndex >= this.pages.size()) {
                this.pageIndex = 0;
            }

            if (this.pageIndex < 0) {
                this.pageIndex = this.pages.size() - 1;
            }

            this.setCornerRadius(this.cornerRadius);
            this.setSpacing(this.spacing);
        }

        /**
         * Adds one square icon tab per filter. It must run after showFilterDialog assigns
         * filterTabs.
         */
        private void setupFilterTabs() {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = tabHeight;
            params.width = tabHeight;
            for (int i = 0; i < filterResIds.length; i++) {
                TabLayout.Tab tab = filterTabs.newTab();
                View tabItem = View.inflate(CollageActivity.this, R.layout.custom_tab_style, null);
                RelativeLayout rl_tab = (RelativeLayout) tabItem.findViewById(R.id.tab);
                rl_tab.setLayoutParams(params);
                ImageView imageView = new ImageView(CollageActivity.this);
                rl_tab.addView(imageView);
                imageView.setLayoutParams(params);
                imageView.setImageResource(filterResIds[i]);
                tab.setCustomView(tabItem);
                filterTabs.addTab(tab);
            }
            filterTabs.setOnTabSelectedListener(new FilterTabListener());
        }

        /**
         * Removes any pattern shader so the plain color shows. Callers set blurMode 0 themselves.
         */
        private void setFillColor(int newColor) {
            if (this.fillPaint == null) {
                this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            this.fillPaint.setShader(null);
            this.fillPaint.setColor(newColor);
            this.postInvalidate();
        }

        /**
         * Returns the smallest block size on a page. It reads blocks[0] first, so it needs at
         * least one block.
         */
        public float minSpaceUnit(CollageBlock[] blocks) {
            float bestRadio = blocks[0].getMinSize();

            for (CollageBlock block : blocks) {
                float radio = block.getMinSize();
                if (radio < bestRadio) {
                    bestRadio = radio;
                }
            }

            return bestRadio;
        }

        /**
         * Opens the filter dialog on the selected block's original photo, so it needs a selection.
         * Clearing the dim flag keeps the collage visible behind the dialog.
         */
        public void showFilterDialog() {

            MaterialDialog dialog = new MaterialDialog.Builder(CollageActivity.this).title(R.string.strFilter).theme(Theme.LIGHT).titleColor(ContextCompat.getColor(CollageActivity.this, R.color.colorPrimary)).customView(R.layout.layout_filterdialog, false).negativeText(R.string.cancel).positiveText(R.string.ok).onPositive(new FilterApplyCallback()).onNegative(new FilterCancelCallback()).show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            View dialogView = dialog.getCustomView();
            if (dialogView != null) {
                filterView = (GPUImageView) dialogView.findViewById(R.id.imageFilter);
                // The preview's portrait height limit is the canvas width.
                showFilterImage(filterView, CollageActivity.this.photos[CollageActivity.this.selectedIndex], CollageActivity.this.canvasWidth);
                filterTabs = (TabLayout) dialogView.findViewById(R.id.tabFilter);
                filterTabs.getLayoutParams().height = tabHeight;
                setupFilterTabs();
            }
        }

        /**
         * Blurs a third-size copy of the source photo. bySensor switches to framed mode 2 and, for
         * collages, pushes the size slider to its maximum. A successful blur with a non-zero level
         * sets mode 1. Without a source photo a load-failure toast is shown.
         */
        public void applyBlur(int blurLevel, boolean bySensor) {
            Bitmap source = CollageActivity.this.scaleDownBitmap(CollageActivity.this.copySourceBitmap());

            if (source != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                source.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                CollageActivity.this.mode = EditMode.BLUR;
                // The blur strength comes from the blurProgress field; blurLevel only decides
                // whether mode 1 is set.
                this.blurBitmap = BitmapBlur.blur(source, CollageActivity.this.blurProgress, true);
                if (bySensor) {
                    this.blurMode = 2;
                    if (!CollageActivity.this.isScrapBook) {
                        CollageActivity.this.sizeSeekBar.setProgress(CollageActivity.this.sizeSeekBar.getMax());
                    }
                }

                if (this.blurBitmap != null && !this.blurBitmap.isRecycled() && blurLevel != 0) {
                    if (this.blurBitmap != null) {
                        this.updateBlurSourceRect((float) this.blurBitmap.getWidth(), (float) this.blurBitmap.getHeight());
                    }

                    this.postInvalidate();
                    this.blurMode = 1;
                }

                // Panels are refreshed so the blur slider appears, since mode was set to BLUR
                // above.
                CollageActivity.this.refreshPanels();
            } else {
                CollageActivity.this.showToast(CollageActivity.this.getString(R.string.strloadFail));
            }
        }

        /**
         * Does what applyBlur does, but shows the third-size copy without blurring it. A blur
         * level of 0 uses it.
         */
        public void applyUnblurred(boolean bySensor) {
            this.blurBitmap = CollageActivity.this.scaleDownBitmap(CollageActivity.this.copySourceBitmap());
            if (this.blurBitmap != null) {
                if (bySensor) {
                    this.blurMode = 2;
                    if (!CollageActivity.this.isScrapBook) {
                        CollageActivity.this.sizeSeekBar.setProgress(CollageActivity.this.sizeSeekBar.getMax());
                    }
                }

                if (this.blurBitmap != null && !this.blurBitmap.isRecycled()) {
                    if (this.blurBitmap != null) {
                        this.updateBlurSourceRect((float) this.blurBitmap.getWidth(), (float) this.blurBitmap.getHeight());
                    }

                    this.postInvalidate();
                    this.blurMode = 1;
                }

                CollageActivity.this.refreshPanels();
            } else {
                CollageActivity.this.showToast(CollageActivity.this.getString(R.string.strloadFail));
            }
        }

        /**
         * Sets SELECT, which brings back the main tabs and hides every panel, then drops the
         * selection to -1.
         */
        void clearSelection() {
            CollageActivity.this.mode = EditMode.SELECT;
            CollageActivity.this.refreshToolPanel();
            CollageActivity.this.selectedIndex = -1;
            this.postInvalidate();
        }

        /**
         * Draws in order: black backdrop, nested frames, then the fill or blurred background, then
         * the page's blocks through the zoom matrix and a layer in collage mode. The selection
         * border and frame overlay follow. In scrapbook mode the area outside the canvas rect is
         * painted black, hiding items dragged past its edges.
         */
        @Override
        public void onDraw(Canvas canvas) {
            int w = this.getWidth();
            int h = this.getHeight();
            canvas.save();
            // The collage rect starts at the offsets and uses the view width for both sides,
            // scaled by the ratios.
            this.canvasRect.set((float) this.offsetX, (float) this.offsetY, (float) this.offsetX + this.widthRatio * (float) w,
                    (float) this.offsetY + this.heightRatio * (float) w);
            canvas.drawPaint(this.backgroundPaint);
            float gap;
            int i;
            if (this.blurMode == 2) {
                // Frames step in by frameWidth / (frameCount + 1); with 120 and 4 frames, each is
                // 24px inside the last.
                gap = this.frameWidth / (float) (this.frameCount + 1);
                float h1 = this.frameHeight / (float) (this.frameCount + 1);

                for (i = 0; i < this.frameCount; ++i) {
                    this.frameRects[i].set((float) this.offsetX + (float) (i + 1) * gap, (float) this.offsetY + (float) (i + 1) * h1, (float) this.offsetX + this.widthRatio * (float) w - (float) (i + 1) * gap, (float) this.offsetY + this.heightRatio * (float) w - (float) (i + 1) * h1);
                }
            }

            if (this.blurMode == 0) {
                canvas.drawRect(this.canvasRect, this.fillPaint);
            }

            if (this.blurBitmap != null && !this.blurBitmap.isRecycled() && this.blurMode == 1 || this.blurMode == 2) {
                this.backgroundRect.set(this.canvasRect);
                canvas.drawBitmap(this.blurBitmap, this.blurSourceRect, this.backgroundRect, this.bitmapPaint);
                if (this.blurMode == 2) {
                    for (i = 0; i < this.frameCount; ++i) {
                        canvas.drawBitmap(this.blurBitmap, this.blurSourceRect, this.frameRects[i], this.bitmapPaint);
                    }
                }
            }

            if (!CollageActivity.this.isScrapBook) {
                canvas.setMatrix(this.zoomMatrix);
            }

            // Collage blocks draw into one layer so drawInLayer can composite masks against it.
            // Scrapbook items draw straight onto the canvas, and the 0 passed for them is not a
            // save count.
            int layer = !CollageActivity.this.isScrapBook
                    ? canvas.saveLayer(0.0F, 0.0F, (float) w / this.zoom, (float) h / this.zoom, null, Canvas.ALL_SAVE_FLAG)
                    : 0;

            boolean isPageSelected;
            for (i = 0; i < this.pages.get(this.pageIndex).blocks.length; ++i) {
                isPageSelected = i == this.pages.get(this.pageIndex).getSelectedIndex();

                if (CollageActivity.this.isScrapBook) {
                    boolean selected = i == CollageActivity.this.selectedIndex;
                    this.pages.get(this.pageIndex).blocks[i].draw(canvas, w, h, selected);
                } else {
                    this.pages.get(this.pageIndex).blocks[i].drawInLayer(canvas, w, h, layer, isPageSelected);
                }
            }

            // The selection border is drawn only when the page has more than one block.
            if (!CollageActivity.this.isScrapBook && CollageActivity.this.selectedIndex >= 0 && this.pages.get(0).blocks.length > 1) {
                canvas.drawRect(this.pages.get(this.pageIndex).blocks[CollageActivity.this.selectedIndex].rect, this.borderPaint);
            }

            if (this.frameBitmap != null && !this.frameBitmap.isRecycled()) {
                canvas.drawBitmap(this.frameBitmap, (Rect) null, this.frameRect, this.bitmapPaint);
            }

            // Restores the save from the top of onDraw, so the black bands are drawn in plain view
            // coordinates.
            if (CollageActivity.this.isScrapBook) {
                canvas.restore();
                this.topRect.set(0.0F, 0.0F, (float) canvas.getWidth(), this.canvasRect.top);
                this.leftRect.set(0.0F, this.canvasRect.top, this.canvasRect.left, this.canvasRect.bottom);
                this.rightRect.set(this.canvasRect.right, this.canvasRect.top, (float) canvas.getWidth(), this.canvasRect.bottom);
                this.bottomRect.set(0.0F, this.canvasRect.bottom, (float) canvas.getWidth(), (float) canvas.getHeight());
                canvas.drawRect(this.topRect, this.backgroundPaint);
                canvas.drawRect(this.leftRect, this.backgroundPaint);
                canvas.drawRect(this.rightRect, this.backgroundPaint);
                canvas.drawRect(this.bottomRect, this.backgroundPaint);
            }

        }

        /**
         * Feeds the scale, tap and, for scrapbooks, rotation detectors before its own handling. It
         * then drives drag, rotate-and-resize and delete for the selected block, and returns true
         * so that it keeps receiving the rest of the gesture.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x;
            float y;
            int action;
            this.scaleDetector.onTouchEvent(event);
            this.gestureDetector.onTouchEvent(event);
            if (CollageActivity.this.isScrapBook) {
                CollageActivity.this.rotationDetector.onTouchEvent(event);
            }

            action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The selection at press time lets the tap handlers tell a new selection from
                    // a repeated tap.
                    this.previousIndex = CollageActivity.this.selectedIndex;
                    x = event.getX();
                    y = event.getY();
                    this.lastX = x;
                    this.lastY = y;
                    this.pointerId = event.getPointerId(0);
                    if (CollageActivity.this.isScrapBook && CollageActivity.this.selectedIndex >= 0) {
                        this.lastTouch.set(x, y);
                        this.pivot = this.pages.get(this.pageIndex).blocks[CollageActivity.this.selectedIndex].getCenter();
                        if (this.pivot != null) {
                            this.startAngle = -CollageUtils.angle(x, y, this.pivot[0], this.pivot[1]);
                        }

                        // Which handle was hit decides the move: the resize handle rotates and
                        // scales, and the delete handle asks for confirmation on release.
                        this.isResizing = this.pages.get(this.pageIndex).blocks[CollageActivity.this.selectedIndex].isOnResizeHandle(x, y);
                        this.isDeleting = this.pages.get(this.pageIndex).blocks[CollageActivity.this.selectedIndex].isOnDeleteHandle(x, y);
                        break;
                    }
                    // without a selected scrapbook item the press is handled like a release
                case MotionEvent.ACTION_UP:
                    this.pointerId = 1;
                    // Deletion is confirmed only on release after a press on the delete handle.
                    if (this.isDeleting) {
                        CollageActivity.this.confirmDelete();
                    }
                    this.isResizing = false;
                    this.isDeleting = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!this.isDeleting) {
                        event.findPointerIndex(this.pointerId);
                        x = event.getX();
                        y = event.getY();
                        // A drag that starts with nothing selected first tries to select under the
                        // finger, so it can move that block at once.
                        if (CollageActivity.this.selectedIndex < 0) {
                            this.selectAt(x, y, false);
                        }

                        if (CollageActivity.this.selectedIndex >= 0) {
                            // Rotates by the change in angle around the item's centre, and scales
                            // by the ratio of the new distance from the centre to the last one:
                            // 100 to 120 gives 1.2. Below minScale only growing steps (ratio over
                            // 1) are applied.
                            if (CollageActivity.this.isScrapBook && this.isResizing) {
                                this.pivot = this.pages.get(this.pageIndex).blocks[CollageActivity.this.selectedIndex].getCenter();
                                float newAngle = -CollageUtils.angle(x, y, this.pivot[0], this.pivot[1]);
                                this.pages.get(this.pageIndex).blocks[CollageActivity.this.selectedIndex].rotate(this.startAngle - newAngle);
                                this.startAngle = newAngle;
                                float nsx = (float) Math.sqrt((x - this.pivot[0]) * (x - this.pivot[0]) + (y - this.pivot[1]) * (y - this.pivot[1]));
                                float dist = (float) Math.sqrt((this.lastTouch.x - this.pivot[0]) * (this.lastTouch.x - this.pivot[0]) + (this.lastTouch.y - this.pivot[1]) * (this.lastTouch.y - this.pivot[1]));
                                float csx = nsx / dist;
                                float scale = this.pages.get(this.pageIndex).blocks[CollageActivity.this.selectedIndex].getScale();
                                if (scale >= this.minScale || scale < this.minScale && csx > 1.0F) {
                                    this.pages.get(this.pageIndex).blocks[CollageActivity.this.selectedIndex].scale(csx, csx);
                                    this.lastTouch.set(x, y);
                                }
                                this.invalidate();
                                return true;
                            }

                            // A plain drag moves the selected block by the finger's movement since
                            // the last event.
                            this.pages.get(this.pageIndex).blocks[CollageActivity.this.selectedIndex].translate(x - this.lastX, y - this.lastY);
                            this.lastX = x;
                            this.lastY = y;
                            this.invalidate();
                        }
                    }
                    break;
                // A cancelled gesture resets the handle flags without opening the delete
                // confirmation.
                case MotionEvent.ACTION_CANCEL:
                    this.pointerId = 1;
                    this.isResizing = false;
                    this.isDeleting = false;
                    break;
                default:
                    break;
            }
            // After every event, if this action's pointer is the tracked one, the last position is
            // reset to pointer 0's position and its id is tracked.
            this.lastAngle = 0.0F;
            int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int id = event.getPointerId(pointerIndex);
            if (id == this.pointerId) {
                pointerIndex = 0;
                this.lastX = event.getX(pointerIndex);
                this.lastY = event.getY(pointerIndex);
                this.pointerId = event.getPointerId(pointerIndex);
            }
            return true;
        }
    }

    /**
     * Decodes the chosen photos off the main thread behind a dialog that cannot be cancelled. It
     * then creates the collage view and the tab rows on the main thread, or closes the activity
     * when nothing loaded.
     */
    private class LoadPhotosTask extends AsyncTask<Bundle, Integer, Void> {

        private ProgressDialog progressDialog;
        private Bundle extras;
        /**
         * Number of photos that actually decoded. onPostExecute checks it before it builds
         * anything.
         */
        private int count = 0;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CollageActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Bundle... params) {
            extras = params[0];
            isScrapBook = extras.getBoolean("is_scrap_book", false);
            // Ids and orientations are parallel arrays: degrees[i] is the rotation for ids[i].
            long[] ids = extras.getLongArray("photo_id_list");
            int[] degrees = extras.getIntArray("photo_orientation_list");
            count = 0;
            // Without an id list, a single file path can be given. It yields one photo, or none
            // when it cannot be decoded.
            if (ids == null) {
                String path = extras.getString("selected_image_path");
                if (path != null) {
                    count = 1;
                    photos = new Bitmap[count];
                    photos[0] = CollageUtils.decodeFile(path,
                            CollageUtils.computeImageSize(CollageActivity.this, Math.max(count, 3), 1500.0F), isScrapBook);
                    if (photos[0] == null) {
                        count = 0;
                    }
                }
            } else {
                count = ids.length;
                photos = new Bitmap[count];
                int maxDim = Math.max(count, 3);
                int size = CollageUtils.computeImageSize(CollageActivity.this, maxDim, 1500.0F);
                int loseCount = 0;

                for (int i = 0; i < count; i++) {
                    Bitmap bitmap = CollageUtils.loadImage(CollageActivity.this, ids[i],
                            degrees[i], size, isScrapBook);
                    if (bitmap != null) {
                        photos[i] = bitmap;
                    } else {
                        loseCount++;
                    }
                }

                // Photos that failed to load are dropped and the order of the others is kept: 5
                // ids with index 2 failing give 4 photos.
                if (loseCount > 0) {
                    int photoCount = count - loseCount;
                    Bitmap[] newPhotos = new Bitmap[photoCount];
                    int next = 0;
                    for (int i = 0; i < count; i++) {
                        if (photos[i] != null) {
                            newPhotos[next++] = photos[i];
                        }
                    }
                    count = photoCount;
                    photos = newPhotos;
                }
            }

            // Created after compaction so there is one Parameter per kept photo.
            parameters = new Parameter[count];
            for (int i = 0; i < parameters.length; i++) {
                parameters[i] = new Parameter();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The progress dialog is closed on every path, even when loading failed, and an
                // error while closing is only printed.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no photo, a failure toast is shown and the activity finishes before any view
            // depends on photos.
            if (count <= 0) {
                showToast(getResources().getString(R.string.strloadFail));
                finish();
                return;
            }
            // Scrapbooks have no layout tabs, and their blocks need the delete and resize icons
            // and a shadow before CollageView builds them.
            if (isScrapBook) {
                layoutTabs.setVisibility(View.GONE);
                cancelIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cancle);
                resizeIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.resize);

                shadowDrawable = (NinePatchDrawable) ContextCompat
                        .getDrawable(CollageActivity.this, R.drawable.shadow8);
            }

            // Built only now, because its constructor lays out blocks from the decoded photos.
            collageView = new CollageView(CollageActivity.this, canvasWidth,
                    canvasHeight);
            mirrorLayout.addView(collageView);
            RelativeLayout mainViewEdit = (RelativeLayout) findViewById(R.id.rlMainMainViewEdit);
            mainViewEdit.bringToFront();

            RelativeLayout actionbarMain = (RelativeLayout) findViewById(R.id.actionbarCustom);
            LinearLayout banner = (LinearLayout) findViewById(R.id.banner_container);
            banner.bringToFront();

            //Load Ad Banner
            bannerAd = new AdView(CollageActivity.this, "YOUR_BANNER_PLACEMENT_ID",
                    AdSize.BANNER_HEIGHT_50);
            // The banner is added to its container before loading starts.
            banner.addView(bannerAd);
            bannerAd.loadAd();

            actionbarMain.getLayoutParams().height = tabHeight;
            actionbarMain.bringToFront();

            // The layout icon row is chosen by the number of photos that loaded.
            addLayoutTabs(CollageLayouts.icons[count - 1]);

            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
            appBarLayout.bringToFront();

            // The tab rows are built after isScrapBook is known from the extras, since each row's
            // tabs depend on it.
            setupMainTabs();
            setupToolTabs();

            // This sets the starting mode again, so refreshPanels shows the ratio tabs for a
            // scrapbook and the layout tabs for a collage.
            mode = isScrapBook ? EditMode.RATIO : EditMode.LAYOUT;

            refreshPanels();
        }
    }
}
