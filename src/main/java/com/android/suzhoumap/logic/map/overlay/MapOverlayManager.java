/*
 * Draws transit, taxi, bike, card, point-of-interest and metro-exit data as markers, bubbles and
 * path lines on a Mapbox MapView, and moves or zooms that map. showType or attachMapWithZoom must
 * run first, because they store the map and the application context that every other method uses;
 * until then each method does nothing, or returns null where a value is expected. Most display
 * methods keep overlay 0 as the base layer and empty the overlays above it before adding new ones:
 * some empty all of them, some only overlay 1 or 2, and some add without clearing. Markers are
 * built from model getters, get a drawable and sometimes an inflated bubble view, and are added
 * through mapView.addMarker. fetchBikeById is a static network helper that downloads one bike
 * record and parses it into a list.
 */
package com.android.suzhoumap.logic.map.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.around.result.PoiItem;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.bike.model.CardInfo;
import com.android.suzhoumap.logic.bike.parse.BikeInfoParser;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.logic.bus.model.StopDetail;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.metro.model.ExitMetroInfo;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.logic.route.model.SchemeKeyPoint;
import com.android.suzhoumap.logic.route.model.SchemePolyline;
import com.android.suzhoumap.logic.route.model.TransferScheme;
import com.android.suzhoumap.logic.subway.model.SubwayRouteInfo;
import com.android.suzhoumap.logic.taxi.model.TaxiInfo;
import com.android.suzhoumap.ui.around.AroundType;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.NetworkUtil;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.PathOverlay;
import com.mapbox.mapboxsdk.views.InfoWindow;
import com.mapbox.mapboxsdk.views.MapView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/** 地图覆盖物管理器.
 * 使用函数showType(OverlayType, MapView)设置底图的显示模式和显示地图.
 */
public final class MapOverlayManager extends MessageSender implements MapOverlayListener {
	
	
	// 成员变量
	/** 显示模式. */
	public OverlayType mode = OverlayType.TYPE_TRANSFER;
	/** 显示地图. */
	private MapView mapView;
	/** 上下文. */
	private Context context;
	/**
	 * Holds the bike markers; loadBikeMarkers returns this same map instance, not a copy.
	 */
	public Map bikeMarkers = new HashMap();
	/**
	 * Set by showExitMetros to the bubble view of the exit whose id matches the requested exitId.
	 */
	public View selectedView ;
	
	/** 起点、终点及叫车等待点标记 */
	private Marker startMarker;
	/**
	 * Start and end markers of the last bus line drawn by showBusLine, kept so later code can
	 * reach them.
	 */
	private Marker endMarker;
	/**
	 * Waiting-point marker created by showTaxiDispatch.
	 */
	private Marker dispatchMarker;	
	
	/**
	 * Click callback stored by setCallback.
	 */
	OnMarkItemClickListener callback;

	/**
	 * 设置地图的显示模式和显示地图引用。此函数应该始终在调用其他MapOverlayManager中的函数之前使用。
	 * @param mode 显示模式
	 * @param mapView 显示地图
	 */
	@Override
	public final void showType(OverlayType mode, MapView mapView) {
		// Mode, map and context are assigned together, so every later guard on mapView also means
		// context is available.
		this.mode = mode;
		this.mapView = mapView;
		// Zooms to scale 7 around the current centre, so the centre does not move.
		mapView.zoomToScale(mapView.getCenter(), 7);
		this.context = AppDroid.getInstance().getApplicationContext();
	}

	/**
	 * 设置底图的显示模式和显示地图引用，并缩放到指定级别。
	 * @param mode 显示模式
	 * @param mapView 显示地图
	 * @param zoomScale 缩放级别
	 */
	public final void attachMapWithZoom(OverlayType mode, MapView mapView,
			int zoomScale) {
		// Same as showType, but the caller picks the zoom scale.
		this.mode = mode;
		this.mapView = mapView;
		mapView.zoomToScale(mapView.getCenter(), zoomScale);
		this.context = AppDroid.getInstance().getApplicationContext();
	}


	/** 将地图缩放到指定级别.
	 * @param zoomScale 缩放级别
	 */
	public final void zoomTo(int zoomScale) {
		// Before a map is attached this call does nothing.
		if (mapView != null) {
			mapView.zoomToScale(mapView.getCenter(), zoomScale);
		}
	}

	/**
	 * Builds a new Paint for each path: anti-aliased, dithered, stroke only, 20 pixels wide, in
	 * one fixed colour.
	 */
	private static Paint createPathPaint() {
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		// 设置颜色
		mPaint.setColor(Color.parseColor("#0078FF"));
		mPaint.setStrokeWidth(20);
		return mPaint;
	}

	/** 显示规划路线
	 * @param routeData 规划路线
	 */
	public final void showRoutePlan(TransferScheme routeData) {
		if (mapView != null) {
			// Key points are read as start, then one point between each pair of consecutive
			// polylines, then end; the code assumes at least one key point and polylines.size() +
			// 1 of them in total.
			List polylines = routeData.getKeyPolylines();
			List keyPoints = routeData.getKeyPoints();
			
			//显示起点
			SchemeKeyPoint firstKeyPoint = (SchemeKeyPoint) keyPoints.get(0);
			// With 3 polylines and 4 key points, index 0 is the start, indices 1 and 2 become
			// middle markers, and index 3 is the end.
			SchemeKeyPoint lastKeyPoint = (SchemeKeyPoint) keyPoints
					.get(keyPoints.size() - 1);
			// getY() is used as latitude and getX() as longitude throughout this method.
			LatLng firstGeoPoint = new LatLng(firstKeyPoint.getY(),
					firstKeyPoint.getX());
			Marker overlayItem = new Marker(null, firstKeyPoint.getName(), firstGeoPoint);
			overlayItem.setMarker(context.getResources().getDrawable(
							R.drawable.amap_bus_start));
			mapView.addMarker(overlayItem);

			Drawable drawMarker1 = context.getResources().getDrawable(
					R.drawable.bus_pos);//路线中间点

			// Each polyline becomes its own PathOverlay, added after the start marker and before
			// the end marker.
			for (int i = 0; i < polylines.size(); i++) {
				PathOverlay pathOverlay = new PathOverlay();
				SchemePolyline polyline = (SchemePolyline) polylines.get(i);
				pathOverlay.addPoints(polyline.getPoints());
				// Types "1", "2" and "3" get createPathPaint(); any other type keeps the
				// PathOverlay's own paint.
				if (polyline.getType().equals("1")) {
					pathOverlay.setPaint(createPathPaint());
				}else if (polyline.getType().equals("2")) {
					pathOverlay.setPaint(createPathPaint());
				}else if (polyline.getType().equals("3")) {
					pathOverlay.setPaint(createPathPaint());
				}
				mapView.getOverlays().add(pathOverlay);
				
				//显示中间点
				if (i != polylines.size() - 1) {
					// The point after polyline i is the transfer point between it and polyline i +
					// 1, so the last polyline gets no middle marker.
					SchemeKeyPoint keyPoint = (SchemeKeyPoint) keyPoints
							.get(i + 1);
					String title1 = keyPoint.getName();
					
					LatLng pos1 = new LatLng(keyPoint.getY(),keyPoint.getX());
					
					overlayItem = new Marker(null, title1, pos1);
					overlayItem.setMarker(drawMarker1);
					mapView.addMarker(overlayItem);
				}
			}
			//显示终点
			LatLng linePoint = new LatLng(lastKeyPoint.getY(),
					lastKeyPoint.getX());
			overlayItem = new Marker(null, lastKeyPoint.getName(), linePoint);
			overlayItem.setMarker(context.getResources().getDrawable(
							R.drawable.amap_bus_end));
			mapView.addMarker(overlayItem);
			
			// Centres immediately, without animation, on the route start.
			mapView.setCenter(new LatLng(firstKeyPoint.getY(),firstKeyPoint.getX()), false);

			// A redraw is requested only when at least one path was added.
			if (polylines.size() > 0) {
				mapView.invalidate();
			}
		}
	}

