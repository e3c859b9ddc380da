// Stands in for android.support.design.widget.TabLayout (design support library), with the
// members the app calls. Tabs are views in a LinearLayout inside this
// HorizontalScrollView; a click or Tab.select() changes the selection and tells the listener.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private int mode = MODE_FIXED;
    private ColorStateList textColors;
    private Tab selected;
    private OnTabSelectedListener listener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        // The indicator colour comes only from the theme's colorAccent, or white without one. This
        // stub ignores the tabIndicatorColor attribute, which the design library's TabLayout
        // reads.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        indicatorPaint.setColor(a.getColor(0, Color.WHITE));
        a.recycle();
        // Only tabMode is read from XML here, by raw value and by name in any namespace, and only
        // scrollable or 0 select scrollable. The design library reads tabMode and its other tab
        // attributes as styled attributes.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("tabMode".equals(attrs.getAttributeName(i))) {
                    String v = attrs.getAttributeValue(i);
                    mode = "scrollable".equals(v) || "0".equals(v) ? MODE_SCROLLABLE : MODE_FIXED;
                }
            }
        }
        setTabMode(mode);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** The first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        if (tab.parent != this) throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabParams());
        tab.view.setSelected(false);
        if (tabs.size() == 1) selectTab(tab);
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
        for (Tab tab : tabs) tab.update();
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selected = null;
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setTabMode(int tabMode) {
        mode = tabMode;
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : tabs) tab.view.setLayoutParams(tabParams());
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        listener = l;
    }

    private LinearLayout.LayoutParams tabParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void selectTab(Tab tab) {
        if (tab == selected) {
            if (tab != null && listener != null) listener.onTabReselected(tab);
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) old.view.setSelected(false);
        if (tab != null) {
            tab.view.setSelected(true);
            if (mode == MODE_SCROLLABLE && getWidth() > 0) {
                smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0);
            }
        }
        invalidate();
        if (old != null && listener != null) listener.onTabUnselected(old);
        if (tab != null && listener != null) listener.onTabSelected(tab);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null && indicatorHeight > 0 && selected.view.getWidth() > 0) {
            int left = strip.getLeft() + selected.view.getLeft();
            canvas.drawRect(left, getHeight() - indicatorHeight, left + selected.view.getWidth(),
                    getHeight(), indicatorPaint);
        }
    }

    public static final class Tab {
        final TabLayout parent;
        final LinearLayout view;
        int position = -1;
        private CharSequence text;
        private Drawable icon;
        private View customView;

        Tab(TabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            update();
            return this;
        }

        public Tab setIcon(int resId) {
            icon = parent.getContext().getDrawable(resId);
            update();
            return this;
        }

        public int getPosition() {
            return position;
        }

        public Tab setCustomView(View custom) {
            customView = custom;
            update();
            return this;
        }

        public void select() {
            parent.selectTab(this);
        }

        void update() {
            view.removeAllViews();
            if (customView != null) {
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                view.addView(customView);
                return;
            }
            if (icon != null) {
                ImageView iconView = new ImageView(view.getContext());
                iconView.setImageDrawable(icon);
                view.addView(iconView);
            }
            if (text != null) {
                TextView textView = new TextView(view.getContext());
                textView.setText(text);
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(2);
                if (parent.textColors != null) textView.setTextColor(parent.textColors);
                view.addView(textView);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
