/*
 * Adds each item's icon, taken from a parallel array, to the left of its text in the stock dialog
 * row.
 */
package com.example.A.B.See.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A dialog list whose rows show their icon to the left of their text.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {
    /**
     * Read as images[position], so there must be at least as many images as items.
     */
    private Integer[] images;

    public ArrayAdapterWithIcon(Context context, String[] items, Integer[] images) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // A zero id means no drawable, so only the left side gets one.
        view.setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0);
        return view;
    }
}
