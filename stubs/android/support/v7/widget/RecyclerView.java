// Stands in for android.support.v7.widget.RecyclerView (recyclerview-v7), with the members the app
// calls. No recycling: on each layout
// after setAdapter/notifyDataSetChanged every row is created and bound into a LinearLayout held by
// a ScrollView (vertical) or HorizontalScrollView (horizontal), per the LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item views sit in an inner LinearLayout under a scroller, not as direct children of this view as
 * in RecyclerView, so getChildCount and getChildAt here see only the scroller; each rebind also
 * fires detach, then attach, for every row.
 */
public class RecyclerView extends FrameLayout {
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnChildAttachStateChangeListener> attachListeners = new ArrayList<>();
    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout rows;
    private boolean dirty;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildContainer(LinearLayoutManager.VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        layoutManager = layout;
        buildContainer(layout == null ? LinearLayoutManager.VERTICAL : layout.orientation);
    }

    /**
     * owner holds only the latest RecyclerView, so an adapter shared by two views notifies only
     * the last one; RecyclerView registers an observer per view and notifies each.
     */
    public void setAdapter(Adapter newAdapter) {
        if (adapter != null && adapter.owner == this) adapter.owner = null;
        adapter = newAdapter;
        if (adapter != null) adapter.owner = this;
        dataChanged();
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        attachListeners.add(listener);
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) return holder;
        }
        throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
    }

    private void buildContainer(int orientation) {
        clearRows();
        removeAllViews();
        rows = new LinearLayout(getContext());
        FrameLayout scroller;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            rows.setOrientation(LinearLayout.HORIZONTAL);
            scroller = new HorizontalScrollView(getContext());
            scroller.addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            rows.setOrientation(LinearLayout.VERTICAL);
            scroller = new ScrollView(getContext());
            scroller.addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dataChanged();
    }

    void dataChanged() {
        dirty = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dirty) bindRows();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void clearRows() {
        if (rows == null) return;
        rows.removeAllViews();
        List<ViewHolder> old = new ArrayList<>(holders);
        holders.clear();
        for (ViewHolder holder : old) {
            holder.position = -1;
            for (OnChildAttachStateChangeListener l : new ArrayList<>(attachListeners)) {
                l.onChildViewDetachedFromWindow(holder.itemView);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void bindRows() {
        dirty = false;
        clearRows();
        if (adapter == null) return;
        boolean reverse = layoutManager != null && layoutManager.reverseLayout;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            adapter.onBindViewHolder(holder, i);
            holder.position = i;
            holders.add(holder);
            rows.addView(holder.itemView, reverse ? 0 : rows.getChildCount());
            for (OnChildAttachStateChangeListener l : new ArrayList<>(attachListeners)) {
                l.onChildViewAttachedToWindow(holder.itemView);
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (owner != null) owner.dataChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        /**
         * Keeps the index from the last bind until the next layout, even after
         * notifyDataSetChanged, while RecyclerView gives NO_POSITION (-1) in that gap.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }
}
