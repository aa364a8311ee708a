/*
 * Lists nearby stations in two groups: bus stations, where getRoute() is non-null, and bike rental
 * points, where it is null. A header with icon and title shows on row 0 and on any row whose kind
 * differs from the row before it. Each row shows name, address and distance. A row tap goes to
 * MarkerClickListener, which reads the marker maps, mapView and selectedMarker stored here.
 * updateData replaces all data at once and refreshes the list.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.List;
import java.util.Map;

/**
 * 周边站点列表
 */
public final class NearbyStationAdapter extends BaseAdapter {
	
	/**
	 * Bike and bus markers, looked up by a station's getCompany(); MarkerClickListener casts the
	 * values to Marker.
	 */
	Map bikeMarkers;
	Map busMarkers;
	List<LineDetail> stations;
	Context context;
	MapView mapView;
	/**
	 * Set by MarkerClickListener on each tap and read on the next to hide the previous bubble.
	 */
	private Marker selectedMarker;//选中的标注
	
	public void updateData(List stations, Map bikeMarkers,Map busMarkers, MapView mapview){
		this.stations = stations;
		this.bikeMarkers = bikeMarkers;
		this.busMarkers = busMarkers;
		this.mapView = mapview;
		notifyDataSetChanged();
	}
	
	public NearbyStationAdapter(Context context){
		this.context = context; 
	}
	
	@Override
	public int getCount() {
		return stations == null ? 0 : stations.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
		    LayoutInflater mInflater = LayoutInflater.from(context) ;
			view = mInflater.inflate(R.layout.list_item_nearby_station, null) ;
		}
		
		//分组标题
		LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.second_row);
		//点击后在地图上显示对应标注
		LinearLayout clickLayout = (LinearLayout) view
				.findViewById(R.id.nearby_station_favorite);
		//分组标题图标+文字
		ImageView headerIconView = (ImageView) view.findViewById(R.id.nearby_header_img);
		TextView headerTextView = (TextView) view.findViewById(R.id.nearby_header_text);
		
		ImageView favIconView = (ImageView) view.findViewById(R.id.nearby_station_favorite_icon);
		TextView nameView = (TextView) view.findViewById(R.id.recurrent_station_name);
		TextView addressView = (TextView) view.findViewById(R.id.nearby_station_address);
		TextView distView = (TextView) view.findViewById(R.id.nearby_station_distance);

		// The header kind follows the first station's route, so bus stations are expected first
		// when present.
		if(position ==0){
			headerLayout.setVisibility(View.VISIBLE);
			if(stations.get(position).getRoute() !=null){
				headerIconView.setImageResource(R.drawable.station12_03);
				headerTextView.setText("附近公交站");
			}else{
				headerIconView.setImageResource(R.drawable.nearbystation_blue);
				headerTextView.setText("附近自行车租赁点");
			}
		}else if(position>0&&position<=stations.size()-1){
			
		
			headerLayout.setVisibility(View.GONE);
		}else if(position>stations.size()-1&&position<getCount()){
		
			headerLayout.setVisibility(View.GONE);
		}
		// For stations [bus, bus, bike], row 2 sees a bus row before it and a bike row itself, so
		// it shows the bike header.
		if(position>0){
			if(stations.get(position-1).getRoute()!=null){
				
				if(stations.get(position ).getRoute()==null){
					headerLayout.setVisibility(View.VISIBLE);
					headerIconView.setImageResource(R.drawable.nearbystation_blue);
					headerTextView.setText("附近自行车租赁点");
				}
			}else if( stations.get(position-1).getRoute() ==null && stations.get(position).getRoute()!=null){
				headerLayout.setVisibility(View.VISIBLE);
				headerIconView.setImageResource(R.drawable.station12_03);
				headerTextView.setText("附近公交站");
			}
		}
		
		// Bus distances are shown as given; bike distances are cut to whole metres below.
		if(stations.get(position).getRoute() !=null){
		favIconView.setBackgroundResource(R.drawable.station12_05);
		nameView.setText(stations.get(position).getTicketType());
		addressView.setText(stations.get(position).getEndStop());
		distView.setText(stations.get(position).getStatus() + "米");
		}else{
			favIconView.setBackgroundResource(R.drawable.station12_50);
			nameView.setText(stations.get(position).getTicketType());
			addressView.setText(stations.get(position).getEndStop());
			String distance = stations.get(position).getStatus();
			// Whole metres: the bike distance comes as text such as "123.45", or "123".
			distView.setText( (distance.indexOf(".") < 0 ? distance : distance.substring(0, distance.indexOf(".")))+ "米");
		}
		
		// The route, null for bikes, becomes the tag that MarkerClickListener uses to choose the
		// marker map.
		clickLayout.setTag(stations.get(position).getRoute());
		clickLayout.setOnClickListener(new MarkerClickListener(this, position));
		
		return view;
	}

	public Marker getSelectedMarker() {
		return selectedMarker;
	}

	public void setSelectedMarker(Marker selectedMarker) {
		this.selectedMarker = selectedMarker;
	}

}