	/** 显示公交路线
	 * @param m 公交路线详情
	 * @param index 显示第index站居中
	 * @param showStopDate 是否显示站点气泡
	 * @param isFirst 是否要做居中处理
	 */
	public final void showBusLine(RouteDetail m, final int index,boolean showStopDate,boolean isFirst) {
		
		// Returns early when there are no transfer stations, because the start and end markers
		// read the first and last of them.
		if (mapView != null) {
			if (m.getTransferStations().size()==0) {
			                  return;
			} 
			
			// Stations give the marker positions; getReverseStations() supplies the points of the
			// drawn line.
			List<LatLng> buses = m.getStations();
			
			// Every overlay from index 1 up is emptied, not removed: markers lose their items and
			// bubbles are hidden, and paths are cleared, so repeated calls leave empty overlays in
			// the list.
			if (buses.size() > 0) {
				//清空地图上原来路线
				if(mapView.getOverlays().size()>=2){
					// The loop starts at 1 so the base layer at index 0 is never touched.
					for(int i =1;i<mapView.getOverlays().size();i++){
						if(mapView.getOverlays().get(i) instanceof ItemizedIconOverlay){
							ItemizedIconOverlay iioverlay = (ItemizedIconOverlay)mapView.getOverlays().get(i);
							int size = iioverlay.size();
							for(int j =0;j<size;j++){
								Marker item = iioverlay.getItem(j);
								View selectedView = null;
								// Tooltip views are hidden before the items are removed, so open
								// bubbles do not stay on screen after their markers are gone.
								if(item!=null&&item.getToolTip(mapView)!=null){
									selectedView = item.getToolTip(mapView).getView();
									selectedView.setVisibility(View.GONE);
								}
							}
							((ItemizedIconOverlay)mapView.getOverlays().get(i)).removeAllItems();
						}else if(mapView.getOverlays().get(i) instanceof PathOverlay){
							((PathOverlay)mapView.getOverlays().get(i)).clearPath();
						}
					}
				}
							
				// 显示当前定位覆盖物
				LocationResult location = AppDroid.getInstance().currentLocation;
				// The current-location marker is drawn only when the app has a location.
				if(location!=null){
					Drawable busLocIcon = context.getResources().getDrawable(R.drawable.i_geo);
					Marker curPosMarker = new Marker(null, null, new LatLng(location.getLatitude(), location.getLongitude()));
					curPosMarker.setMarker(busLocIcon);
					mapView.addMarker(curPosMarker);
				}
				// points are the line vertices; buses are the stop positions used for markers and
				// centring.
				List<LatLng> points = m.getReverseStations();
				// 显示公交覆盖物
				Drawable shortBusIcon = context.getResources().getDrawable(
						R.drawable.amap_bus_start);
				HashMap<String, Integer> mapOfShort = new HashMap<String, Integer>();
				mapOfShort.put("Index", 0);
				// The start marker's description is the first transfer station's getOpenTime().
				Marker firstBusMarker = new Marker(
						mapView,  //地图
						"",  //标题标签显示
						((StopDetail) m.getTransferStations().get(0)).getOpenTime(), //地址标签显示
						buses.get(0) //显示标签的经纬度
						);
				firstBusMarker.setMarker(shortBusIcon);
				// With showStopDate set, an inflated map_tip_pop bubble shows the same text and is
				// opened right away.
				if (showStopDate) {
					LayoutInflater inflater = LayoutInflater.from(context);
					LinearLayout tipWindow = (LinearLayout) inflater.inflate(
							R.layout.map_tip_pop, null);
					
					TextView textView = (TextView) tipWindow
							.findViewById(R.id.content);
					textView.setText(((StopDetail) m.getTransferStations().get(0)).getOpenTime());
					
					InfoWindow chatInfoWindow = new InfoWindow(tipWindow, mapView);
					firstBusMarker.showBubble(chatInfoWindow, mapView,false,true);
				}
	 			// Stored so callers can reach the start marker after drawing.
	 			startMarker = firstBusMarker;
				mapView.addMarker(firstBusMarker);
				
				Drawable endBusIcon = context.getResources().getDrawable(
						R.drawable.amap_bus_end);
				HashMap<String, Integer> mapOfEnd = new HashMap<String, Integer>();
				mapOfEnd.put("Index", buses.size() - 1);
				// The end marker uses the last transfer station and the last stop position.
				Marker lastBusMarker = new Marker(
						mapView, 
						"", 
						((StopDetail) m.getTransferStations().get(m.getTransferStations().size()-1)).getOpenTime(),
						buses.get(buses.size() - 1)
						);
				lastBusMarker.setMarker(endBusIcon);
				if (showStopDate) {
					LayoutInflater inflater = LayoutInflater.from(context);
					LinearLayout tipWindow = (LinearLayout) inflater.inflate(
							R.layout.map_tip_pop, null);
					
					TextView textView = (TextView) tipWindow
							.findViewById(R.id.content);
					textView.setText(((StopDetail) m.getTransferStations().get(m.getTransferStations().size()-1)).getOpenTime());
					
					InfoWindow chatInfoWindow = new InfoWindow(tipWindow, mapView);
					lastBusMarker.showBubble(chatInfoWindow, mapView,false,true);
				}
				// Stored so callers can reach the end marker after drawing.
				endMarker = lastBusMarker;
				mapView.addMarker(lastBusMarker);

				Drawable busHI = context.getResources().getDrawable(
						R.drawable.i_bus_bg);
								
				HashMap<String, Integer> busDatak = new HashMap<String, Integer>();
				
				// tl is indexed in step with buses, so station i and stop position i describe the
				// same stop.
				List<StopDetail> tl = m.getTransferStations();
				
				// Only the stops between first and last get markers here: with 5 stops, indices 1,
				// 2 and 3.
				for (int i = 1; i < buses.size() - 1; i++) {
					busDatak.put("Index", i);
					
					// A stop with no matching transfer station entry gets no marker.
					if (m.getTransferStations().size() > i ) {
						double tx = tl.get(i).getLongitude();
						double ty = tl.get(i).getLatitude();
						
						double x = buses.get(i).getLongitude();
						double y = buses.get(i).getLatitude();
						
						Marker busCar;
						// When the station has a non-zero longitude and isWithinRange reports it
						// near the stop, a bus icon is placed at the station's coordinates;
						// otherwise the stop position is used with one of two flag icons.
						if (tx != 0 && tx != 0 &&
								NetworkUtil.isWithinRange(x, y, tx, ty)) { 
							Drawable CarIcon = context.getResources().getDrawable(
									R.drawable.i_bus);
							busCar = new Marker(
									mapView, 
									"", 
									tl.get(i).getOpenTime(),
									new LatLng(ty, tx)
									);
							busCar.setMarker(CarIcon);
							
						}else{
							// A sequence of 1 selects the i_car_flag icon; any other sequence gets
							// the plain stop background.
							if (tl.get(i).getSequence() == 1) {
								Drawable busICon = context.getResources().getDrawable(
										R.drawable.i_car_flag);
								busCar = new Marker(
										mapView, 
										"", 
										tl.get(i).getOpenTime(),
										buses.get(i)
										);
								busCar.setMarker(busICon);
								
							}else{
								Drawable busICon = context.getResources().getDrawable(
										R.drawable.i_bus_bg);
								busCar = new Marker(
										mapView, 
										"", 
										((StopDetail) m.getTransferStations().get(i)).getOpenTime(),
										buses.get(i)
										);
								busCar.setMarker(busICon);
								
							}
						}
						// Every stop marker gets its bubble at once when showStopDate is set, the
						// same as the start and end markers.
						if (showStopDate) {
							LayoutInflater inflater = LayoutInflater.from(context);
							LinearLayout tipWindow = (LinearLayout) inflater.inflate(
									R.layout.map_tip_pop, null);
							
							TextView textView = (TextView) tipWindow
									.findViewById(R.id.content);
							textView.setText(((StopDetail) m.getTransferStations().get(i)).getOpenTime());
							
							InfoWindow chatInfoWindow = new InfoWindow(tipWindow, mapView);
							busCar.showBubble(chatInfoWindow, mapView,false,true);
						}
						mapView.addMarker(busCar);
							
					}
				}

				// The line is added after the markers, as a new PathOverlay on each call.
				PathOverlay overlayOfRouteLine = new PathOverlay();
				
				int length = points.size();
				LatLng retPoint ,ll;
				// PathOverlay.addPoint takes latitude first, then longitude.
				for (int i = 0; i < length; i++) {
					retPoint =  points.get(i);
					overlayOfRouteLine.addPoint(retPoint.getLatitude(),
							retPoint.getLongitude());
				}
				mapView.getOverlays().add(overlayOfRouteLine);
				
				// index must be a valid position in buses here; the map animates to that stop
				// through showAt.
				if (isFirst) {
					ll =  buses.get(index);
					showAt(new LatLng(ll));
				}
				// A redraw is requested only when the line has points.
				if (points.size() > 0) {
					mapView.invalidate();
				}
			}
		}
	}
	
