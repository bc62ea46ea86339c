/*
 * Adapts an inner ListAdapter for a SwipeListView. getView reuses a recycled SwipeItemLayout when
 * the inner adapter returns the same content view; otherwise it builds a new row with a fresh menu
 * filled by createMenu. Every other adapter call, observer registration included, goes straight to
 * the inner adapter, so counts, ids and view types are its own. The adapter is also the click
 * listener of every menu it builds.
 */
package com.zalraria.ui.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter so each row is a SwipeItemLayout carrying a menu made by createMenu. The
 * inner adapter gets back its own row as convertView.
 */
public abstract class SwipeMenuAdapter implements WrapperListAdapter,
        SwipeMenuView.OnSwipeItemClickListener {
    private final Context context;
    private final ListAdapter adapter;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public abstract void createMenu(SwipeMenu menu);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView of any other kind counts as no recycled row, so the inner adapter then
        // gets null.
        SwipeItemLayout layout = convertView instanceof SwipeItemLayout ? (SwipeItemLayout) convertView : null;
        View content = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
        // A new layout is built when nothing was recycled or the inner adapter returned a
        // different view, because the old layout would still hold stale content.
        if (layout == null || layout.getContentView() != content) {
            SwipeMenu menu = new SwipeMenu(context);
            createMenu(menu);
            // Both casts require the parent to be a SwipeListView; any other parent throws
            // ClassCastException.
            SwipeMenuView menuView = new SwipeMenuView(menu, (SwipeListView) parent);
            menuView.setOnSwipeItemClickListener(this);
            layout = new SwipeItemLayout(content, menuView, (SwipeListView) parent);
        } else if (layout.isOpen()) {
            layout.closeMenu();
        }
        // Set on every call because a reused menu may still carry the previous row's position.
        layout.getMenuView().setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
