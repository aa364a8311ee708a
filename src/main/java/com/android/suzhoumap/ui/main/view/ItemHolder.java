/*
 * Keeps the line_txt TextView of a recycled SelectableListAdapter row, so getView skips
 * findViewById.
 */
package com.android.suzhoumap.ui.main.view;

import android.widget.TextView;

public final class ItemHolder {
    public TextView textView;
    final SelectableListAdapter owner;

    public ItemHolder(SelectableListAdapter selectableListAdapter)
    {
        owner = selectableListAdapter;
    }
}