	/** 显示当前定位点与目标点
	 * @param mPoint 目标点
	 */
	public final void showLocation(Stand mPoint) {
		// Clears every overlay above the base layer, then draws a line from the current location
		// to the given stand.
		if (mapView != null) {
			// 清空图上覆盖物
			if(mapView.getOverlays().size()>=2){
				for(int i =1;i<mapView.getOverlays().size();i++){
					if(mapView.getOverlays().get(i) instanceof ItemizedIconOverlay){
						((ItemizedIconOverlay)mapView.getOverlays().get(i)).removeAllItems();
					}else if(mapView.getOverlays().get(i) instanceof PathOverlay){
						((PathOverlay)mapView.getOverlays().get(i)).clearPath();
					}
				}
			}
			
			// The path gains the location point first and the stand point second, so it runs from
			// the user to the stand.
			PathOverlay overlayOfRouteLine = new PathOverlay();
			
			// With no current location, only the stand marker and a single-point path are added,
			// and the map is not re-centred.
			LocationResult location = AppDroid.getInstance().currentLocation;
			// 显示当前定位点
			if(location!=null){
				overlayOfRouteLine.addPoint(location.getLatitude(),
						location.getLongitude());
				//组织地图覆盖物
				Drawable busLocIcon = context.getResources().getDrawable(R.drawable.i_geo);
				Marker curPosMarker = new Marker(null, null, new LatLng(location.getLatitude(), location.getLongitude()));
				curPosMarker.setMarker(busLocIcon);
				mapView.addMarker(curPosMarker);
				showAt(new LatLng( location.getLatitude(), location.getLongitude()));
			}

			// 显示目标点
			if (mPoint != null) {
				// The path point and the marker read the Stand getters in the same order, so the
				// line ends on the marker.
				overlayOfRouteLine.addPoint(mPoint.getLongitude(),
						mPoint.getLatitude());
				
				//组织地图覆盖物
				Drawable busLocIcon = context.getResources().getDrawable(R.drawable.i_station);
				Marker curPosMarker = new Marker(null, null, new LatLng(mPoint.getLongitude(), mPoint.getLatitude()));
				curPosMarker.setMarker(busLocIcon);
				mapView.addMarker(curPosMarker);
			}
			// The path overlay is added even when it has fewer than two points.
			mapView.getOverlays().add(overlayOfRouteLine);

		}

	}
	
	/**
	 * Like showLocation, but with a start-point icon for the user and a caller-supplied bubble
	 * view opened over the stand.
	 */
	public final void showLocationWithBubble(Stand mPoint,View view) {
		if (mapView != null) {
			// 清空图上覆盖物
			if(mapView.getOverlays().size()>=2){
				for(int i =1;i<mapView.getOverlays().size();i++){
					if(mapView.getOverlays().get(i) instanceof ItemizedIconOverlay){
						((ItemizedIconOverlay)mapView.getOverlays().get(i)).removeAllItems();
					}else if(mapView.getOverlays().get(i) instanceof PathOverlay){
						((PathOverlay)mapView.getOverlays().get(i)).clearPath();
					}
				}
			}
			
			PathOverlay overlayOfRouteLine = new PathOverlay();
			
			LocationResult location = AppDroid.getInstance().currentLocation;
			// 显示当前定位点
			if(location!=null){
				overlayOfRouteLine.addPoint(location.getLatitude(),
						location.getLongitude());
				//组织地图覆盖物
				Drawable busLocIcon = context.getResources().getDrawable(R.drawable.i_startpoint);
				Marker curPosMarker = new Marker(null, null, new LatLng(location.getLatitude(), location.getLongitude()));
				curPosMarker.setMarker(busLocIcon);
				mapView.addMarker(curPosMarker);
				
				showAt(new LatLng( location.getLatitude(), location.getLongitude()));
			}

			// 显示目标点及其气泡
			if (mPoint != null) {
				if (mapView == null)
					return;
				LatLng linePoint = new LatLng(mPoint.getLongitude(), mPoint
						.getLatitude());
				// A transparent marker carries the bubble, so only the view shows at that point; a
				// separate station-icon marker is added at the same spot.
				Marker overlayItem = new Marker(null, null, linePoint);
				overlayItem
						.setMarker(context.getResources().getDrawable(R.color.transparent));

				mapView.addMarker(overlayItem);
				// showMarker attaches the given view as this marker's bubble.
				mapView.showMarker(overlayItem,view);
				
				
				// The stand point is added to the path after the user's point, in the same getter
				// order as the bubble marker.
				overlayOfRouteLine.addPoint(mPoint.getLongitude(),
						mPoint.getLatitude());
				//组织地图覆盖物
				Drawable busLocIcon = context.getResources().getDrawable(R.drawable.i_station);
				Marker curPosMarker = new Marker(null, null, new LatLng(mPoint.getLongitude(), mPoint.getLatitude()));
				curPosMarker.setMarker(busLocIcon);
				mapView.addMarker(curPosMarker);
			}
			mapView.getOverlays().add(overlayOfRouteLine);

		}

	}


