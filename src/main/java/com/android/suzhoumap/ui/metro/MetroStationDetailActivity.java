/*
 * Shows details for one rail station: the title, direction and first/last train times from the
 * launching Intent, a map centred on the Intent's coordinates, and live arrival times fetched
 * asynchronously. The Intent's "type" extra picks the path. When it is absent, MetroLogic supplies
 * the arrival data and the detail row opens the exits screen. When it is present, TramLogic
 * supplies the data and the row opens the tram-around screen. Results arrive in handleMessage,
 * which fills the two arrival texts through formatTimeText or shows a failure tip; tapping the
 * waiting view then retries. A first-visit floating overlay is tracked through PrefsHelper under
 * logTag.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.map.service.MapLogic;
import com.android.suzhoumap.logic.map.service.MapType;
import com.android.suzhoumap.logic.map.service.StationMapLogic;
import com.android.suzhoumap.logic.metro.model.MetroArrivalInfo;
import com.android.suzhoumap.logic.metro.service.MetroLogic;
import com.android.suzhoumap.logic.tram.service.TramLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.PrefsHelper;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

/**
 * 地铁站点详情 MetroStationDetailActivity.java
 */
public class MetroStationDetailActivity extends BasicActivity implements OnClickListener,MapViewListener{
	/** 站点逻辑 */
	private MetroLogic stationLogic;
	/**
	 * Bound to mapView as a station map in onCreate, then cast to StationMapLogic to set the
	 * centre, so getLogic must return that subtype or the cast throws.
	 */
	private MapLogic mapLogic;
	
	/** 标题栏 */
	private LinearLayout titleLayout;
	private TextView titleText;
	private Button leftButton;

	/**
	 * Row that opens either the exit details or the tram-around screen, depending on the "type"
	 * extra.
	 */
	private RelativeLayout exitDetailLayout;
	private TextView weekdayText;
	private TextView weekendText;
	
	/** 等待 */
	private View waitingView;
	/**
	 * After a failed request the progress bar is hidden and this tip is shown; its visibility is
	 * what onClick checks before retrying.
	 */
	private TextView failureTipText;
	private ProgressBar waitingProgress;
	
	/**
	 * Read from the Intent with -1 as the default when the extra is missing, and used only as the
	 * map centre.
	 */
	private double longitude;
	private double latitude;

	private String stationName;

	/**
	 * Both ids are sent with every arrival request, including retries from the waiting view.
	 */
	private String lineId;
	private String stationId;
	private MapView mapView;
	/**
	 * Also the PrefsHelper key that records the overlay as dismissed, so changing it would show
	 * the overlay again to every user.
	 */
	private final String logTag = "MetroStationDetailActivity";
	//浮层的队列
	private LinkedList pendingVisibilities = new LinkedList();

