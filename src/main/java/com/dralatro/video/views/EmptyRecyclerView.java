/*
 * setAdapter moves the observer from the old adapter to the new one. Every full change, insertion
 * or removal then calls updateEmptyView, which shows either the list or the empty view. Item
 * changes and moves are not observed, because they do not change the count.
 */
package com.dralatro.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that shows another view instead of itself while its adapter is empty.
 */
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;

    /**
     * A single observer instance, so unregister removes exactly what register added.
     */
    public final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Without this, the old adapter would keep toggling the views after being replaced.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Both setters refresh the views, so setAdapter and setEmptyView can be called in either
        // order.
        updateEmptyView();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    public void updateEmptyView() {
        if (emptyView != null) {
            // No adapter counts as empty. Without an empty view, the list's visibility is left
            // alone.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