	/** 显示地铁路线图.
	 * @param metro 地铁路线信息
	 * @param index 显示第index站居中
	 */
	public final void showMetroRoute(SubwayRouteInfo metro,
			final int index) {
		// Draws one metro route: markers for each station, the route line, and centring on a
		// chosen station.
		if (mapView != null) {
			List<LatLng> subways = metro.getTransferStands();
			if (subways.size() > 0) {
			
				// An index past the end centres on the last station instead: with 4 stations and
				// index 6, station 3 is used.
				if (subways.size() <= index) {
					mapView.setCenter(new LatLng(subways
							.get(subways.size() - 1)), false);
				} else {
					mapView.setCenter(new LatLng(subways
							.get(index)), false);
				}
				// The line is drawn from getLines(), separate from the station positions.
				List<LatLng> points = metro.getLines();
				// 显示站点marker
				Drawable shortBusIcon = context.getResources().getDrawable(
						R.drawable.amap_bus_start);
				HashMap<String, Integer> mapOfShort = new HashMap<String, Integer>();
				mapOfShort.put("Index", 0);
				// Start and end markers show the line name of the first and last route entries; at
				// least one route entry is required.
				Marker firstBusMarker = new Marker( // 创建覆盖物
						mapView, // 地图对象
						"", // 标题
						((RouteInfo) metro.getRoutes().get(0)).getLineName(), // 地址
						subways.get(0)); // 位置坐标
				firstBusMarker.setMarker(shortBusIcon);
				mapView.addMarker(firstBusMarker);

				Drawable endBusIcon = context.getResources().getDrawable(
						R.drawable.amap_bus_end);
				HashMap<String, Integer> mapOfEnd = new HashMap<String, Integer>();
				mapOfEnd.put("Index", subways.size() - 1);
				Marker lastBusMarker = new Marker(mapView, "", ((RouteInfo) metro.getRoutes()
						.get(metro.getRoutes().size() - 1)) // 显示名称
						.getLineName(), subways.get(subways.size() - 1)); // 位置坐标
				lastBusMarker.setMarker(endBusIcon);
				mapView.addMarker(lastBusMarker);

				Drawable busHI = context.getResources().getDrawable(
						R.drawable.i_bus_bg);
				HashMap<String, Integer> mapOfBus = new HashMap<String, Integer>();
				
				// Middle stations get markers only where a route entry with the same index exists.
				for (int i = 1; i < subways.size() - 1; i++) {
					mapOfBus.put("Index", i);
					// A shorter route list leaves the later stations without markers.
					if (metro.getRoutes().size() > i) {
						Marker busw = new Marker(mapView, "", ((RouteInfo) metro.getRoutes()
								.get(i)).getLineName(), subways.get(i));// 站点名称
						busw.setMarker(busHI);
						mapView.addMarker(busw);
					}
				}

				// This method does not clear earlier overlays, so the new markers and line are
				// added on top of whatever is shown.
				PathOverlay overlayOfRouteLine = new PathOverlay();
				for (LatLng p : points) {
					overlayOfRouteLine.addPoint(p.getLatitude(),p.getLongitude());
				}
				mapView.getOverlays().add(overlayOfRouteLine);

				if (points.size() > 0) {
					
					mapView.invalidate();
				}
			}
		}
	}

	/** 显示地图上一个规划点的Marker.
	 * @param x x轴坐标
	 * @param y y轴坐标
	 * @param title Marker名称显示
	 */
	public final void showPlaceMarker(double x, double y, String title) {
		// x is longitude and y is latitude; the map centres on the point before the station marker
		// is added.
		if (mapView != null) {
			//显示当前点
			mapView.setCenter(new LatLng( y, x), false);
			// The title goes in the second argument; the first argument is an empty string.
			Marker overlayItem = new Marker("", title, new LatLng(y, x));
			overlayItem.setMarker(context.getResources().getDrawable(
					R.drawable.i_station));
			mapView.addMarker(overlayItem);
		}
	}

	/** 显示等待叫车的出租车显示.
	 * @param taxiPosInfo 出租车GPS坐标信息
	 * @param mpoint 等待点坐标
	 */
	public final void showTaxiDispatch(List taxiPosInfo, LatLng mpoint) {
		
		// Adds the waiting-point marker, centres on it, then adds one marker per taxi without
		// clearing earlier overlays.
		if (mapView != null) {
			//显示等待点
			Drawable alarmIcon = context.getResources().getDrawable(
					R.drawable.i_startpoint);
			// The title text is fixed when the marker is created and is not updated in this
			// method.
			dispatchMarker =new Marker( 
					"已通知0辆车", // 标题标签显示
					null, 
					mpoint
					);
			dispatchMarker.setMarker(alarmIcon);
			mapView.addMarker(dispatchMarker);
			
			
			// Animates to the waiting point before the taxi markers are placed.
			showAt( mpoint);
			
			// Both taxi levels use the same drawable; the level changes only the log message.
			Drawable carIcon1 = context.getResources().getDrawable(
					R.drawable.i_car_bg);
			Drawable carIcon2 = context.getResources().getDrawable(
					R.drawable.i_car_bg);
			// The raw list is cast element by element, so any item that is not a TaxiInfo throws
			// ClassCastException.
			for (TaxiInfo info : (List<TaxiInfo>) taxiPosInfo) {
				if (info.getTaxiLevel() == 0) {
					Marker overlayTaxiCar = null;
					Log.i("tag", " 普通车      经度："+info.getLongitude()+"   纬度：   "+info.getLatitude());
					overlayTaxiCar = new Marker( // 创建覆盖物
											mapView, // 地图对象
											"", // 标题标签显示
											"", // 地址标签显示
											new LatLng(info.getLatitude(),info.getLongitude()) // 显示标签的经纬度
							);

					overlayTaxiCar.setMarker(carIcon1);
					mapView.addMarker(overlayTaxiCar);

				} else {

					Marker overlayTaxiCar = null;
					Log.i("tag", "  电调车    经度："+info.getLongitude()+"   纬度：   "+info.getLatitude());
					overlayTaxiCar = new Marker( // 创建覆盖物
											mapView, // 地图对象
											"", // 标题标签显示
											"", // 地址标签显示
											new LatLng(info.getLatitude(),info.getLongitude()) // 显示标签的经纬度
								);

					overlayTaxiCar.setMarker(carIcon2);
					mapView.addMarker(overlayTaxiCar);
				}
			}
			// A redraw is requested only when there is at least one taxi.
			if (taxiPosInfo.size() > 0) {
				mapView.invalidate();
			}
		}
	}

