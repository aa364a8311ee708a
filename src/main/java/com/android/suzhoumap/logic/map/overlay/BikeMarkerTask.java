/*
 * Fetches one bike station's data on a background thread. Back on the UI thread it places a marker
 * for the station on the map and records it in the owner's bikeMarkers map keyed by the station
 * address.
 */
package com.android.suzhoumap.logic.map.overlay;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.List;
import java.util.Map;

// Loads a bike station off the UI thread and adds its marker to the map.
final class BikeMarkerTask extends AsyncTask {
	private int index;
	private String name = null;
	   private String description = null;
	   private Map map;
	   private Drawable icon;
	    private MapView mapView;
	     final MapOverlayManager owner;
	
	/**
	 * id becomes the marker title; the station lookup uses the first execute parameter instead.
	 */
	public BikeMarkerTask(MapOverlayManager owner,String id,Map map, Drawable icon, MapView mapView, int index) {
		this.owner = owner;
		this.name = id;
		this.map = map;
		this.icon = icon;
	    this.mapView = mapView;
	    this.index = index;
	    }


	  @Override
	  protected final Object doInBackground(Object[] params) {
	    // execute must receive the station key as a String in position 0.
	    return  MapOverlayManager.fetchBikeById((String)params[0]);
	  }

	  @Override
	  protected final void onPostExecute(Object resultVal) {
	    List list = (List)resultVal;
	    super.onPostExecute(list);
	    // A null result adds nothing. Otherwise only the first entry supplies the position, the
	    // available and parking counts, and the key.
	    if (list != null)
	    {
	      description = ("可借：" + ((BikeInfo)list.get(0)).getAvailBikeCount() + "    可还：" + ((BikeInfo)list.get(0)).getParkBikeCount());
	      Marker marker = new Marker(name, description, new LatLng(((BikeInfo)list.get(0)).getLatitude(), ((BikeInfo)list.get(0)).getLongitude()));
	      marker.setMap(map);
	      marker.setMarker(icon);
	      mapView.addMarker(marker);
	      owner.bikeMarkers.put(((BikeInfo)list.get(0)).getAddress(), marker);
	    }
	  }
	}
