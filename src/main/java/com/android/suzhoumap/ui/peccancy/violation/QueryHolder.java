/*
 * Holds one plate row's views for QueryResultAdapter so recycled rows skip the view lookups.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.widget.ImageView;
import android.widget.TextView;

final class QueryHolder {
	
	public TextView plateView;
	
	public TextView countView;
	
	public TextView amountView;
	
	public TextView dateView;

	ImageView deleteButton;
	
	ImageView detailButton;
}
