/*
 * Shows the bus stops and bike rental points around one metro station's exits. onCreate requests
 * the exits for the "stationId" Intent extra. Every result comes back as a Message handled by
 * onHandlerMessage. A successful exit load builds one round button per exit, then uses the first
 * exit's coordinates to start the bus-stop and bike searches. loadState records which of the three
 * loads succeeded, and the two index maps hold each result under an exit index, with a null value
 * marking a slot still waiting. A queue of first-visit overlays is cleared one tap at a time,
 * after which the tag is marked visited in prefs.
 */
package com.android.suzhoumap.ui.metro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.bike.request.BikeAroundTask;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.bus.model.LineList;
import com.android.suzhoumap.logic.metro.model.ExitMetroInfo;
import com.android.suzhoumap.logic.metro.request.MetroExitLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.PrefsAccessor;
import com.ant.liao.GifView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetroExitAroundActivity extends BasicActivity implements
		OnClickListener {

	/**
	 * Read from the launching Intent; reused by the refresh button when the exit request has to be
	 * retried.
	 */
	private String stationId;

	private TextView titleView;
	private Button backButton;

	
	BusApi metroRouteLogic;
	BikeAroundTask bikeRentalLogic;

	private LinearLayout metroLayout;
	private View refreshView;
	private TextView emptyText;
	private ProgressBar loadingBar;
	private MetroExitLogic metroExitLogic;

	
	@Override
	protected final void initLogic() {

		// Every request object gets this activity's handler, so its success or failure arrives in
		// onHandlerMessage under one of the FLAG_* codes below.
		metroExitLogic = new MetroExitLogic();
		metroExitLogic.setHandler(getHandler());

		metroRouteLogic = new BusApi();
		metroRouteLogic.setHandler(getHandler());

		bikeRentalLogic = new BikeAroundTask();
		bikeRentalLogic.setHandler(getHandler());

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate calls metroExitLogic right after super.onCreate, so initLogic must already have
		// created it by then.
		setContentView(R.layout.metro_exit_around_activity);
		metroLayout = (LinearLayout) findViewById(R.id.ll_metro_exit_container);

		this.titleView = ((TextView) findViewById(R.id.tv_title));
		this.backButton = ((Button) findViewById(R.id.btn_back));
		this.refreshView = findViewById(R.id.iv_refresh);

		this.emptyText = (TextView) findViewById(R.id.iv_empty);
		this.loadingBar = (ProgressBar) findViewById(R.id.pb_loading);

		Intent intent = getIntent();

		this.stationId = intent.getStringExtra("stationId");
		String stationName = intent.getStringExtra("stationName");

		// The exit request starts before the title and listeners are set; its answer is handled
		// later through the handler.
		metroExitLogic.requestGateways(stationId);
		this.titleView.setText(stationName);

		backButton.setOnClickListener(this);
		refreshView.setOnClickListener(this);

		// On a first visit, queue one overlay step whose map hides both the detail text and the
		// overlay view, 8 being View.GONE, when it is applied.
		if (!PrefsAccessor.getPrefs().isVersionVisited(
				tag)) {
			HashMap localHashMap = new HashMap();
			localHashMap.put(findViewById(R.id.tv_overlay_detail), Integer
					.valueOf(8));
			localHashMap.put(findViewById(R.id.overlay_metro_exit_view),
					Integer.valueOf(8));
			this.pendingOverlays.add(localHashMap);
		} else {
			findViewById(R.id.overlay_metro_exit_view).setVisibility(View.GONE);
		}

		findViewById(R.id.overlay_metro_exit_view).setOnClickListener(this);

	}

	/**
	 * Returns the last run of ASCII letters and digits, or "" if there is none; for "Exit 3B" it
	 * returns "3B", and for "A, gate 2" it returns "2". A null input makes matcher throw.
	 */
	private static String extractLastAlphanumeric(String inputWord) {
		String value = "";
		Pattern pattern = Pattern.compile("[A-Za-z0-9]+");
		Matcher matcher = pattern.matcher(inputWord);
		while (matcher.find()) {
			value = matcher.group();
		}
		return value;
	}

	/**
	 * Rounds to the nearest pixel; at density 2.0, 5dp gives 10.5, which the cast truncates to 10.
	 */
	private int dpToPx(float dp) {
		return (int) (dp * (getResources().getDisplayMetrics().density) + 0.5f);
	}

	// Resets all exit buttons and marks the selected one.
	static void highlightExitButton(int selected, List buttons) {
		// The selected index must lie inside the list, or get(selected) throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < buttons.size(); ++i) {
			((Button) buttons.get(i))
					.setBackgroundResource(R.drawable.circle_exit_xml);
		}
		((Button) buttons.get(selected))
				.setBackgroundResource(R.drawable.circle_exit_selected_xml);
	}

	/**
	 * With no arguments it dismisses any open dialog. Otherwise the first argument is the message,
	 * the optional second is the title, and a single dialog is created lazily and reused.
	 */
	void showProgress(String... stringArray) {
		if ((stringArray == null) || (stringArray.length == 0)) {

			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
		} else {

			if (this.progressDialog == null) {
				this.progressDialog = new ProgressDialog(this);
			}
			this.progressDialog.setMessage(stringArray[0]);

			if (1 < stringArray.length)
				this.progressDialog.setTitle(stringArray[1]);

			if (!this.progressDialog.isShowing())
				this.progressDialog.show();
		}
	}

	private ProgressDialog progressDialog;
	/**
	 * Message.what codes that route handler messages to the cases in onHandlerMessage.
	 */
	private static final int FLAG_METRO_ROUTE_REQUST_SUCCESS = 2012;
	private static final int FLAG_METRO_ROUTE_REQUST_FAIL = 2013;
	private static final int FLAG_BIKE_RENTAL_REQUEST_FAIL = 2021;
	private final String tag = "MetroExitAroundActivity";
	private static final int FLAG_EXIT_GATEWAY_REQUEST_FAIL = 2091;
	private static final int FLAG_EXIT_GATEWAY_REQUEST_SUCCESS = 2090;
	private static final int FLAG_BIKE_RENTAL_REQUEST_SUCCESS = 2020;

	List metroButtons;
	private List metroExitList;
	private LineList exitResult;
	private List bikeList;

	/**
	 * True only when all three slots are nonzero; {1,1,0} returns false at index 2.
	 */
	private boolean allLoaded() {

		int i = 0;
		while (true) {
			if (i >= this.loadState.length)
				return true;
			if (this.loadState[i] == 0)
				break;
			++i;
		}
		return false;
	}

	/**
	 * Keyed by exit index. A key mapped to null is a request still waiting, which the success
	 * handlers fill through findFirstEmptyKey/findFirstEmptyIndex.
	 */
	Map metroResultsByIndex = new HashMap();
	Map bikeResultsByIndex = new HashMap();

	// Load state of exits, bus stops and bike stations (1 = loaded).
	int[] loadState = new int[3];

	@Override
	protected final void onHandlerMessage(Message message) {
		super.onHandlerMessage(message);

		int msgType = message.what;
		switch (msgType) {
		case FLAG_EXIT_GATEWAY_REQUEST_SUCCESS: {
			truing_circumjacent(message);
			break;
		}

		case FLAG_EXIT_GATEWAY_REQUEST_FAIL: {
			falsing_ring(message);
			break;
		}

		case FLAG_METRO_ROUTE_REQUST_SUCCESS: {

			// The result is kept in exitResult and marked loaded even when no slot is waiting; it
			// is only drawn if a null slot is found.
			this.exitResult = ((LineList) message.obj);
			this.loadState[1] = 1;


			showProgress(new String[0]);

			this.refreshView.setVisibility(View.GONE);

			if (!PrefsAccessor.getPrefs().isVersionVisited(tag)) {
				View overlayLayer = findViewById(R.id.overlay_metro_exit_view);
				// Alpha 150 out of 255 makes the guide overlay partly see-through.
				overlayLayer.getBackground().setAlpha(150);
				overlayLayer.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.overlay_metro_exit_view)
						.setVisibility(View.GONE);
			}

			int index = findFirstEmptyKey(metroResultsByIndex);
			if (-1 != index) {
				metroResultsByIndex.put(index, exitResult);
				showMetroExits(index);
			}
			break;
		}

		// Failure clears loadState[1], so the refresh branch retries the bus search before the
		// bike one.
		case FLAG_METRO_ROUTE_REQUST_FAIL: {

			this.loadState[1] = 0;
			
			showProgress(new String[0]);
			
			LinearLayout metroItemContainer = (LinearLayout) findViewById(R.id.ll_metro_exit_item_container);
			metroItemContainer.removeAllViews();
			
			TextView stateInfoText = new TextView(this);
			
			stateInfoText.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			
			// The object's text is compared with "1300" to choose the specific 500-metre no-stops
			// message over the generic failure text.
			if (message.obj != null && "1300".equals(message.obj.toString())) {
				stateInfoText.setText("500米范围内无公交站点");
			} else {
				stateInfoText.setText("数据加载失败");
			}
			metroItemContainer.addView(stateInfoText);
			break;
		}

		case FLAG_BIKE_RENTAL_REQUEST_SUCCESS: {
			
			this.bikeList = ((List) message.obj);
			this.loadState[2] = 1;

			
			showProgress(new String[0]);
			
			// Unlike the bus-stop success path, the refresh icon and overlay change here only once
			// all three loads have succeeded.
			if (allLoaded()) {
				this.refreshView.setVisibility(View.GONE);
				if (!PrefsAccessor.getPrefs().isVersionVisited(
						this.tag)) {
					View overlayLayer = findViewById(R.id.overlay_metro_exit_view);
					overlayLayer.getBackground().setAlpha(150);
					overlayLayer.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.overlay_metro_exit_view).setVisibility(View.GONE);
				}
			}
			
			int index = findFirstEmptyIndex(bikeResultsByIndex);
			if (-1 != index) {
				bikeResultsByIndex.put(index, bikeList);
				showBikeStations(index);
			}
			break;
		}

		case FLAG_BIKE_RENTAL_REQUEST_FAIL: {

			this.loadState[2] = 0;
			
			showProgress(new String[0]);
			
			LinearLayout exitContainer = (LinearLayout) findViewById(R.id.ll_bike_rental_item_container);
		
			exitContainer.removeAllViews();
			
			TextView stateInfoText = new TextView(this);
			stateInfoText.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
		
			// Same "1300" check as the bus-stop failure, but this shows the 300-metre bike
			// message.
			if (message.obj != null && "1300".equals(message.obj.toString())) {
				stateInfoText.setText("300米范围内无自行车租赁点");
			} else {
				stateInfoText.setText("数据加载失败");
			}
			exitContainer.addView(stateInfoText);
			break;
		}
		}

	}

	/**
	 * Handles a successful exit list. The list must be non-empty, because the first exit's
	 * coordinates seed both follow-up searches.
	 */
	private void truing_circumjacent(Message msg) {

		this.metroExitList = ((List) msg.obj);

		this.loadState[0] = 1;
		this.refreshView.setVisibility(View.GONE);

		LinearLayout ll_line1 = (LinearLayout) super
				.findViewById(R.id.ll_exit_line);
		LinearLayout ll_line2 = (LinearLayout) super
				.findViewById(R.id.ll_exit_line2);

		metroButtons = new ArrayList();

		for (int i = 0; i < this.metroExitList.size(); ++i) {

			Button btn = new Button(this);

			double longitude = ((ExitMetroInfo) this.metroExitList.get(i))
					.getLongitude();
			double latitude = ((ExitMetroInfo) this.metroExitList.get(i))
					.getAltitude();

			ExitAroundClickListener click = new ExitAroundClickListener(this,
					i, longitude, latitude);
			btn.setOnClickListener(click);
			// Every button starts unselected, and the first exit is preselected, matching the slot
			// 0 used for the searches below.
			btn.setBackgroundResource(R.drawable.circle_exit_xml);
			if (i == 0)
				btn.setBackgroundResource(R.drawable.circle_exit_selected_xml);

			// Buttons are 40dp square with a 5dp right gap. The first five go in the top row and
			// the rest in the second, so seven exits give rows of 5 and 2.
			LayoutParams lp = new LinearLayout.LayoutParams(this.dpToPx(40),
					this.dpToPx(40));
			lp.setMargins(0, 0, this.dpToPx(5), 0);
			btn.setGravity(Gravity.CENTER);

			String exitName = extractLastAlphanumeric(((ExitMetroInfo) this.metroExitList
					.get(i)).getExitName());
			btn.setText(exitName);

			btn.setLayoutParams(lp);
			if (i < 5) {
				ll_line1.addView(btn);
			} else {
				ll_line2.addView(btn);
			}
			this.metroButtons.add(btn);
		}

		double longitude_ent = ((ExitMetroInfo) this.metroExitList.get(0))
				.getLongitude();
		double latitude_ent = ((ExitMetroInfo) this.metroExitList.get(0))
				.getAltitude();

		// Marks slot 0 as waiting so the bus and bike success handlers know where to store and
		// render their results.
		metroResultsByIndex.put(0, null);
		bikeResultsByIndex.put(0, null);

		int distance_metro = 500;
		int catalog_metro = 4;
		this.metroRouteLogic.searchPoiByCategory(longitude_ent, latitude_ent,
				distance_metro, catalog_metro);

		// This first bike search passes -1 as its last argument, while the refresh path passes
		// 300.
		this.bikeRentalLogic.searchAround(longitude_ent, latitude_ent,
				longitude_ent, latitude_ent, -1);

	}

	/**
	 * Both branches hide the loading bar and show emptyText. That visible emptyText is also what
	 * lets the refresh click act.
	 */
	private void falsing_ring(Message msg) {

		this.loadState[0] = 0;

		String msg_flag = "1107";
		String reason_get = "";

		if (msg.obj != null) {
			reason_get = msg.obj.toString();
		}
		// A failure object reading "1107" gets the dedicated no-information text; any other value,
		// or null, gets the load_fail string.
		if (msg_flag.equals(reason_get)) {

			this.loadingBar.setVisibility(View.GONE);
			this.emptyText.setVisibility(View.VISIBLE);
			this.emptyText.setText("暂无出入口周边信息");
		} else {

			this.loadingBar.setVisibility(View.GONE);
			this.emptyText.setVisibility(View.VISIBLE);
			this.emptyText.setText(R.string.load_fail);
		}

	}

	/**
	 * The slot at index must hold a non-null LineList, or getItems() throws. The container is
	 * cleared first, so repeated calls replace the rows instead of adding to them.
	 */
	void showMetroExits(int index) {
		LineList sourceLine = (LineList) metroResultsByIndex.get(index);

		LinearLayout metroExitContainer = (LinearLayout) findViewById(R.id.ll_metro_exit_item_container);
		metroExitContainer.removeAllViews();

		for (int i = 0; i < sourceLine.getItems().size(); ++i) {
			RelativeLayout exitItem = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.bus_nearby_metro_exit_item_view, null);

			LinearLayout.LayoutParams line_param = new LinearLayout.LayoutParams(
					-1, dpToPx(1));
		
			String stopItem = ((LineDetail) sourceLine.getItems()
					.get(i)).getEndStop();

			String mTicket = ((LineDetail) sourceLine.getItems().get(i))
					.getTicketType();
			String itemDes = ((LineDetail) sourceLine.getItems().get(i))
					.getDescription();
			((LineDetail) sourceLine.getItems().get(i))
					.getInterval();
			((LineDetail) sourceLine.getItems().get(i))
					.getCode();
			// Each row's click listener gets that row's ticket type, end stop and description.
			exitItem.setOnClickListener(new StationOpenClickListener(this,
					mTicket, stopItem, itemDes));

			TextView TicketName = (TextView) exitItem
					.findViewById(R.id.bus_metro_exit_des_0);
			TextView mEnd = (TextView) exitItem
					.findViewById(R.id.bus_metro_exit_des_1);

			String tvTicket = ((LineDetail) sourceLine.getItems().get(i))
					.getTicketType();
			String tvEnd = ((LineDetail) sourceLine.getItems().get(i))
					.getEndStop();
			TicketName.setText(tvTicket);
			mEnd.setText(tvEnd);

			TextView mDistance = (TextView) exitItem
					.findViewById(R.id.bus_metro_exit_dis_0);
		
			String metroDistance = ((LineDetail) sourceLine.getItems().get(i))
					.getStatus();	
			
			// getStatus() is shown as the distance with a metre suffix appended.
			mDistance.setText(metroDistance + "米");
		
			metroExitContainer.addView(exitItem);

			// Dividers are 1dp tall and match the parent's width. They go only between rows, so n
			// rows get n-1 dividers.
			if (sourceLine.getItems().size() - 1 != i) {
				ImageView line = new ImageView(this);
				line.setBackgroundColor(super.getResources().getColor(
						R.color.line_color));
				line.setLayoutParams(line_param);

				metroExitContainer.addView(line);
			}
		}
	}

	/**
	 * Renders the bike list stored at index. Each row shows the name, the distance, and the
	 * available and parked counts, each count as a number or an animated placeholder.
	 */
	final void showBikeStations(int index) {

		List sourceList = (List) bikeResultsByIndex.get(index);

		LinearLayout exitItemContainer = (LinearLayout) findViewById(R.id.ll_bike_rental_item_container);
		exitItemContainer.removeAllViews();

		for (int idx = 0; idx < sourceList.size(); ++idx) {
			LinearLayout lineLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.bus_nearby_bike_rental_item_view, null);

			TextView bikeName = (TextView) lineLayout
					.findViewById(R.id.bus_bike_rental_name);
			String name = ((BikeInfo) sourceList.get(idx))
					.getName();
			bikeName.setText(name);

			TextView itemDistance = (TextView) lineLayout
					.findViewById(R.id.bus_bike_rental_distance);

			String mDistance = ((BikeInfo) sourceList.get(idx)).getDistance();
			if (mDistance != null) {
				// Drops everything from the first dot, so "123.45" is shown as "123米". A null
				// distance leaves the field blank.
				mDistance = mDistance.split("\\.")[0];
				itemDistance.setText(mDistance + "米");
			} else {
				itemDistance.setText("");
			}

			TextView indNum = (TextView) lineLayout
					.findViewById(R.id.bus_bike_rental_column_num);
			GifView indGif = (GifView) lineLayout
					.findViewById(R.id.bus_bike_rental_column_gif);

			int availBikeCount = ((BikeInfo) sourceList.get(idx)).getAvailBikeCount();

			// -1 means the count is not in the data: the GIF view replaces the number and is
			// loaded with the bike GUID, but only if it is non-null.
			if (-1 != availBikeCount) {

				indNum.setText(availBikeCount + "");
				indNum.setVisibility(View.VISIBLE);
				indGif.setVisibility(View.GONE);
			} else {

				indNum.setVisibility(View.GONE);
				indGif.setVisibility(View.VISIBLE);

				String column_flag = ((BikeInfo) sourceList.get(idx))
						.getBikeGuid();
				if (column_flag != null) {

					GifLoadTask gifTask = new GifLoadTask(this, indGif,
							column_flag);

					gifTask.execute(new String[0]);
				}

			}

			TextView rowNum = (TextView) lineLayout
					.findViewById(R.id.bus_bike_rental_line_num);
			GifView rowGif = (GifView) lineLayout
					.findViewById(R.id.bus_bike_rental_line_gif);

			int parkBikeCount = ((BikeInfo) sourceList.get(idx))
					.getParkBikeCount();
			// Same -1 rule for the parked count, but here the GIF task receives getStationName()
			// instead of a GUID.
			if (-1 != parkBikeCount) {
				rowNum.setText(parkBikeCount + "");
				rowNum.setVisibility(View.VISIBLE);
				rowGif.setVisibility(View.GONE);
			} else {

				rowNum.setVisibility(View.GONE);
				rowGif.setVisibility(View.VISIBLE);
				String stationGuid = ((BikeInfo) sourceList
						.get(idx)).getStationName();
				if (stationGuid != null) {
				
					GifLoadTask gijTask = new GifLoadTask(this, rowGif,
							stationGuid);
					gijTask.execute(new String[0]);
				}
			}

			exitItemContainer.addView(lineLayout);

	
			if (sourceList.size() - 1 != idx) {
				ImageView divid_line = new ImageView(this);
				LinearLayout.LayoutParams line_param = new LinearLayout.LayoutParams(
						-1, dpToPx(1));
				divid_line.setBackgroundColor(super.getResources().getColor(
						R.color.line_color));
				divid_line.setLayoutParams(line_param);

				exitItemContainer.addView(divid_line);
			}
		}
	}

	// Returns the first key whose value is still null, or -1.
	private static int findFirstEmptyKey(Map locateMap) {
		// HashMap key order is not insertion order. With only key 0 ever added, the result is 0
		// when that slot is waiting and -1 otherwise.
		int value = -1;

		Iterator keyIterator = locateMap.keySet().iterator();
		
		while (keyIterator.hasNext()) {
			int search = (Integer) keyIterator.next();
			if (null == locateMap.get(search)) {
				value = search;
				break;
			}
		}
		return value;
	}

	/**
	 * Same search as findFirstEmptyKey, used for the bike map.
	 */
	private static int findFirstEmptyIndex(Map locateMap) {
		int value = -1;
		Iterator indexMapIterator = locateMap.keySet().iterator();

		while (indexMapIterator.hasNext()) {

			int course = (Integer) indexMapIterator.next();

			if (null == locateMap.get(course)) {
				value = course;
				break;
			}

		}
		return value;
	}

	/**
	 * A queue of overlay steps, each a map from a View to the visibility it gets; each tap on the
	 * overlay applies one step.
	 */
	private LinkedList pendingOverlays = new LinkedList();

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.btn_back: {

			finish();
			break;
		}

		case R.id.iv_refresh: {
			// Refresh acts only while the empty/failed text is showing, and then retries the first
			// stage whose loadState is 0.
			if (this.emptyText.getVisibility() != View.VISIBLE) {
				break;
			}
				
			this.emptyText.setVisibility(View.GONE);
			this.loadingBar.setVisibility(View.VISIBLE);

			if (this.loadState[0] == 0) {
				metroExitLogic.requestGateways(stationId);
				break;
			}

			// The follow-up searches need exit 0's coordinates, so this point is reached only
			// after the exit list has loaded.
			double longitude = ((ExitMetroInfo) this.metroExitList.get(0)).getLongitude();
			double latitude = ((ExitMetroInfo) this.metroExitList.get(0)).getAltitude();

			if (this.loadState[1] == 0) {
				metroResultsByIndex.put(0, null);
				int search_distance = 500;
				int search_catalog = 4;
				this.metroRouteLogic.searchPoiByCategory(longitude, latitude,
						search_distance, search_catalog);
			} else {
				bikeResultsByIndex.put(0, null);
				// The bike retry searches within 300, while the bus retry above uses radius 500
				// and category 4.
				int search_distance_1 = 300;
				
				this.bikeRentalLogic.searchAround(longitude, latitude,
						longitude, latitude, search_distance_1);
			}

			break;
		}

		case R.id.overlay_metro_exit_view: {

			// poll returns null once the queue is empty, and further taps then do nothing.
			HashMap overlayHash = (HashMap) this.pendingOverlays.poll();

			if (null == overlayHash)
				break;
			
			Set overlay_se = overlayHash.keySet();
			
			Iterator iter = overlay_se.iterator();
			
			View view2 =null;
			while (iter.hasNext()) {
				
				view2 = (View) iter.next();
				
				int visble = ((Integer) overlayHash.get(view2)).intValue();

				view2.setVisibility(visble);
			}

			// The visited flag is written only after the last queued step is applied, so the guide
			// shows again if the activity closes partway through.
			if (this.pendingOverlays.size() == 0) {
				PrefsAccessor.getPrefs().markVersionVisited(
						tag);
			}
			break;
		}
		}
	}
}
