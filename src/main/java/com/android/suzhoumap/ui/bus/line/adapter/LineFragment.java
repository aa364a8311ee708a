/*
 * Shows one direction of a bus line as a fragment page: the line name, plus a StopListAdapter list
 * of the route's transfer stations scrolled near the route's line index. Tapping a stop opens
 * StationActivity. Views are looked up in onCreateView, so setRoute must come after it, or
 * titleText and stationList are still null.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.logic.bus.model.StopDetail;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.ui.bus.station.StationActivity;

public final class LineFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	public RouteDetail route;
	public ProgressBar progressBar;
	public RelativeLayout loadingLayout;
	public StopListAdapter stationAdapter;
	public TextView loadingText;
	private ListView stationList;
	private TextView titleText;
	
	public final RouteDetail getRoute() {
		return route;
	}

	public final void setRoute(RouteDetail route) {
		this.route = route;
		if (route != null) {
			titleText.setText(route.getLineName());
			stationAdapter = new StopListAdapter(this, route.getTransferStations());
			stationList.setAdapter(stationAdapter);
			// A line index of -1 leaves the scroll alone. Otherwise the index is kept about two
			// rows from the top. With 20 stops, index 1 selects 0, index 18 (above 17) selects 15,
			// and index 10 selects 8. The start check runs first, so a small index always selects
			// 0.
			if (route.getLineIndex() != -1) {
				if (route.getLineIndex() < 3) {
					stationList.setSelection(0);
				} else if (route.getLineIndex() > route.getTransferStations()
						.size() - 3) {
					stationList.setSelection(route.getTransferStations()
							.size() - 5);
				} else {
					stationList.setSelection(route.getLineIndex() - 2);
				}
			}
			stationList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bus_fragment_line, container, false);
		stationList = (ListView) v.findViewById(R.id.stationList);
		titleText = (TextView) v.findViewById(R.id.line_title);
		loadingLayout = (RelativeLayout) v.findViewById(R.id.loadingLayout);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		loadingText = (TextView) v.findViewById(R.id.loadingText);

		if (this.route == null) {
			return v;
		}
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// The Stand is filled from the stop as the setters pair them: openTime to code, direction
		// to district, lineName to type, and zone to imageUrl. It is then passed under the key
		// "FStation".
		StopDetail stop = ((StopListAdapter) l.getAdapter()).getStop(position);
		Stand stand = new Stand();
		stand.setCode(stop.getOpenTime());
		stand.setDistrict(stop.getDirection());
		stand.setType(stop.getLineName());
		stand.setImageUrl(stop.getZone());
		Intent intent = new Intent(getActivity(), StationActivity.class);
		intent.putExtra("FStation", stand);
		startActivity(intent);
	}
}
