// Stands in for android.support.v7.widget.RecyclerView (recyclerview-v7), including the shrunk
// nested names the app uses: a_2 = Adapter, w = ViewHolder; a(listener) =
// addOnChildAttachStateChangeListener, b(view) = getChildViewHolder. No recycling: on each layout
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

public class RecyclerView extends FrameLayout {
    private final List<w> holders = new ArrayList<>();
    private final List<OnChildAttachStateChangeListener> attachListeners = new ArrayList<>();
    private a_2 adapter;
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

    public void setAdapter(a_2 newAdapter) {
        if (adapter != null && adapter.owner == this) adapter.owner = null;
        adapter = newAdapter;
        if (adapter != null) adapter.owner = this;
        dataChanged();
    }

    /** addOnChildAttachStateChangeListener */
    public void a(OnChildAttachStateChangeListener listener) {
        attachListeners.add(listener);
    }

    /** getChildViewHolder */
    public w b(View child) {
        for (w holder : holders) {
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
        List<w> old = new ArrayList<>(holders);
        holders.clear();
        for (w holder : old) {
            holder.position = -1;
            for (OnChildAttachStateChangeListener l : new ArrayList<>(attachListeners)) l.b(holder.itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private void bindRows() {
        dirty = false;
        clearRows();
        if (adapter == null) return;
        boolean reverse = layoutManager != null && layoutManager.reverseLayout;
        int count = adapter.a();
        for (int i = 0; i < count; i++) {
            w holder = adapter.a(this, adapter.getItemViewType(i));
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            adapter.a(holder, i);
            holder.position = i;
            holders.add(holder);
            rows.addView(holder.itemView, reverse ? 0 : rows.getChildCount());
            for (OnChildAttachStateChangeListener l : new ArrayList<>(attachListeners)) l.a(holder.itemView);
        }
    }

    /** Adapter under its shrunk name: a() = getItemCount, a(parent, type) = onCreateViewHolder,
     *  a(holder, position) = onBindViewHolder. */
    public abstract static class a_2<VH extends w> {
        RecyclerView owner;

        public abstract int a();

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (owner != null) owner.dataChanged();
        }
    }

    /** Adapter under its full names; hands the shrunk calls to them. */
    public abstract static class Adapter<VH extends ViewHolder> extends a_2<VH> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        @Override
        public final int a() {
            return getItemCount();
        }

        @Override
        public final VH a(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        @Override
        public final void a(VH holder, int position) {
            onBindViewHolder(holder, position);
        }
    }

    /** ViewHolder under its shrunk name: e() = getAdapterPosition. */
    public abstract static class w {
        public final View itemView;
        int position = -1;

        public w(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int e() {
            return position;
        }
    }

    public abstract static class ViewHolder extends w {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** a(view) = onChildViewAttachedToWindow, b(view) = onChildViewDetachedFromWindow. */
    public interface OnChildAttachStateChangeListener {
        void a(View view);

        void b(View view);
    }
}
