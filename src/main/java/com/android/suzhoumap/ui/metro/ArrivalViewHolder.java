/*
 * Keeps the views of one nested arrival row so that ArrivalListAdapter looks them up once per
 * inflated row and reads them back from the view tag on reuse. ArrivalListAdapter.getView fills
 * the view fields directly; the constructor sets only the adapter reference.
 */
package com.android.suzhoumap.ui.metro;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ArrivalViewHolder {
	TextView groupTitle;
	View headerDivider;
	ImageView arrow;
	public ImageView arrowIcon;
	View lineDivider;
	TextView directionText;
	LinearLayout toggleArea;
	LinearLayout headerLayout;
	HorizontalScrollView scrollView;
	LinearLayout expandContainer;
	public TextView destinationText;
	public TextView etaPrefix;
	TextView minutesText;
	View separator;
    TextView statusText;
    public TextView timeRangeText;
    public TextView lastTimeText;
    public TextView suffixText;
    public TextView prefixText;
	final ArrivalListAdapter adapter;

	ArrivalViewHolder(ArrivalListAdapter arrivalAdapter) {
		adapter = arrivalAdapter;
	}
}
