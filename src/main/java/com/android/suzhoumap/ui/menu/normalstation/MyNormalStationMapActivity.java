/*
 * Shows one point of interest, passed in the launching intent, on a tiled map with a marker bubble
 * holding its name, address and phone, plus zoom buttons and a back button. onCreate reads the
 * intent, builds the bubble text, centers the map on the point and attaches listeners. The
 * MapOverlayManager assigned in initLogic does the overlay, centering and zoom work, so initLogic
 * must have run before onCreate first uses it. The MapViewListener callbacks are empty, so taps
 * and long presses on the map or its markers do nothing here.
 */
package com.android.suzhoumap.ui.menu.normalstation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

public class MyNormalStationMapActivity extends BasicActivity implements
        View.OnClickListener, MapViewListener
{
    private final String logTag = "MyNormalStationMapActivity";
    /**
     * The point shown on the map, read from the keywordPoiDetail extra. onCreate dereferences it
     * without a null check, so the caller must supply it.
     */
    private PoiDetail keywordPoi;
    /**
     * Read from the IntentFromLocation extra, defaulting to false when absent; true switches the
     * title to R.string.location.
     */
    private boolean fromLocation;
    /**
     * 页面
     */
    private LinearLayout titleBar;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 返回按钮
     */
    private Button backButton;

    private MapView mapView;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    private MapOverlayManager mapController;
    private ProgressBar progressBar;
    private View infoView;
    private TextView infoText;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.poi_map );

        titleBar = (LinearLayout) findViewById( R.id.title );
        titleText = (TextView) findViewById( R.id.title_text );
        titleText.setText( getString( R.string.chan_jing ) );

        backButton = (Button) findViewById( R.id.title_back );

        // 设置地图
        mapView = (MapView) findViewById( R.id.mapview );
        zoomInButton = (ImageButton) findViewById( R.id.toolbar_zoomin );
        zoomOutButton = (ImageButton) findViewById( R.id.toolbar_zoomout );

        // The bubble view is inflated once with no parent. infoText and progressBar live inside
        // it, and the progress bar is hidden because the text is ready at once.
        infoView = LayoutInflater.from( this ).inflate(
                R.layout.component_title_text, null );

        infoText = (TextView) infoView.findViewById( R.id.text );
        progressBar = (ProgressBar) infoView.findViewById( R.id.progress );
        progressBar.setVisibility( View.GONE );

         keywordPoi = (PoiDetail) getIntent().getSerializableExtra(
        		"keywordPoiDetail" );
        fromLocation = getIntent().getBooleanExtra("IntentFromLocation", false);
        // This overrides the title set just above when the screen was opened from location, and
        // otherwise sets chan_jing again.
        if(fromLocation)
        {
        	titleText.setText( getString( R.string.location ) );
        	
        }
        else
        {
        	titleText.setText( getString( R.string.chan_jing ) );
        	
        }
        // 设置瓦片地图
        WebSourceTileLayer webSourceTileLayer = new WebSourceTileLayer( "",
                "http://tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png" );
        // The tile layer has to be installed before the overlays and the marker are shown on this
        // map view.
        mapView.setTileSource( webSourceTileLayer );

        ErrorLogger.init();

        // 显示地图层
        mapController.showType( OverlayType.TYPE_NORMAL_PLACE, mapView );

        // 显示信息窗体
        String infoString = keywordPoi.getName();
        // Address and phone lines are added only when AppUtil2.isEmpty reports them as non-empty.
        // Example: name "Park", empty address and phone "123" give "Park", a newline, then the
        // phone label followed by 123.
        if ( !AppUtil2.isEmpty( keywordPoi.getAddress() ) )
        {
            infoString += "\n地址: " + keywordPoi.getAddress();
        }
        if ( !AppUtil2.isEmpty( keywordPoi.getPhone() ) )
        {
            infoString += "\n联系电话: " + keywordPoi.getPhone();
        }

        // The map is centered on the point before the marker is placed at the same coordinates.
        mapController.showAt( new LatLng( keywordPoi.getLatitude(),
        		keywordPoi.getLongitude() ) );

        // The text is filled in before showMarkerWithBubble so the bubble shows its final content.
        infoText.setText( infoString );
        mapController.showMarkerWithBubble( infoView, new LatLng( keywordPoi
                .getLatitude(), keywordPoi.getLongitude() ) );

        // Listeners are attached last, after the map and marker are set up.
        backButton.setOnClickListener( this );
        zoomInButton.setOnClickListener( this );
        zoomOutButton.setOnClickListener( this );
        mapView.setMapViewListener( this );
    }

    @Override
    protected final void initLogic()
    {
        // Creates the overlay manager that onCreate and the zoom buttons rely on.
        mapController = new MapOverlayManager();
    }

    @Override
    public void onClick( View view )
    {
        // Zoom buttons go through the overlay manager rather than the MapView directly.
        switch ( view.getId() )
        {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.toolbar_zoomin:
                mapController.zoomIn();
                break;
            case R.id.toolbar_zoomout:
                mapController.zoomOut();
                break;
            default:
                break;
        }
    }

    /**
     * This and the five callbacks below are empty, so marker and map events have no effect on this
     * screen.
     */
    @Override
    public void onShowMarker( MapView mapview, Marker marker )
    {
    }

    @Override
    public void onHidemarker( MapView mapview, Marker marker )
    {
    }

    @Override
    public void onTapMarker( MapView mapview, Marker marker )
    {
    }

    @Override
    public void onLongPressMarker( MapView mapview, Marker marker )
    {
    }

    @Override
    public void onTapMap( MapView mapview, ILatLng point )
    {
    }

    @Override
    public void onLongPressMap( MapView mapview, ILatLng point )
    {
    }

}
