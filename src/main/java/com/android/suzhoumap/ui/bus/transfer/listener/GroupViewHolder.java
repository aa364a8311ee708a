/*
 * Holds one route header row's views, found once when RouteAdapter.getGroupView inflates the row
 * and read back from the view's tag when the row is recycled.
 */
package com.android.suzhoumap.ui.bus.transfer.listener;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GroupViewHolder 
{
	ImageView dividerIcon;
	
	LinearLayout toggleArea;
	
	TextView indexText;
	final RouteAdapter owner;
	TextView startText;
	TextView endText;
	LinearLayout routeLayout;
	public TextView durationText;
	ImageView expandIcon;
	TextView moreText;
	
	GroupViewHolder(RouteAdapter owner) 
	{
		this.owner = owner;
	}
}