	/** 显示出租车显示.
	 * @param taxiPosInfo 出租车GPS坐标信息
	 */
	public final void showTaxis(List taxiPosInfo) {
		// Redraws the taxi layer: only overlay 1 is emptied, and only when it is an
		// ItemizedIconOverlay; other overlays stay.
		if (mapView != null) {
			// Size at least 2 means overlay 1 exists.
			if(mapView.getOverlays().size()>=2){
				if(mapView.getOverlays().get(1) instanceof ItemizedIconOverlay){
					((ItemizedIconOverlay)mapView.getOverlays().get(1)).removeAllItems();
				}
			}
			Drawable carIcon1 = context.getResources().getDrawable(
					R.drawable.i_car_bg);
			Drawable carIcon2 = context.getResources().getDrawable(
					R.drawable.i_car_bg);
			// Each taxi becomes a marker at its latitude and longitude with an empty title and
			// description.
			for (TaxiInfo info : (List<TaxiInfo>) taxiPosInfo) {
				if (info.getTaxiLevel() == 0) {
					Marker overlayTaxiCar = null;
					Log.i("xu", " 普通车      经度："+info.getLongitude()+"   纬度：   "+info.getLatitude());
					overlayTaxiCar = new Marker( // 创建覆盖物
											mapView, // 地图对象
											"", // 标题标签显示
											"", // 地址标签显示
											new LatLng(info.getLatitude(),info.getLongitude())  // 显示标签的经纬度
							);

					overlayTaxiCar.setMarker(carIcon1);
					mapView.addMarker(overlayTaxiCar);

				} else {

					Marker overlayTaxiCar = null;
					Log.i("xu", "  电调车    经度："+info.getLongitude()+"   纬度：   "+info.getLatitude());
					overlayTaxiCar = new Marker( // 创建覆盖物
											mapView, // 地图对象
											"", // 标题标签显示
											"", // 地址标签显示
											new LatLng(info.getLatitude(),info.getLongitude())  // 显示标签的经纬度
								);

					overlayTaxiCar.setMarker(carIcon2);
					mapView.addMarker(overlayTaxiCar);
				}
			}
			if (taxiPosInfo.size() > 0) {
				mapView.invalidate();
			}

		}

	}

	/** 将中心点定位到（x,y）地图坐标点.
	 * @param x x轴坐标
	 * @param y y轴坐标
	 */
	public final void centerOn(double x, double y) {
		if (mapView != null) {
			mapView.setCenter(new LatLng(y, x), false);
		}

	}

	/** 显示自行车
	 * @param info 自行车GPS坐标信息
	 */
	public final void showBikes(List info) {
		// Redraws bike stations: overlay 1 is emptied as in showTaxis, then one marker per station
		// is added.
		if (mapView != null) {
			if(mapView.getOverlays().size()>=2){
				if(mapView.getOverlays().get(1) instanceof ItemizedIconOverlay){
					((ItemizedIconOverlay)mapView.getOverlays().get(1)).removeAllItems();
				}
			}
			// One drawable instance is shared by every bike marker.
			Drawable carIcon = context.getResources().getDrawable(
					R.drawable.i_bike);
			String bikeCode;
			String region;
			for (BikeInfo bikeInfo : (List<BikeInfo>) info) {
				
				HashMap<String, Object> bike = new HashMap<String, Object>();
				bike.put("bikeId", bikeInfo.getAddress());
				bike.put("lng", bikeInfo.getLongitude());
				bike.put("lat", bikeInfo.getLatitude());
				bike.put("name", bikeInfo.getName());
				bike.put("address", bikeInfo.getBikeCode());
				bike.put("availBikeCount", bikeInfo.getAvailBikeCount());
				bike.put("parkBikeCount", bikeInfo.getParkBikeCount());
				bike.put("availBike", bikeInfo.getBikeGuid());
				bike.put("parkBike", bikeInfo.getStationName());
				
				
				// The title is name and bike code on two lines. The snippet is built from the
				// available-bike and parking-space counts, for example "可借：3  可还：7".
				bikeCode = bikeInfo.getName()+"\n"+bikeInfo.getBikeCode();
				region = "可借："+bikeInfo.getAvailBikeCount()+"  可还："+bikeInfo.getParkBikeCount();
				
				Marker overlayTaxiCar = new Marker( // 创建覆盖物
						bikeCode, // 标题标签显示
						region, // 地址标签显示
						new LatLng(bikeInfo.getLatitude(),bikeInfo.getLongitude())  // 显示标签的经纬度
						);		
				
				overlayTaxiCar.setMarker(carIcon);
				mapView.addMarker(overlayTaxiCar); 
			}
			if (info.size() > 0) { 
				mapView.invalidate();   
			}

			}
	    } 

	/**
	 * For each bike station, copies its fields into a map and hands them to a BikeMarkerTask along
	 * with this manager, the shared icon, the map and the list position.
	 */
	public final Map loadBikeMarkers(List info) {
		if (mapView != null) {
			Drawable carIcon = context.getResources().getDrawable(
					R.drawable.i_bike);
			// The loop runs once per list entry; an empty list starts no tasks and skips the
			// redraw.
			for(int i = 0;i<info.size();i++){
				HashMap<String, Object> bike = new HashMap<String, Object>();
				bike.put("bikeId", ((BikeInfo)info.get(i)).getAddress());
				bike.put("lng", ((BikeInfo)info.get(i)).getLongitude());
				bike.put("lat", ((BikeInfo)info.get(i)).getLatitude());
				bike.put("name", ((BikeInfo)info.get(i)).getName());
				bike.put("address", ((BikeInfo)info.get(i)).getBikeCode());
				bike.put("availBikeCount", ((BikeInfo)info.get(i)).getAvailBikeCount());
				bike.put("parkBikeCount", ((BikeInfo)info.get(i)).getParkBikeCount());
				bike.put("availBike", ((BikeInfo)info.get(i)).getBikeGuid());
				bike.put("parkBike", ((BikeInfo)info.get(i)).getStationName());
				String compoud = ((BikeInfo)info.get(i)).getName();
				// The task gets the station name, the field map, the icon, the map view and the
				// index i.
				BikeMarkerTask task = new BikeMarkerTask(this,
						compoud, bike, carIcon, mapView, i);
				// getAddress() is passed to execute and is also stored under the "bikeId" key.
				task.execute(((BikeInfo) info.get(i)).getAddress());	
			}
			if (info.size() > 0) { 
				mapView.invalidate();   
			}
			// Returns the bikeMarkers field as it stands when the loop ends.
			return bikeMarkers;
			}
		// Without an attached map no tasks start and null is returned.
		return null;
	}
	
