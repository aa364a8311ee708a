/*
 * Feeds a Gallery with one card per Stand in the list given to setItems, or one placeholder card
 * when that list is null or empty. getView inflates gallery_item only when no recycled view is
 * passed in, caches its child views in a ViewHolder stored as the view's tag, and sets the card
 * width to AppDroid's screenWidth minus 100. It then fills the card from the Stand at that
 * position, choosing a lines layout or a stops layout by whether getPhone returns "0" or "1".
 */
package com.android.suzhoumap.ui.main.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;

import java.util.List;

public final class GalleryAdapter extends BaseAdapter {

	/**
	 * Stores only the list reference; getView casts each element to Stand, so the list must hold
	 * Stand objects.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	public final int getCount() {
		// Reports 1 for a null or empty list so the gallery still shows one placeholder card; e.g.
		// null gives 1, three stands give 3.
		return items == null || items.size() == 0 ? 1 : items.size();
	}
	
	public final Object getItem(int position) {
		// Returns the boxed position rather than the Stand, so callers must read items themselves.
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return (long)position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled card, so each child is looked up once and
		// kept in a ViewHolder; recycled cards reuse it and skip findViewById.
		if(convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.bus_name);
			holder.addressView = (TextView)convertView.findViewById(R.id.bus_address);
			holder.iconView = (ImageView)convertView.findViewById(R.id.btn_clock);
			holder.distanceView = (TextView)convertView.findViewById(R.id.total_stops);
			holder.priceView = (TextView)convertView.findViewById(R.id.stops_left);
			holder.statusView = (TextView)convertView.findViewById(R.id.remaining_time);
			holder.contentProgress = (ProgressBar)convertView.findViewById(R.id.content_progress);
			holder.loadingProgress = (ProgressBar)convertView.findViewById(R.id.loading_progress);
			holder.remainingView = (TextView)convertView.findViewById(R.id.remaining_stops);
			holder.routeLayout = (RelativeLayout)convertView.findViewById(R.id.route_view);
			holder.resultLayout = (RelativeLayout)convertView.findViewById(R.id.result_layout);
			holder.expandedLayout = (RelativeLayout)convertView.findViewById(R.id.expanded_layout);
			holder.emptyLayout = (RelativeLayout)convertView.findViewById(R.id.empty_layout);
			holder.linesLayout = (LinearLayout)convertView.findViewById(R.id.llt_bus_lines);
			holder.stopsLayout = (LinearLayout)convertView.findViewById(R.id.llt_bus_stops);
			holder.rightText = (TextView)convertView.findViewById(R.id.text_stops);
			holder.leftText = (TextView)convertView.findViewById(R.id.side_left);
			boolean bFlag1 = false;
			boolean bFlag2 = false;
			if (AppDroid.getInstance().screenWidth % 108 == 0)
				bFlag1 = true;
			if (AppDroid.getInstance().screenHeight % 48 == 0)
				bFlag2 = true;
			
			// Width is screenWidth minus 100 with wrap-content height; e.g. a screenWidth of 1080
			// gives 980-wide cards.
			convertView.setLayoutParams(new GalleryView$LayoutParams(AppDroid.getInstance().screenWidth - 100));
			// The holder stored here is read back from the tag in the else branch when this card
			// is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Both branches set the visibility of the result, expanded and empty layouts, because a
		// recycled card may arrive showing the other state.
		if(items != null && items.size() != 0) {

			holder.expandedLayout.setVisibility(View.VISIBLE);
			holder.emptyLayout.setVisibility(View.GONE);
			holder.resultLayout.setVisibility(View.VISIBLE);
			List stands = items;
			holder.titleView.setText(((Stand)stands.get(position)).getCode());
			// A phone value of "0" selects the lines view: first clock mark, lines layout shown,
			// and distanceView listing the stand's lines.
			if("0".equals(((Stand)stands.get(position)).getPhone())) {
				holder.iconView.setBackgroundResource(R.drawable.ic_clock_mark_1);
				holder.stopsLayout.setVisibility(View.GONE);
				holder.linesLayout.setVisibility(View.VISIBLE);
				holder.distanceView.setVisibility(View.VISIBLE);
				List bikes = ((Stand)stands.get(position)).getBikes();
				StringBuilder bikeNo = new StringBuilder();
				// Drops the last character of each line name and joins the rest with '/'; e.g.
				// names "12A" and "30B" build "12/30/".
				for(int i=0;i<bikes.size();i++)
				{
					String strName = ((Line)bikes.get(i)).getName();
					bikeNo.append(strName.subSequence(0, strName.length()-1)+"/");
				}
				// Trims the trailing '/' so the example shows "12/30"; with no lines the text is
				// not set, so a recycled card keeps its previous text.
				if(bikeNo.toString().length()>0)
					holder.distanceView.setText(bikeNo.toString().substring(0, bikeNo.toString().length()-1));
			}
			else if("1".equals(((Stand)stands.get(position)).getPhone())) {
				holder.iconView.setBackgroundResource(R.drawable.ic_clock_mark_2);
				holder.stopsLayout.setVisibility(View.VISIBLE);
				holder.linesLayout.setVisibility(View.GONE);
				holder.distanceView.setVisibility(View.GONE);
				holder.leftText.setText("...");
				holder.rightText.setText("...");
			}
			
		} else {
			// Placeholder card for the single position getCount reports when there are no items.
			holder.iconView.setBackgroundResource(R.drawable.ic_clock_mark_n);
			holder.emptyLayout.setVisibility(View.VISIBLE);
			holder.resultLayout.setVisibility(View.GONE);
			holder.expandedLayout.setVisibility(View.GONE);
		}
        
		return convertView;
	}

	private List items;
	/**
	 * Holder from the latest getView call, replaced on each call.
	 */
	private ViewHolder holder;
	private Context context;
	private int selectedPosition;

	
	public GalleryAdapter(Context context) {
		this.selectedPosition = -1;
		this.context = context;
	}
}