	/**
	 * Created directly in initLogic rather than through getLogic, and given this activity's
	 * handler so its results reach handleMessage.
	 */
	private TramLogic tramLogic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metro_station_detail);
		
		titleLayout = (LinearLayout) findViewById(R.id.title_lay);
		titleText = (TextView) findViewById(R.id.title_txt);
		leftButton = (Button) findViewById(R.id.title_left_btn);
		exitDetailLayout = (RelativeLayout) findViewById(R.id.metro_exit_detail);
		weekdayText = (TextView) findViewById(R.id.metro_weekday);
		weekendText = (TextView) findViewById(R.id.metro_weekend);

		mapView = (MapView) findViewById(R.id.map_view);
		
		waitingView = findViewById(R.id.waiting_view);
		failureTipText = (TextView) findViewById(R.id.failure_tip_txt);
		waitingProgress = (ProgressBar) findViewById(R.id.waiting_progress);
		
		// 初始化界面数据
		Intent intent = getIntent();
		stationName = intent.getStringExtra("stationName");
		titleText.setText(stationName);
		leftButton.setOnClickListener(this);
		exitDetailLayout.setOnClickListener(this);
		
		// 显示指定方向
		final TextView nexttext = (TextView) findViewById(R.id.metro_note);
		// 指定方向
		String stand = intent.getStringExtra("metroEndStand");
		String nexttxt = "开往" + stand;
		nexttext.setText(nexttxt);

		// 获取站点id和线路id
		lineId = intent.getStringExtra("metroLineID");
		stationId = intent.getStringExtra("metroStationId");

		// A null "type" means a metro station and any non-null value selects the tram path;
		// formatTimeText and onClick repeat the same test, so all three must agree.
		if(getIntent().getStringExtra("type")==null){
			((TextView) findViewById(R.id.textView1)).setText("出口详情");
			findViewById(R.id.tv_arraw).setVisibility(View.VISIBLE);
			exitDetailLayout.setEnabled(true);
			// The request is asynchronous; the waiting view stays up until handleMessage receives
			// a result.
			stationLogic.requestStationDetail(lineId, stationId);
		}else{
			((TextView) findViewById(R.id.textView1)).setText("周边公交");
			findViewById(R.id.tv_arraw).setVisibility(View.VISIBLE);
			exitDetailLayout.setEnabled(true);
			
			tramLogic.requestTramStationDetail(lineId,stationId);
		}
		
		// 首、末车时间
		String time1 = intent.getStringExtra("weekdayFirst");
		String time2 = intent.getStringExtra("weekdayLast");
		String time3 = intent.getStringExtra("weekendFirst");
		String time4 = intent.getStringExtra("weekendLast");
		// Only time1 is checked; when it is present the other three are joined as given, e.g.
		// 06:00 and 22:30 give 06:00-22:30(工作日).
		if(!AppUtil2.isEmpty(time1)){
			String weekdayTime = time1 + "-" + time2 + "(工作日)";
			String weekendTime = time3 + "-" + time4 + "(周末)";
			weekdayText.setText(weekdayTime );
			weekendText.setText(weekendTime);
		} else {
			weekdayText.setText("-(工作日)");
			weekendText.setText("-(周末)");
		}

		waitingView.setOnClickListener(this);
		
		 this.longitude = intent.getDoubleExtra("longitude", -1);
		 this.latitude = intent.getDoubleExtra("latitude", -1);
		 
		final WebSourceTileLayer wt = new WebSourceTileLayer("",
					"http://img2.tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
		 mapView.setTileSource(wt);
		 
		 ErrorLogger.debug(logTag, "onStatusChanged >>> map初始化成功");  
		 // The station map is bound to mapView first, and the centre and zoom are then applied
		 // through mapLogic.
		 mapLogic.bindMap(MapType.TYPE_STATION, mapView);
		 ((StationMapLogic) mapLogic).setCenter(longitude,latitude);
		 mapLogic.setZoom(10);
		 
		 mapView.setMapViewListener(this);
		//添加浮层
				if(!PrefsHelper.getInstance().isVersionVisited(logTag)) {
				HashMap hs = new HashMap();
				hs.put(findViewById(R.id.layer1_txt), View.GONE);
				hs.put(findViewById(R.id.float_lay), View.GONE);
				pendingVisibilities.add(hs);
				} else {
				findViewById(R.id.float_lay).setVisibility(View.GONE);
				}
				findViewById(R.id.float_lay).setOnClickListener(this);
				 
	}
	

	/**
	 * 初始化逻辑
	 */
	@Override
	protected final void initLogic() {
		stationLogic = (MetroLogic) getLogic(MetroLogic.class);
		mapLogic = (MapLogic) getLogic(MapLogic.class);
		tramLogic = new TramLogic();
		tramLogic.setHandler(getHandler());
	}
	
	@Override
	protected final void handleMessage(Message message) {
		super.handleMessage(message);
		
		// Codes 2104 and 2166 carry a MetroArrivalInfo and are handled the same way, while 2105
		// and 2167 both replace the spinner with a tip that makes the waiting view retry on tap.
		switch (message.what) {
		case 2104:
			metroInfo = (MetroArrivalInfo) message.obj;
			waitingView.setVisibility(View.GONE);
			long currentTrain = metroInfo.getCurrentArrival();
			long nextTrain = metroInfo.getNextArrival();
			
			TextView currentText = (TextView) findViewById(R.id.metro_current);
			currentText.setText(formatTimeText(currentTrain));
			
			TextView nextText = (TextView) findViewById(R.id.metro_next);
			nextText.setText(formatTimeText(nextTrain));
			//浮层
			if(!PrefsHelper.getInstance().isVersionVisited(logTag)) {
			    View v = findViewById(R.id.float_lay);
	               Drawable d= v.getBackground();
	              // The overlay background is made partly translucent (alpha 150 of 255) before it
	              // is shown.
	              d.setAlpha(150);
			v.setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.float_lay).setVisibility(View.GONE);
			}
			break;
		case 2105:
			waitingProgress.setVisibility(View.GONE);
			failureTipText.setVisibility(View.VISIBLE);
			failureTipText.setText(R.string.net_loading_faliure);
			break;
		case 2166:
			metroInfo = (MetroArrivalInfo) message.obj;

			waitingView.setVisibility(View.GONE);
			long current = metroInfo.getCurrentArrival();
			long next = metroInfo.getNextArrival();

			currentText = (TextView) findViewById(R.id.metro_current);
			currentText.setText(formatTimeText(current));

			nextText = (TextView) findViewById(R.id.metro_next);
			nextText.setText(formatTimeText(next));
			
			//浮层
			if(!PrefsHelper.getInstance().isVersionVisited(logTag)) {
			    View v = findViewById(R.id.float_lay);
	               Drawable d= v.getBackground();
	              d.setAlpha(150);
			v.setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.float_lay).setVisibility(View.GONE);
			}
			break;
		case 2167:
			waitingProgress.setVisibility(View.GONE);
			failureTipText.setVisibility(View.VISIBLE);
			failureTipText.setText(R.string.net_loading_faliure);
			break;
		default:
			break;
		};
	}
	
	/** 到站信息对象 */
	private MetroArrivalInfo metroInfo;
	
	/**
	 * Turns a millisecond arrival time into a label, with 0, -1 and -2 as special values; 0 always
	 * gives 已经进站.
	 */
	private String formatTimeText(long time) {
		String timeText = null;
		/** 秒 */
		long seconds = time / 1000;
		if (0 == time) {
			timeText = "已经进站";
		} else if (seconds >= 60) {
			// Whole minutes are kept and the remainder is dropped: 150000 ms gives 150 s, then
			// 2分钟后, followed by 发车 when the Intent's "position" is 0 or missing and 进站 otherwise.
			long minuteTime = seconds / 60;
			timeText = minuteTime + "分钟后";
			if(getIntent().getIntExtra("position", 0)==0){
				timeText = timeText + "发车";
			}else{
				timeText = timeText + "进站";
			}
		} else {
				// Below one minute, -1 gives 停止运营 for metro. For tram it gives 尚未发车 at position 0
				// and 暂无实时信息 elsewhere. -2 gives 停止运营 only for tram. Any other value, including -2
				// for metro, gives 即将发车 or 即将进站 by position.
				if (time == -1 && getIntent().getStringExtra("type")==null){
					timeText = "停止运营";
				}else if(time == -1 && getIntent().getStringExtra("type")!=null){
					if(getIntent().getIntExtra("position", 0)==0){
						timeText="尚未发车";
					}else{
						timeText = "暂无实时信息";
					}
				}else if(time == -2 && getIntent().getStringExtra("type")!=null){
					timeText = "停止运营";
				}else{
					if(getIntent().getIntExtra("position", 0)==0){
					timeText = "即将发车";
					}else{
					timeText = "即将进站";
					}
				}
		}

		return timeText;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.metro_exit_detail:
			//地铁详情到出口，公交到公交站详情
			if(getIntent().getStringExtra("type")==null){
				Intent data = new Intent(this, MetroExitAroundActivity.class);
				data.putExtra("stationName", stationName);
				data.putExtra("stationId", stationId);
				startActivity(data);
			}else {
				// The incoming Intent is retargeted and started again, so all of its extras reach
				// TramAroundActivity unchanged.
				Intent intent = getIntent();
				intent.setClass(this, TramAroundActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.waiting_view:
			// A tap retries only after a failure; while the spinner is showing, tapping does
			// nothing.
			if(failureTipText.getVisibility() == View.VISIBLE) {
				failureTipText.setVisibility(View.GONE);
				waitingProgress.setVisibility(View.VISIBLE);
				if( getIntent().getStringExtra("type")==null){
					stationLogic.requestStationDetail(lineId, stationId);
				}else{
					tramLogic.requestTramStationDetail(lineId, stationId);
				}
			}
			break;
			 case R.id.float_lay:
	             {
	                 
	                 // Each tap applies the next queued step. Once a step empties the queue, the
	                 // overlay is marked visited so later visits skip it. With the single step
	                 // queued in onCreate, one tap hides it and records the visit; a tap on an
	                 // empty queue does nothing.
	                 HashMap hs = (HashMap) pendingVisibilities.poll();
	                 
	                 if(hs!=null)
	                 { 
	                    Set<View> keys=hs.keySet(); 
	                       for (View view : keys) {
	                          view.setVisibility((Integer)hs.get(view));
	                       }
	                       if(pendingVisibilities.size()==0)
	                           PrefsHelper.getInstance().markVersionVisited(logTag);
	                   }
	             }
	       break;
		}
	}

	/**
	 * None of the MapViewListener callbacks act on markers or map gestures; they are all empty.
	 */
	@Override
	public void onLongPressMarker(MapView paramMapView, Marker paramMarker)
	{
	}

	@Override
	public void onShowMarker(MapView paramMapView, Marker paramMarker)
	{
	}

	@Override
	public void onHidemarker(MapView paramMapView, Marker paramMarker)
	{
	}

	@Override
	public void onLongPressMap(MapView paramMapView, ILatLng paramILatLng)
	{
	}

	@Override
	public void onTapMap(MapView paramMapView, ILatLng paramILatLng)
	{
	}

	@Override
	public void onTapMarker(MapView paramMapView, Marker paramMarker)
	{
	}
	
}
