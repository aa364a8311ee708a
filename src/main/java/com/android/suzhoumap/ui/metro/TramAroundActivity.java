/*
 * Shows what lies around a station in two swipeable pages: nearby stops in StationListFragment and
 * bikes in TramAroundBikeFragment. onCreate reads the name and coordinates from the Intent, builds
 * the ViewPager and starts the stop search through BusApi. The bike search runs only when page 1
 * is first selected. Answers come to the handler as 2012/2013 for stops and 2020/2021 for bikes,
 * and are written into the fragments' public views. Radio buttons and pages drive each other.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bike.request.BikeAroundTask;
import com.android.suzhoumap.logic.bus.model.LineList;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.metro.tram.MetroLinePagerAdapter;
import com.android.suzhoumap.ui.metro.tram.StationListFragment;
import com.android.suzhoumap.ui.metro.tram.TramAroundBikeFragment;

import java.util.ArrayList;
import java.util.List;

public class TramAroundActivity extends BasicActivity implements
        OnPageChangeListener, OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tram_around);
		
		 titleView = (TextView) findViewById(R.id.header_title);
	     backButton = (Button) findViewById(R.id.header_back_button);
	     
	        viewPager = (ViewPager) findViewById(R.id.metro_line_father);
	        metroTab = (RadioButton) findViewById(R.id.tram_metro_radio_btn);
	        bikeTab = (RadioButton) findViewById(R.id.tram_bike_radio_btn);	        
	        
	        Intent intent = getIntent();
	        String stationName = intent.getStringExtra("stationName");
	       
	        titleView.setText(new StringBuilder(String.valueOf(stationName)).append("周边").toString());
	        
	        // The order here fixes the page indices that onPageSelected and onClick rely on: 0 is
	        // stops, 1 is bikes.
	        fragments.add(metroFragment);
	        fragments.add(bikeFragment);
	        // A limit of 2 keeps both pages in memory while switching.
	        viewPager.setOffscreenPageLimit(2);
	        pagerAdapter = new MetroLinePagerAdapter(getSupportFragmentManager(),
	                fragments);	        
	        viewPager.setAdapter(pagerAdapter);
	        // Coordinates default to 0 when the Intent lacks them.
	        longitude = getIntent().getDoubleExtra("longitude", 0);
			latitude = getIntent().getDoubleExtra("latitude", 0);
	        // The same call with the same fixed arguments is repeated from onPageSelected when no
	        // stop result exists yet.
	        stationPresenter.searchPoiByCategory( longitude, latitude, 500, 4);
	        
	        backButton.setOnClickListener(this);	        
	        viewPager.setOnPageChangeListener(this);	        
	        metroTab.setOnClickListener(this);
	        bikeTab.setOnClickListener(this);
	        
	}

	@Override
	protected final void initLogic() {
		// The presenters are used in onCreate, so they must exist before it runs. Both answer to
		// the activity's handler.
		stationPresenter = new BusApi();
		stationPresenter.setHandler(getHandler());
		
		bikePresenter = new BikeAroundTask();
    	bikePresenter.setHandler(getHandler());
	}
	 private TextView titleView;

	    private Button backButton;

	    private ViewPager viewPager;

	    private RadioButton metroTab;
	    private RadioButton bikeTab;
	   
	    public double longitude;
		public double latitude;	
	   
	    private MetroLinePagerAdapter pagerAdapter;

	    public BusApi stationPresenter;
	    public BikeAroundTask bikePresenter;
	    /**
	     * Null until a 2012 message arrives. onPageSelected uses it to decide whether to search
	     * again.
	     */
	    private LineList stationResult;
	    private List bikeResult;

	    private StationListFragment metroFragment = new StationListFragment();
	    private TramAroundBikeFragment bikeFragment = new TramAroundBikeFragment();

	    private List<Fragment> fragments = new ArrayList<Fragment>();
	    
	    @Override
	    public void onPageScrollStateChanged(int arg0) {
	    }

	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {
	    }
	    @Override
	    public void onPageSelected(int pos) {
	        switch (pos) {
	        case 0:
	            metroTab.setChecked(true);
	            
	            // Returning to page 0 searches again only if no stop list has loaded yet.
	            if(stationResult == null) {	 // 地铁       
	            	stationPresenter.searchPoiByCategory(longitude, latitude, 500, 4);
	            }
	            break;
	        case 1:
	            bikeTab.setChecked(true);
	            // Any empty bike result also counts as missing, so each visit to page 1 repeats
	            // the bike search until it returns items.
	            if(bikeResult == null || bikeResult.size() == 0) { // 自行车
	            	 bikePresenter.searchAround(longitude,latitude,longitude,latitude,2000,true,-1);
	            }
	            break;
	        }
	    }
	    
	    @Override
	    protected final void onHandlerMessage(Message msg) {
	        super.onHandlerMessage(msg);
	        switch (msg.what) {
	            case 2012:         //获取站点列表成功
	                stationResult = (LineList) msg.obj;
	                // The stop list is passed to the fragment, and its refresh button is hidden
	                // once data exists.
	                metroFragment.showStations(stationResult
	                        .getItems());
	                metroFragment.refreshButton.setVisibility(View.GONE);
	                
	                break;
	            case 2013:
	                metroFragment.progressBar.setVisibility(View.GONE);
	                metroFragment.titleView.setVisibility(View.VISIBLE);
	                metroFragment.titleView.setText(R.string.error_tip);
	                
	             
	                break;
	            case 2020:       // 自行车
	            	bikeResult = (List)msg.obj;	                
	                bikeFragment.showBikes(bikeResult);
	                bikeFragment.refreshButton.setVisibility(View.GONE);
	                
	                // Ends a running pull-to-refresh on both success and failure, so the list
	                // never stays in the refreshing state.
	                if(bikeFragment.listView.isRefreshing()){
	                	bikeFragment.listView.onRefreshComplete();
	                }
	                break;
	            case 2021:
	            	bikeFragment.progressBar.setVisibility(View.GONE);
	            	bikeFragment.statusText.setVisibility(View.VISIBLE);
	            	bikeFragment.statusText.setText(R.string.error_tip);
	            
	            	if(bikeFragment.listView.isRefreshing()){	                	
	                	bikeFragment.listView.onRefreshComplete();
	                }
	                break;
	            default:
	                break;
	        }
	    }

	    @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.header_back_button:  // 返回
	                this.finish();
	                break;    
		        case R.id.tram_metro_radio_btn:          
		            // Moving the pager triggers onPageSelected, which checks the matching radio
		            // button and may start that page's search.
		            viewPager.setCurrentItem(0, true);
		            break;
		        case R.id.tram_bike_radio_btn:           
		            viewPager.setCurrentItem(1, true);
		            break;
		            
	           
	        }
	    }
	
		

}
