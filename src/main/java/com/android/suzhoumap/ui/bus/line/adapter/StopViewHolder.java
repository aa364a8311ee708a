/*
 * Caches a StopListAdapter row's four text views, stored as the row's tag.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.widget.TextView;

final class StopViewHolder {
	TextView stopNameText;
	TextView currentBadge;
	TextView openTimeText;
	TextView stopCodeText;
	final StopListAdapter owner;

	StopViewHolder(StopListAdapter adapter) {
		this.owner = adapter;
	}
}