	/** 显示网点信息.
	 * @param cardInfos 网点信息
	 */
	public final void showCards(ArrayList cardInfos) {
		// Shows card points plus, when known, the user's location, and centres on one of them.
		if (mapView != null) {
			Marker overlayItem = null;
			
			// The location marker is created here but added after the card markers.
			LocationResult location = AppDroid.getInstance().currentLocation;
			if (location!=null) {
				
				LatLng curLoc = new LatLng(location.getLatitude() ,location.getLongitude());
				Drawable dw = context.getResources().getDrawable(
						R.drawable.i_mylocation);
				overlayItem = 
						new Marker( // 创建覆盖物
									"", // 标题标签显示
									"", // 地址标签显示
									curLoc // 显示标签的经纬度
							);
				overlayItem.setMarker(dw);
				
				// 显示自己的位置
				showAt(curLoc);
			}
			// 显示网点覆盖物信息
			Marker mapItem = null;			
			Drawable pwDw = context.getResources().getDrawable(
					R.drawable.i_favorit);
			// Each card marker's position is a LatLng built from getLimit() and getBalance(); the
			// title is getCardStatus().
			for (int index = 0; index < cardInfos.size(); index++) {
				CardInfo bsData = (CardInfo) cardInfos.get(index);
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("Index", index);
				
				String busLine = bsData.getCardStatus(); //地图覆盖物名称
				String station = "地址: " + bsData.getCardId() + "\n" + bsData.getCardType();//地图覆盖物地址
				
				// The description has two lines: "地址: " plus getCardId(), then getCardType().
				mapItem = 
						new Marker( // 创建覆盖物
									busLine, // 标题标签显示
									station, // 地址标签显示
									new LatLng(bsData.getLimit() ,bsData.getBalance()) // 显示标签的经纬度
							);
				mapItem.setMarker(pwDw);
				// Without a current location, the map centres on the first card instead.
				if (index==0 &&(overlayItem==null)) { 
					showAt(new LatLng(bsData.getLimit(),bsData.getBalance()));
				}
				
				mapView.addMarker(mapItem); //地图覆盖物
			}
			// The location marker is added after every card marker.
			if(overlayItem!=null)
				mapView.addMarker(overlayItem);
			// Unlike the other list methods, this redraws even when the list is empty.
			mapView.invalidate();
		}
	}
	

	/**
	 * Shows points of interest of one category with a category icon, after emptying overlay 1 as
	 * in showTaxis.
	 */
	public final void showAroundPois(List pois,AroundType currentType) {
		if (mapView != null) {
			
			if(mapView.getOverlays().size()>=2){
				if(mapView.getOverlays().get(1) instanceof ItemizedIconOverlay){
					((ItemizedIconOverlay)mapView.getOverlays().get(1)).removeAllItems();
				}
			}
			// 显示周边覆盖物信息
			Marker mapItem = null;			
			// i_select is the default and stays in use for MOBILE_HOME and for any type not listed
			// below.
			Drawable pwDw = context.getResources().getDrawable(
					R.drawable.i_select);
			// 按周边类型选择图标
			if(currentType==AroundType.MOBILE_HOME){
				pwDw = context.getResources().getDrawable(R.drawable.i_select);
			}else if(currentType==AroundType.BUS_STATION){
				pwDw = context.getResources().getDrawable(R.drawable.i_station);
			}else if(currentType==AroundType.BIKE_RENT){
				pwDw = context.getResources().getDrawable(R.drawable.i_around_bike);
			}else if(currentType==AroundType.GAS_STATION){
				pwDw = context.getResources().getDrawable(R.drawable.i_refuelling);
			}else if(currentType==AroundType.FEATURE_SPOT){
				pwDw = context.getResources().getDrawable(R.drawable.i_shape);
			}else if(currentType==AroundType.PARKING_LOT){
				pwDw = context.getResources().getDrawable(R.drawable.i_parking);	
			}else if(currentType==AroundType.TAXI_STATION){
				pwDw = context.getResources().getDrawable(R.drawable.i_carstop);
			}else if(currentType==AroundType.BANK){
				pwDw = context.getResources().getDrawable(R.drawable.i_atm);
			}else if(currentType==AroundType.FOUR_S){
				pwDw = context.getResources().getDrawable(R.drawable.i_4s);
			}
			
			// Every POI gets the same icon, chosen once before the loop.
			for (int index = 0; index < pois.size(); index++) {
				PoiItem bsData = (PoiItem) pois.get(index);			
				
				String busLine;
				String station;
				// MOBILE_HOME puts the description on a second line of the snippet; other types
				// keep only the address there.
				if(currentType==AroundType.MOBILE_HOME){
					busLine = bsData.getName(); //地图覆盖物名称
					station = "地址: " + bsData.getAddress() + "\n" + bsData.getDescription();//地图覆盖物地址
				}else{
					busLine = bsData.getName(); //地图覆盖物名称
					station = "地址: " + bsData.getAddress();//地图覆盖物地址
					// For types other than MOBILE_HOME, a non-empty getPhone() value is appended
					// to the title as the phone line.
					if(!AppUtil2.isEmpty(bsData.getPhone())){
						busLine+="\n电话:"+bsData.getPhone();
					}
				}
				
				
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("Index", index);
				
				mapItem = 
						new Marker( // 创建覆盖物
									busLine, // 标题标签显示
									station, // 地址标签显示
									new LatLng(bsData.getLatitude(),bsData.getLongitude()) // 显示标签的经纬度
							);
				mapItem.setMarker(pwDw);
				
				mapView.addMarker(mapItem); //地图覆盖物
			}
			// A redraw is requested only when at least one POI was added.
			if(pois.size()>0)
			mapView.invalidate();
		}
	}

	/**
	 * x is longitude and y is latitude; no overlays are cleared and the map is not moved.
	 */
	public final void addPointMarker(double x, double y) {
		if (mapView != null) {
			Marker overlayItem = new Marker(null, null, new LatLng(y,x));
			overlayItem.setMarker(context.getResources().getDrawable(R.drawable.i_addpoint));
			mapView.addMarker(overlayItem);
		}
	}
	
	/**
	 * Same as addPointMarker but with the target icon.
	 */
	public final void addCenterMarker(double x, double y) {
		if (mapView != null) {
			Marker overlayItem = new Marker(null, null, new LatLng(y,x));
			overlayItem.setMarker(context.getResources().getDrawable(R.drawable.i_target));
			mapView.addMarker(overlayItem);
		}
	}	

