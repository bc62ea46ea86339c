/*
 * List adapter over strings: items come from a List or from varargs, count and item lookups read
 * that list, and each item's id is its position.
 */
package com.zalraria.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Starts empty so getCount returns 0 when no items are given; a null or empty argument keeps
     * this list.
     */
    protected List<String> items = new ArrayList<String>();

    public StringListAdapter(Context context, List<String> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (list != null && list.size() > 0) {
            // Keeps the caller's list object itself, so later changes the caller makes to it show
            // through the adapter.
            this.items = list;
        }
    }

    public StringListAdapter(Context context, String... values) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (values != null && values.length > 0) {
            // Arrays.asList wraps the varargs array in a fixed-size list, so items built this way
            // cannot grow or shrink.
            this.items = Arrays.asList(values);
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie in 0..getCount()-1, otherwise the list throws
        // IndexOutOfBoundsException.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return null;
    }

}
