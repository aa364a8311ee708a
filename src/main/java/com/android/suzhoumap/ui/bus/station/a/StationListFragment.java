/*
 * Shows one station's bus lines in a ListView, with a loading layout, an empty view and an arrow
 * shown for stations in service. bindStation must run after onCreateView has found the views. It
 * builds a new StationListAdapter, attaches it and then measures the total height of the list.
 */
package com.android.suzhoumap.ui.bus.station.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.StationDetail;

public final class StationListFragment extends Fragment{

	public RelativeLayout loadingLayout;
	public ProgressBar progressBar;
	public TextView emptyView;

	private ListView listView;
	private ImageView arrowView;
	private int listHeight;
	public StationDetail stationInfo;
	public StationListAdapter adapter;
	String stationName;
	
	public final StationDetail getStationInfo() {
		return stationInfo;
	}
	
	/**
	 * Both fields are stored before the null check, so a null argument still overwrites them;
	 * nothing else changes in that case.
	 */
	public final void bindStation(StationDetail sDetail, String name) {
		stationInfo = sDetail;
		stationName = name;
		if (stationInfo == null || stationName == null)
			return;
		
		// The arrow is only ever made visible here, never hidden.
		if (stationInfo.isInService())
			arrowView.setVisibility(View.VISIBLE);
		
		// Each call replaces the adapter, which also resets the expanded row to none.
		adapter = new StationListAdapter(this, stationInfo, stationInfo.getStops());
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		/* measure height */
		ListView lv = listView;
		ListAdapter la = lv.getAdapter();
		int h = 0;
		int mw = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < la.getCount(); i++) {
			// Passing null makes each row inflate a fresh view, so measuring leaves the list's
			// shown rows alone.
			View view = la.getView(i, null, lv);
			view.measure(mw, MeasureSpec.UNSPECIFIED);
			h += view.getMeasuredHeight();
		}
		// Row heights plus one divider per gap, e.g. three 60px rows with 2px dividers give 180 +
		// 2 × 2 = 184.
		listHeight = h + (la.getCount() - 1) * lv.getDividerHeight();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.station_list, container, false);
		loadingLayout = (RelativeLayout)rootView.findViewById(R.id.ll);
		progressBar = (ProgressBar) rootView.findViewById(R.id.load_progress);
		emptyView = (TextView)rootView.findViewById(R.id.empty);
		listView = (ListView) rootView.findViewById(R.id.list);
		arrowView = (ImageView) rootView.findViewById(R.id.arrow_layout);

		if(stationInfo != null){
			
		}
		return rootView;
	}
}
