/*
 * Binds a string array to a spinner, using one layout resource for both the closed view and every
 * drop-down row.
 */
package com.fentetra.qibla.compass.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows each option of a settings spinner in the given layout, whose root is a TextView, both
 * closed and in the drop-down list.
 */
public class SpinnerItemAdapter extends ArrayAdapter<String> {

    public SpinnerItemAdapter(Context context, int layout, String[] items) {
        super(context, layout, items);
        setDropDownViewResource(layout);
    }
}
