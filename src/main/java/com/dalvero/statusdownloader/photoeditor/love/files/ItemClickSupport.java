/*
 * Adds item click handling to a RecyclerView by putting listeners on the child views instead of in
 * the adapter. attach keeps one ItemClickSupport per RecyclerView in a view tag and registers a
 * child-attach listener. Each child that attaches gets the shared click and long-click listeners
 * if the matching callback is set. Those listeners look up the child's adapter position and pass
 * it, with the RecyclerView and the view, to the callback.
 */
package com.dalvero.statusdownloader.photoeditor.love.files;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvero.statusdownloader.photoeditor.love.R;

public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new ChildAttachListener();
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemClickListener onItemClickListener;

    private View.OnClickListener itemClickListener = new ItemClickListener();
    private View.OnLongClickListener itemLongClickListener = new ItemLongClickListener();

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View view);
    }

    private ItemClickSupport(RecyclerView recyclerView) {
         this.recyclerView = recyclerView;
         // Storing itself in the tag makes a later attach on the same RecyclerView return this
         // instance rather than register a second attach listener.
         this.recyclerView.setTag(R.id.item_click_support, this);
         this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    // Reuses the instance already stored as a tag on the RecyclerView, if any
    public static ItemClickSupport attach(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        return support == null ? new ItemClickSupport(recyclerView) : support;
    }

    /**
     * Returns this so the call can be chained after attach.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
        ChildAttachListener() {
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Listeners are put on views only when they attach. Set the callback before the
            // children attach: views already on screen get no click listener until they detach and
            // attach again.
            if (onItemClickListener != null) {
                view.setOnClickListener(itemClickListener);
            }
            if (onItemLongClickListener != null) {
                view.setOnLongClickListener(itemLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    }

    class ItemLongClickListener implements View.OnLongClickListener {
        ItemLongClickListener() {}

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed, so normal handling goes on.
            if (onItemLongClickListener == null) {
                return false;
            }
            return onItemLongClickListener.onItemLongClick(recyclerView, recyclerView.getChildViewHolder(view).getAdapterPosition(), view);
        }
    }

    class ItemClickListener implements View.OnClickListener {

        ItemClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while adapter changes
                // are pending, so the callback can receive -1.
                onItemClickListener.onItemClick(recyclerView, recyclerView.getChildViewHolder(view).getAdapterPosition(), view);
            }
        }
    }
}
