/*
 * Builds the favourites screen from locally stored stations and lines, then fills in each entry's
 * cost when path data reaches the activity's handler. onResume reads every stored Stand and, for
 * each, the lines listed under its district, copying fields of both into one StopPoint per
 * station-line pair. The list goes to FavoriteAdapter at once, and a StationRefresher is posted to
 * run half a second later. onHandlerMessage matches incoming StationDetail stops back to those
 * StopPoints and redraws the list, while initLogic gives BusApi and BikeAroundTask the activity's
 * handler.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bike.request.BikeAroundTask;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.collect.model.StopPoint;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.storage.StationDao2;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bus.BusActivity;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends BasicActivity implements
		OnClickListener, OnItemClickListener,FavoriteClickListener {

	private ListView listView;
	private Button backButton;
	TextView emptyView;
	private FavoriteAdapter adapter;
	private TextView busButton;
	private List pendingFavorites = null;
	/**
	 * Holds the StopPoints built in onResume; onHandlerMessage updates their sequence in place.
	 */
	List favorites;
	private BikeAroundTask bikeManager;
	List stations;
	private List loadedStations = new ArrayList();
	private List selectedStations = null;
	private List busList = null;
	private List bikeList = null;
	private List routeList = null;
	private List shareList = null;
	BusApi favoriteManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_layout);
		findViewById(R.id.titlebar);
		TextView titleView = (TextView) this.findViewById(R.id.title_text);
		titleView.setText(getString(R.string.my_favorite));
		backButton = (Button) this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		busButton = (TextView) findViewById(R.id.bus_btn);
		busButton.setOnClickListener(this);
		this.emptyView = ((TextView) this.findViewById(R.id.empty_text));
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is created once and kept across resumes; only its items are replaced below.
		if (adapter == null) {
			adapter = new FavoriteAdapter(this, this);
			listView.setAdapter(adapter);
		}

		// Progress is shown and dismissed within this method, as the store reads below run
		// synchronously on this thread.
		showProgress(null, getString(R.string.loading));
		List stopPoints = new ArrayList();
		stations = StationDao2.getInstance().listStations();
		// One StopPoint is made per station-line pair: a station with 3 lines in its district
		// yields 3 entries, and a station with none yields no entry.
		for ( int i = 0 ; i < stations.size() ; i++){
			Stand stand = (Stand)stations.get(i);
			List lines = LineDao.getInstance().listLines(stand.getDistrict());
			for ( int j = 0 ; j < lines.size() ; j++ ) {
				Line line = (Line)lines.get(j);
				StopPoint stopPoint = new StopPoint();
				// Fields are copied under other names: the StopPoint address holds the stand's
				// district, which onHandlerMessage compares with the StationDetail guid, and
				// imageUrl holds the line's start name, compared with each path's start stop.
				stopPoint.setType(stand.getAddress());
				stopPoint.setDistrict(stand.getType());
				stopPoint.setLongitude(stand.getLongitude());
				stopPoint.setLatitude(stand.getLatitude());
				stopPoint.setAddress(stand.getDistrict());
				stopPoint.setAlias(stand.getCode());
				stopPoint.setName(stand.getName());
				stopPoint.setOpenTime(line.getEndName());
				stopPoint.setRemark(line.getName());
				stopPoint.setPhone(line.getCode());
				stopPoint.setStatus(line.getAlias());
				stopPoint.setImageUrl(line.getStartName());
				// -1000 stays as the sequence until a matching path cost replaces it in
				// onHandlerMessage.
				stopPoint.setSequence(-1000);
				stopPoint.setDescription(stand.getImageUrl());
				stopPoints.add(stopPoint);
			}
		}
		dismissProgress();
		this.favorites = stopPoints;
		// The empty text is visible only when no StopPoint was built.
		if ((this.favorites != null) && (this.favorites.size() > 0)) {
			this.emptyView.setVisibility(View.GONE);
		} else {
			this.emptyView.setVisibility(View.VISIBLE);
		}
		this.adapter.setItems(this.favorites);
		this.adapter.notifyDataSetChanged();
		// Runs a StationRefresher for this activity 500 ms later on this thread's looper, after
		// the list has already been filled.
		new Handler().postDelayed(new StationRefresher(this), 500L);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		// For message 2181 the payload is a StationDetail; each favourite whose address equals its
		// guid takes the cost of the first path whose start stop equals the favourite's imageUrl.
		// A favourite with address "A" and imageUrl "S" gets the cost of the first path starting
		// at "S" in detail "A"; unmatched favourites keep -1000.
		case 2181:
			StationDetail stationDetail  = (StationDetail) msg.obj;
			List stops = stationDetail.getStops(); 
			for ( int i = 0 ; i < favorites.size() ; i++) {
				StopPoint sp = (StopPoint)favorites.get(i);
				String stationId = ((StopPoint)favorites.get(i)).getAddress();
				String from = ((StopPoint)favorites.get(i)).getImageUrl();
				
				if ( stationId.equals(stationDetail.getGuid())) {
					for ( int j = 0 ; j < stops.size() ; j++) {
						PathInfo pi = (PathInfo)stops.get(j);
						if ( from.equals(pi.getStartStop())) {
							sp.setSequence(pi.getCost());
							break;
						}
					}
				}
			}
			adapter.setItems(favorites);
			adapter.notifyDataSetChanged();
			break;
		}
		// Progress is dismissed for every message, including codes other than 2181.
		dismissProgress();
	}

	@Override
	protected final void initLogic() {
		favoriteManager = new BusApi();
		// Both helpers are given this activity's handler to post their results to.
		favoriteManager.setHandler(getHandler());

		bikeManager = new BikeAroundTask();
		bikeManager.setHandler(getHandler());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.bus_btn:
			// The intent that started this screen is reused with BusActivity as its target, so its
			// extras carry over.
			Intent intent = getIntent();
			intent.setClass(this, BusActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void onCancelCareListener(View view){}
}
