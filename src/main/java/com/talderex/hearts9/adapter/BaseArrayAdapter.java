package com.talderex.hearts9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * ArrayAdapter whose subclasses bind rows from the item itself. Rows are not built from a layout
 * resource here; each subclass inflates its own.
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    private final LayoutInflater mInflater;

    public BaseArrayAdapter(Context context) {
        super(context, 0);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(getItem(position), mInflater, position, convertView, parent);
    }

    /**
     * Returns the row for item, reusing convertView when it is not null.
     */
    public abstract View getView(T item, LayoutInflater inflater, int position, View convertView, ViewGroup parent);
}
