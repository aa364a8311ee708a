/*
 * Shows the metro map in a Mapbox MapView fed by a web tile layer, plus a separate zoomable image
 * handled by MapZoomController. Two toggle buttons switch between image mode, with the panel
 * hidden, and map mode, which shows the button panel and the line layer. The zoom buttons move the
 * map only while the image is hidden. The controller is released in onDestroy, and the
 * MapViewListener callbacks do nothing.
 */
package com.android.suzhoumap.ui.metro;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.metro.zoom.MapZoomController;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

public class MetroLineMapActivity extends BasicActivity implements OnClickListener,MapViewListener
{
	private ImageButton zoomOutButton;
	private ImageButton zoomInButton;
	private MapZoomController zoomController;
	private ImageView zoomImage;
	private View lineLayer;
	private MapView mapView;
	private Button toggleOnButton;
	private Button toggleOffButton;
	
	private TextView titleText;
	private Button backButton;
	private LinearLayout panel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.metro_map_activity);
		
		this.backButton = (Button)super.findViewById(R.id.btn_back);
		this.titleText = (TextView)super.findViewById(R.id.tv_title);
		this.titleText.setText(R.string.title_metro_map);
		
		this.zoomImage = (ImageView)super.findViewById(R.id.iv_zoom);
		
		this.lineLayer = super.findViewById(R.id.layer_line);
		
		this.mapView = (MapView)super.findViewById(R.id.metro_map_view);
		
		this.zoomInButton = (ImageButton)super.findViewById(R.id.btn_zoom_in);
		this.zoomOutButton = (ImageButton)super.findViewById(R.id.btn_zoom_out);
		
		this.toggleOnButton = (Button)super.findViewById(R.id.btn_toggle_on);
		this.toggleOffButton = (Button)super.findViewById(R.id.btn_toggle_off);
		
		this.panel = (LinearLayout)super.findViewById(R.id.ll_buttons_panel);
		
		// The controller wraps the zoom image and must be released in onDestroy.
		this.zoomController = new MapZoomController(this.zoomImage);
		
		String url = "http://tileserver.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png";
		// The tile URL uses {z}/{x}/{y} placeholders that the tile layer fills for each tile it
		// fetches.
		WebSourceTileLayer tileSource = new WebSourceTileLayer("", url);
		this.mapView.setTileSource(tileSource);
		
		
		
		this.backButton.setOnClickListener(this);
		this.zoomInButton.setOnClickListener(this);
		this.zoomOutButton.setOnClickListener(this);
		this.toggleOnButton.setOnClickListener(this);
		this.toggleOffButton.setOnClickListener(this);
		this.mapView.setMapViewListener(this);
	}
	
	@Override
	protected final void initLogic() {
	}
	
	private final String tag = "MetroMapActivity";
	@Override
	public void onClick(View view) {
		int btn_id = view.getId();
		
		switch(btn_id)
		{
			case R.id.btn_back:
			{
				super.finish();
				break;
			}
			case R.id.btn_zoom_in:
			{
				// Zooming the map is skipped while the image mode is showing, because the image
				// covers the map then.
				if(this.zoomImage.getVisibility() != View.VISIBLE)
				{
					this.mapView.zoomIn();
				}
				break;
			}
			case R.id.btn_zoom_out:
			{
				if(this.zoomImage.getVisibility() != View.VISIBLE)
				{
					this.mapView.zoomOut();
				}
				break;
			}
			
			case R.id.btn_toggle_off:
			{
				
				this.panel.setVisibility(View.VISIBLE);
				// The two toggles' enabled states are always set opposite, so only the button that
				// changes the current mode can be pressed.
				this.toggleOnButton.setEnabled(true);
				this.toggleOffButton.setEnabled(false);
				this.zoomImage.setVisibility(View.GONE);
				this.lineLayer.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.btn_toggle_on:
			{
				
				this.panel.setVisibility(View.GONE);
				this.toggleOnButton.setEnabled(false);
				this.toggleOffButton.setEnabled(true);
				this.zoomImage.setVisibility(View.VISIBLE);
				this.lineLayer.setVisibility(View.GONE);
				
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.zoomController.release();
	}

	@Override
	public void onShowMarker(MapView paramMapView, Marker paramMarker) {
		
	}

	@Override
	public void onHidemarker(MapView paramMapView, Marker paramMarker) {
		
	}

	@Override
	public void onTapMarker(MapView paramMapView, Marker paramMarker) {
		
	}

	@Override
	public void onLongPressMarker(MapView paramMapView, Marker paramMarker) {
		
	}

	@Override
	public void onTapMap(MapView paramMapView, ILatLng paramILatLng) {
		
	}

	@Override
	public void onLongPressMap(MapView paramMapView, ILatLng paramILatLng) {
		
	}
	
}
