/*
 * Keeps the views of one transfer-segment child row so that RouteAdapter.getChildView finds them
 * once per inflated row and reads them back from the row's tag on reuse. The walk, transit and
 * bike blocks are switched on and off by visibility for each segment type.
 */
package com.android.suzhoumap.ui.bus.transfer.listener;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChildViewHolder 
{
	LinearLayout bikeBlock;
	LinearLayout transferBlock;
	final RouteAdapter owner;
	LinearLayout stepBlock;
	TextView title;
	TextView detail;
	TextView unit;
	ImageView icon;
	LinearLayout tagLayout;
	TextView upLabel;
	TextView upStation;
	ImageView upIcon;
	TextView downLabel;
	TextView downStation;
	RelativeLayout walkBlock;
	TextView walkText;
	ImageView walkIcon;
	TextView bikeCountStart;
	LinearLayout bikeBlockStart;
	TextView bikeCountEnd;
	LinearLayout bikeBlockEnd;
	TextView typeLabel;
	
	ChildViewHolder(RouteAdapter owner) 
	{
		this.owner = owner;
	}
}
