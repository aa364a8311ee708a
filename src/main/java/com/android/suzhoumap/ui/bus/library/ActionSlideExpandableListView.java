/*
 * Wraps a caller's adapter so each row can open and close a body section. bindAdapter installs a
 * wrapper that passes counts, items, ids and observers through to the given adapter. Its getView
 * hooks up the row's toggle view. The set of open positions is shared between getView and the
 * click handlers, so open state survives row reuse.
 */
package com.android.suzhoumap.ui.bus.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.suzhoumap.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ListView of panels: each row's header (R.id.expandable_toggle_button) shows or hides the row's
 * body (R.id.expandable), and the listener is told the body and the row position after each
 * toggle.
 */
public class ActionSlideExpandableListView extends ListView {
    private PanelStateListener listener;
    private List items;
    /**
     * Positions whose body is open; a row built for a position restores its visibility from here.
     */
    private final Set<Integer> expanded = new HashSet<Integer>();

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemActionListener(PanelStateListener l) {
        this.listener = l;
    }

    /** Shows the adapter's panels; items is the data the panels are built from. */
    public void bindAdapter(final ListAdapter adapter, List items) {
        this.items = items;
        // Cleared on each bind so positions opened for old data do not open rows of the new data.
        expanded.clear();
        setAdapter(new BaseAdapter() {
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                // Observers go to the inner adapter, so its data-change notices reach this list.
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
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = adapter.getView(position, convertView, parent);
                final View toggle = row.findViewById(R.id.expandable_toggle_button);
                final View body = row.findViewById(R.id.expandable);
                // A row lacking either view is returned as built, with no toggle.
                if (toggle != null && body != null) {
                    // Set on every call because a recycled convertView may carry the open state of
                    // another position.
                    body.setVisibility(expanded.contains(position) ? View.VISIBLE : View.GONE);
                    // A new listener on each call binds the click to this row's current position.
                    toggle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips visibility, then records it; e.g. tapping row 3 while closed
                            // shows the body, adds 3 to the set and reports (body, 3), and a
                            // second tap hides it and removes 3.
                            body.setVisibility(body.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            if (body.getVisibility() == View.VISIBLE) {
                                expanded.add(position);
                            } else {
                                expanded.remove(position);
                            }
                            if (listener != null) {
                                listener.onStateChanged(body, position);
                            }
                        }
                    });
                }
                return row;
            }
        });
    }
}
