/*
 * Base for list adapters that keep their rows in a list of T and leave only getView to subclasses.
 * A list passed in is kept by reference, not copied; an array passed in is copied into the
 * adapter's own list.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表公共Adapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Subclasses read rows from this list by position in getView.
     */
    protected List<T> items;
    protected Context context;

    public BaseListAdapter(Context context) {
        items = new ArrayList<T>();
        this.context = context;
    }

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public BaseListAdapter(Context context, T[] items) {
        this.context = context;
        setItemArray(items);
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Clears the current list before copying, so a list handed in earlier through setItems is
     * emptied as well. A null list, as in the array constructor, is first replaced by a new
     * ArrayList.
     */
    public void setItemArray(T[] items) {
        if (this.items == null)
            this.items = new ArrayList<T>();
        this.items.clear();
        synchronized (items) {
            for (int i = 0; i < items.length; i++) {
                this.items.add(items[i]);
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return items.size();
    }
}