	/** 显示地图上点的位置并居中
	 * @param x 纬度
	 * @param y 经度
	 */
	public final void showLocationPoint(double x, double y) {
		// Unlike showPlaceMarker, x is passed as latitude and y as longitude here.
		if (mapView != null) {
			// 清空图上覆盖物
			if(mapView.getOverlays().size()>=2){
				if(mapView.getOverlays().get(1) instanceof ItemizedIconOverlay){
					((ItemizedIconOverlay)mapView.getOverlays().get(1)).removeAllItems();
				}
			}
			
			Log.i("tag", y +  "*******************"+ x);
			Drawable carIcon = context.getResources().getDrawable(
					R.drawable.i_startpoint);
		
			// The marker has no title or description, so it is a plain icon.
			Marker overlayTaxiCar = new Marker( // 创建覆盖物
											null, // 标题标签显示
											null, // 地址标签显示
											new LatLng(x,y) // 显示标签的经纬度
							);

			overlayTaxiCar.setMarker(carIcon);
			mapView.addMarker(overlayTaxiCar); 
			// Animates to the same point the marker marks.
			showAt(new LatLng(x,y));		
		}
	}
	
	/**
	 * Shows line stations as markers after emptying overlay 2, when it exists and is an
	 * ItemizedIconOverlay; overlays 0 and 1 stay.
	 */
	public final void showStations(List lines) {
		if (mapView != null) {
			// 清空图上覆盖物
			if(mapView.getOverlays().size()>=3){
				if(mapView.getOverlays().get(2) instanceof ItemizedIconOverlay){
					((ItemizedIconOverlay)mapView.getOverlays().get(2)).removeAllItems();
				}
			}
		
			Drawable carIcon = context.getResources().getDrawable(
					R.drawable.i_station);
			
			LineDetail line;
			for (int i=0;i<lines.size();i++) {
				line = (LineDetail) lines.get(i);
				HashMap<String, Object> bike = new HashMap<String, Object>();
				bike.put("Index", i);
			
				String stc = line.getTicketType();
				// The title is getTicketType() and the position is LatLng(getPrice(),
				// getDistance()).
				Marker overlayTaxiCar = new Marker( // 创建覆盖物
									stc, // 标题标签显示
									null, // 地址标签显示
									new LatLng(line.getPrice(),line.getDistance())  // 显示标签的经纬度
								);		
				
				overlayTaxiCar.setMarker(carIcon);
				mapView.addMarker(overlayTaxiCar); 
				
			}
			mapView.invalidate();   
		}
	}
	
	/**
	 * Like showStations without clearing, and returns the created markers keyed by getCompany();
	 * without an attached map it returns null.
	 */
	public final Map showStationsWithMap(List lines) {
		if (mapView != null) {
			Map map = new HashMap();
		
			Drawable carIcon = context.getResources().getDrawable(
					R.drawable.i_station);
			
			LineDetail line;
			for (int i=0;i<lines.size();i++) {
				line = (LineDetail) lines.get(i);
			
				String stc = line.getTicketType();
				String msg ;
				// A leading "位于" is dropped before wrapping, so it is not written twice: "位于X"
				// becomes "位于[X]"; other values are wrapped as they are, and null gives
				// "位于[null]".
				if(!AppUtil2.isEmpty(line.getEndStop())&&line.getEndStop().startsWith("位于")){
					msg = "位于["+line.getEndStop().substring(2)+"]";
				}else{
					msg = "位于["+line.getEndStop()+"]";
				}
				Marker overlayTaxiCar = new Marker( // 创建覆盖物
									stc, // 标题标签显示
									msg, // 地址标签显示
									new LatLng(line.getPrice(),line.getDistance())  // 显示标签的经纬度
								);		
				
				overlayTaxiCar.setMarker(carIcon);
				// Each marker carries a small map with "tag" set to true.
				Map bj = new HashMap();
				bj.put("tag", true);
				overlayTaxiCar.setMap(bj);
				mapView.addMarker(overlayTaxiCar);
				
				// Entries with the same getCompany() overwrite each other, so only the last such
				// marker is kept in the result.
				map.put(line.getCompany(), overlayTaxiCar);
				
			}
			mapView.invalidate(); 
			return map;
		}
		return null;
	}
	
	/**
	 * Stores the listener; this setter does not replace any listener already attached to exit
	 * views.
	 */
	public final void setCallback(OnMarkItemClickListener callback){
		this.callback = callback;
	}
	
	/**
	 * Adds one bubble per metro exit, highlights the exit whose id equals exitId, and centres on
	 * (mapY, mapX).
	 */
	public final void showExitMetros(List exits, double mapX, double mapY,String exitId) {
		
		if (mapView!=null) {
			for (int i=0;i<exits.size() ;i++) {
				// The position is LatLng(getAltitude(), getLongitude()); the marker is transparent
				// so only its bubble shows.
				Marker overlayItem = new Marker(null,null,new LatLng(((ExitMetroInfo)exits.get(i)).getAltitude(),((ExitMetroInfo)exits.get(i)).getLongitude()));
				overlayItem.setMarker(context.getResources().getDrawable(R.color.transparent));
				
				InfoWindow chatInfoWindow = null;
				View view = LayoutInflater.from(context).inflate(
							R.layout.map_marker_layout, null);

				TextView textView = (TextView) view
							.findViewById(R.id.file_path);
				textView.setText(((ExitMetroInfo)exits.get(i)).getStationName());
				
				// A null exitId highlights nothing and leaves selectedView unchanged.
				if(exitId!=null&&exitId.equals(((ExitMetroInfo)exits.get(i)).getExitId())){
					selectedView = view;
					textView.setTextColor(context.getResources().getColor(R.color.blue));
					textView.setBackgroundResource(R.drawable.button_orange_s);
				}
				
				chatInfoWindow = new InfoWindow(view, mapView); 
				overlayItem.showBubble(chatInfoWindow, mapView,true,true);
				
				mapView.addMarker(overlayItem);
				
				// The tag holds the exit's list index, which the click listener can match against
				// the same exits list.
				view.setTag(i);
				view.setOnClickListener(new MarkItemClickListener(this,exits));		
			}
			
			// mapY is used as latitude and mapX as longitude.
			showAt(new LatLng(mapY,mapX));
		}
	}

	
	public final void reset() {
		if (mapView != null) {
		}
	}

	
	public final void clearCache() {
		if (mapView != null) {
		}
	}
	
	
	public final boolean isReady() {
		if (mapView != null) {
		}
		return false;
	}
	
	/**
	 * Shows the given view as a bubble on a transparent marker at p, without clearing or moving
	 * the map.
	 */
	public final void showMarkerWithBubble(View view,LatLng p){
		if(mapView!=null){
			Marker overlayItem = new Marker(null, null, p);
			overlayItem.setMarker(context.getResources().getDrawable(
						R.color.transparent));
			mapView.addMarker(overlayItem);
			// showMarker is called after addMarker, so the marker is already on the map when its
			// bubble opens.
			mapView.showMarker(overlayItem,view);
		}
	}

