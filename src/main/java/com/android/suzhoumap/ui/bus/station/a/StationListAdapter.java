/*
 * Binds a station's bus lines to rows that show each line's name and a stops-away status. One row
 * at a time can be expanded into a panel of favorite and reminder buttons. selectedPosition, which
 * ItemSelectListener sets, picks that row. Each bind re-creates the row's click listeners and
 * reads BusWatchDao to show whether the line is watched. The listeners reach the hosting fragment
 * through the fragment field.
 */
package com.android.suzhoumap.ui.bus.station.a;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.logic.database.BusWatchDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StationListAdapter extends BaseAdapter{
	/**
	 * Untyped list; each element is cast to PathInfo when a row is bound.
	 */
	private List items;
	/**
	 * Index of the expanded row, or -1 when no row is expanded.
	 */
	int selectedPosition = -1;
	final StationListFragment fragment;
	private com.android.suzhoumap.logic.bus.model.StationDetail stationInfo;
	private LayoutInflater inflater;
	private Map cache;
	
	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}
	
	public StationListAdapter(StationListFragment fragment,
			StationDetail stationInfo, List items) {
		super();
		this.cache = new HashMap();
		this.fragment = fragment;
		this.items = items;
		this.stationInfo = stationInfo;
		inflater = LayoutInflater.from(AppDroid.getInstance().getApplicationContext());
	}

	@Override
	public final int getCount() {
		// A null list counts as empty instead of throwing.
		return (items == null ? 0 : items.size());
	}
	
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.station_list_item, null);
			holder = new ItemViewHolder(this);

			holder.expandPanel = convertView.findViewById(R.id.expand_content);
			holder.favoriteButton =  (Button) convertView.findViewById(R.id.bus_favorite);
			holder.remindButton =  (Button) convertView.findViewById(R.id.bus_reminder);
			holder.lineButton =  (Button) convertView.findViewById(R.id.bus_line);
			holder.mapButton =  (Button) convertView.findViewById(R.id.map_button);
			holder.rowView = convertView.findViewById(R.id.station_layout);
			holder.nameView = (TextView) convertView.findViewById(R.id.station_name);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			// Storing the holder as the row's tag lets the else branch reuse it when the row is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Lines named "K" or "S08" get a disabled map button; since rows are recycled, the else
		// branch must re-enable it for every other line.
		if("K".equals(((PathInfo) items.get(position)).getLineName())
				||"S08".equals(((PathInfo) items.get(position)).getLineName())){
			holder.mapButton.setEnabled(false);
		}else{
			holder.mapButton.setEnabled(true);
		}
		/* name */
		PathInfo item = (PathInfo) items.get(position);
		String name = item.getStartTime();
		holder.nameView.setText(name);

		/* set status */
		if (item.getCost() == -1) {
			/* awaiting departure */
			holder.statusView.setText("待发");
			holder.statusView.setTextColor(Color.RED);
		} else if (item.getCost() == -2) {
			// A cost of -2 shows the no-operation-data text.
			holder.statusView.setText("无运营数据");
			holder.statusView.setTextColor(Color.BLACK);
		} else if (item.getCost() == 0) {
			holder.statusView.setText("...");
		} else if (item.getCost() == -100) {
			// A cost of -100 shows the no-real-time-information text.
			holder.statusView.setText("暂无实时信息");
			holder.statusView.setTextColor(Color.BLACK);
		} else {
			// Any other cost is shown as a stop count, e.g. 3 gives "3站".
			holder.statusView.setText(item.getCost() + "站");
			holder.statusView.setTextColor(Color.BLACK);
		}
		
		/* tapping a row selects it; the selected row's panel toggles open or closed */
		holder.rowView.setOnClickListener(new ItemSelectListener(this,position));
		
		/* add listeners */
		holder.lineButton.setOnClickListener(new LineClickListener(this,item));
		// Line and map listeners are attached on every bind, whether or not the row is expanded.
		holder.mapButton.setOnClickListener(new LineMapClickListener(this,item));
		// Every bind of the selected row shows its panel open. ItemSelectListener clears the
		// selection when the open row is tapped again.
		if(selectedPosition == position){
			holder.expandPanel.setVisibility(View.VISIBLE);
			// Favorite and reminder listeners are attached only to the expanded row, whose panel
			// is the only one visible.
			holder.favoriteButton.setOnClickListener(new FavoriteButtonListener(this,item));
			holder.remindButton.setOnClickListener(new RemindSettingClickListener(this,item));
			// The watch state is read again on every bind, and the tag set here is what
			// FavoriteButtonListener tests to choose between save and delete.
			if (BusWatchDao.getInstance().hasWatch(fragment.stationInfo.getName(),
					fragment.stationInfo.getGuid(), item.getStartStop())) {
				holder.favoriteButton.setBackgroundResource(R.drawable.favorite_active);
				holder.favoriteButton.setTag(holder.favoriteButton.getId());
			}else{
				
				holder.favoriteButton.setBackgroundResource(R.drawable.favorite_normal);
				holder.favoriteButton.setTag(null);
			}
		}else{
			holder.expandPanel.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