	/**
	 * Clears all overlays above the base layer, then shows the user's location and the point p
	 * with bike icons and bubbles.
	 */
	public final void showRouteWithBubble(View view,LatLng p) {
		if (mapView != null) {
			// 清空图上覆盖物
			if(mapView.getOverlays().size()>=2){
				for(int i =1;i<mapView.getOverlays().size();i++){
					if(mapView.getOverlays().get(i) instanceof ItemizedIconOverlay){
						((ItemizedIconOverlay)mapView.getOverlays().get(i)).removeAllItems();
					}else if(mapView.getOverlays().get(i) instanceof PathOverlay){
						((PathOverlay)mapView.getOverlays().get(i)).clearPath();
					}
				}
			}
			
			PathOverlay overlayOfRouteLine = new PathOverlay();
			
			LocationResult location = AppDroid.getInstance().currentLocation;
			// 显示当前定位点
			if(location!=null){
				// The path overlay is added to the map only inside this branch, so without a
				// current location no line is drawn.
				overlayOfRouteLine.addPoint(location.getLatitude(),
						location.getLongitude());
				//组织地图覆盖物
				Drawable busLocIcon = context.getResources().getDrawable(R.drawable.i_geo);
				Marker curPosMarker = new Marker(null, null, new LatLng(location.getLatitude(), location.getLongitude()));
				curPosMarker.setMarker(busLocIcon);
				mapView.addMarker(curPosMarker);
				mapView.showMarker(curPosMarker, view);
				// The overlay is added before p's point is appended; the same PathOverlay object
				// then gains p as its second vertex.
				mapView.getOverlays().add(overlayOfRouteLine);
			}

			// 显示目标点
			if (p != null) {
				
				
				// p's point is appended after the location, so the line runs from the user to p.
				overlayOfRouteLine.addPoint(p.getLatitude(),
						p.getLongitude());
				//组织地图覆盖物
				Drawable busLocIcon = context.getResources().getDrawable(R.drawable.i_bike);
				Marker curPosMarker = new Marker(null, null, p);
				curPosMarker.setMarker(busLocIcon);
				mapView.addMarker(curPosMarker);	
				mapView.showMarker(curPosMarker, view);
			}
		}
	}

	
	public final void refresh() {
		if (mapView != null) {
		}
	}

	
	/** Removes every marker and path from the map; the tile layer (overlay 0) stays. */
	public final void clear() {
		if (mapView != null) {
			// Removes from the end until only overlay 0 remains; with one overlay or none the loop
			// does not run.
			while (mapView.getOverlays().size() > 1) {
				mapView.getOverlays().remove(mapView.getOverlays().size() - 1);
			}
			mapView.invalidate();
		}
	}

	/** Redraws the map once the selected bike station's counts have reloaded. */
	public final void refreshSelectedBike() {
		if (mapView != null) {
			mapView.invalidate();
		}
	}

	/** 放大地图一级. */
	public final void zoomIn() {
		if (mapView != null) {
			mapView.zoomIn();
		}
	}

	
	/** 缩小地图一级. */
	public final void zoomOut() {
		if (mapView != null) {
			mapView.zoomOut();
		}
	}
	
	


	/**
	 * 将公交marker居中显示，参数数据起始均为0.
	 * @param m 公交线路数据
	 * @param index 显示位置
	 */
	
	public final void centerOnBusStop(RouteDetail m, final int index) {
		// An out-of-range index leaves the map where it is; the station element is cast to
		// ILatLng.
		if (mapView != null && index >= 0 && index < m.getStations().size()) {
			mapView.setCenter((ILatLng) m.getStations().get(index), false);
		}
	}



	public final void centerOnMetroStop(SubwayRouteInfo routeInfo, final int index) {
		// Same bounds rule as centerOnBusStop, applied to the metro station list.
		if (mapView != null && index >= 0 && index < routeInfo.getTransferStands().size()) {
			mapView.setCenter((ILatLng) routeInfo.getTransferStands().get(index), false);
		}

	}

	
	/** 将地图中心点定位到此点.
	 * @param point 地图坐标点
	 */
	@Override
	public final void showAt(final LatLng point) {
		// Before a map is attached this call does nothing.
		if (mapView != null) {
			
			// On SDK level 11 and above the map animates to the point; below that it jumps there.
			if(Integer.parseInt(Build.VERSION.SDK)>=11){
				mapView.getController().animateTo(point, false);
			}else{
				mapView.setCenter(point, false);			
			}
		}
	}
	
	/**
	 * Blocking network call: Android refuses network I/O on the main thread, so callers must run
	 * this in the background.
	 */
	public static List fetchBikeById(String bikeId){
		byte[] buffer = new byte[1024];
    	SessionData segmentDataProvider  = new SessionData();
    	 ByteArrayOutputStream byteArrayOutPutStream = new ByteArrayOutputStream();
		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		try{
			// The request URL is signed by AppUtil2.buildSignedUrl with an empty parameter list.
			String tempUrl = AppUtil2.buildSignedUrl("http://api2.citybike.example/api/bike/bikeId/" + bikeId, new ArrayList());
    		URL url = new URL(tempUrl);
	        boolean isHttps = tempUrl.startsWith("https");
	        // The scheme decides the connection type; only HTTPS gets a socket factory of its own.
	        if (isHttps) {
	        	// 使用系统默认的证书与主机名校验
	        	SecureRandom random = new java.security.SecureRandom();	     
		        // init with null key and trust managers makes the context use the platform
		        // defaults.
		        SSLContext sc = SSLContext.getInstance("TLS");
		        sc.init(null, null, random); 
		        httpURLConnection = (HttpsURLConnection)url.openConnection();
		        ((HttpsURLConnection)httpURLConnection).setSSLSocketFactory(sc.getSocketFactory());
	        } else  {
	    		httpURLConnection = (HttpURLConnection) url.openConnection();
			}
	        httpURLConnection.setRequestMethod("GET");
	        httpURLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			// Any status other than 200 skips the body and the method returns null.
			if (httpURLConnection.getResponseCode() == 200) {
				inputStream = httpURLConnection.getInputStream();
				// The body is read 1024 bytes at a time until read returns -1.
				int temp = inputStream.read(buffer);
				while (temp != -1) {
					byteArrayOutPutStream.write(buffer, 0, temp);
					temp = inputStream.read(buffer);
				}
				byte[] data = byteArrayOutPutStream.toByteArray();
				String contentStr = new String(data, "UTF-8");
				// The segment list is set empty before parsing, so the result holds only what this
				// response yields.
				segmentDataProvider.setSegments(new ArrayList());
				// 解析数据
		        BikeInfoParser bikeInfoParser = new BikeInfoParser();
				bikeInfoParser.parseJson(segmentDataProvider, contentStr);
		        // The list is returned from inside try, so finally still closes the stream and
		        // disconnects.
		        return segmentDataProvider.getSegments();
			}
	    }catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream and the connection are released on success, on a non-200 status and after
			// an exception.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		// Reached on a non-200 status or a caught exception.
		return null;
	}

}
