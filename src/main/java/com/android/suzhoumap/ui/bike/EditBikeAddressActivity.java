/*
 * Lets the user pick an address for the bike screen and returns it as a "location" extra with
 * RESULT_OK before finishing. The choices are the current location, saved common places, up to 10
 * recent bike addresses, or keyword search results. Location fixes and lookups arrive through the
 * handler as messages 2130, 2006 and 2008, and they fill selectedLocation or the search list.
 * listMode records which list is on screen so that onItemClick reads the matching data. A pick
 * from the search results is also saved as a recent bike address through BikeDao2.
 */
package com.android.suzhoumap.ui.bike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.storage.place.CommonPlaceDao;
import com.android.suzhoumap.logic.storage.model.CommonPlace;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.logic.poi2.PoiInfo;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.logic.storage.BikeDao2;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bike.view.BikeListAdapter2;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class EditBikeAddressActivity extends BasicActivity implements	View.OnClickListener, AdapterView.OnItemClickListener {
	
	Button searchButton;//搜索按钮
	EditText searchInput;//地图内容检索输入框
	ImageButton clearButton;//地图内容检索输入框的清空按钮view
	ListView historyList;
	LinearLayout historyPanel;
	private ListView searchResultList;
	LinearLayout searchPanel;
	private RelativeLayout locationPanel;//panel点击view
	private TextView currentLocationText;
	private ProgressBar progressBar;
	private TextView myStationLink;
	private Button closeButton;
	private Button retryButton;

	private final String tag = "EditBikeAddressActivity";
	/**
	 * Page index passed with every keyword search.
	 */
	int searchPage = 0;
	
	/**
	 * Rows of the history list: common places first, then recent bike addresses.
	 */
	List historyItems = new ArrayList();//历史单车地址和常去地址
	List searchItems = new ArrayList();//查询的单车地址
	private List lastSearchResults = new ArrayList();//查询单车时返回的结果
	/**
	 * Holds LIST_HISTORY_ADDRESS or LIST_SEACH_RESULT (1 or 2). onItemClick ignores taps in any
	 * other mode.
	 */
	int listMode = 1;//历史记录的模式为1
	private static final int LIST_HISTORY_ADDRESS = 1<<0;
	private static final int LIST_SEACH_RESULT = 1<<1;
	/**
	 * Raw PoiDetail records from BikeDao2. Only the first 10 appear in the history list, but
	 * search picks are appended here as well.
	 */
	public List recentAddresses = new ArrayList();//单车的历史地址
	List addressRecords = new ArrayList();//常去地址
	BikeListAdapter2 addressAdapter;
	/**
	 * Created once in onResume and reused on later resumes. startLocating depends on it, so
	 * locating cannot begin before the first onResume.
	 */
	public LocationClient locationClient = null;//地图定位client
	PoiLogic geoSearcher;

	/**
	 * Poi for the current location, taken from the latest successful lookup or fix. The location
	 * taps return it.
	 */
	private Poi selectedLocation;

	/**
	 * 地址输入框的内容改变时的监听
	 */
	private TextWatcher searchWatcher = new AddressTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		setContentView(R.layout.bike_view_map_edit_address);
		
		closeButton = (Button) findViewById(R.id.bike_view_edit_address_close_btn);
		currentLocationText = (TextView) findViewById(R.id.my_address_detail);
		myStationLink = (TextView) findViewById(R.id.my_station_link);
		searchButton = (Button) findViewById(R.id.bike_view_edit_address_search_btn);
		retryButton = (Button) findViewById(R.id.bike_view_edit_address_retry_btn);
		locationPanel = (RelativeLayout) findViewById(R.id.my_address_part);
		searchInput = (EditText) findViewById(R.id.bike_view_edit_address_search_et);
		clearButton = (ImageButton) findViewById(R.id.bike_view_edit_address_clear_btn);
		historyList = (ListView) findViewById(R.id.bike_view_edit_address_listview);
		searchResultList = (ListView) findViewById(R.id.bike_view_edit_address_search_list_listview);
		historyPanel = (LinearLayout) findViewById(R.id.bike_view_edit_address_history_ll);
		searchPanel = (LinearLayout) findViewById(R.id.bike_view_edit_address_search_ll);
		progressBar = (ProgressBar) findViewById(R.id.bike_view_edit_address_pb);

		historyItems.clear();
		searchItems.clear();
		
		searchInput.addTextChangedListener(searchWatcher);

		closeButton.setOnClickListener(this);//关闭按钮
		searchButton.setOnClickListener(this);//搜索按钮
		retryButton.setOnClickListener(this);//定位失败重试
		locationPanel.setOnClickListener(this);//点击定位panel
		currentLocationText.setOnClickListener(this);//点击定位title文字区域
		clearButton.setOnClickListener(this);//搜索框的清空按钮
		myStationLink.setOnClickListener(this);//去我常去的车站
		
		historyList.setOnItemClickListener(this);//常去车站点击
		searchResultList.setOnItemClickListener(this);//单车地址点击
	}
	
	@Override
	protected final void initLogic() {
		geoSearcher = new PoiLogic();
		geoSearcher.setHandler(getHandler());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume goes back to history mode, so taps read historyItems until a new search
		// reply arrives.
		listMode = LIST_HISTORY_ADDRESS;
		//擦除历史地址目录
		if (BikeDao2.getInstance().listBikes() != null){
		// The rebuild runs only when BikeDao2 returns a list; otherwise the previous rows and
		// adapter stay in place.
		recentAddresses.clear();
		historyItems.clear();
		
		//add star address to history
		addressRecords = CommonPlaceDao.getInstance().getAllCommonPlaces();

		// Each common place becomes a Poi with category "0", and its pos value goes into the
		// district field.
		for (int i=0;i<addressRecords.size();i++){
			  Poi poi = new Poi(new PoiInfo());
			  poi.setPoiName(((CommonPlace) addressRecords.get(i)).getName());
			  poi.setLatitude(((CommonPlace) addressRecords.get(i)).getLatitude());
			   poi.setLongitude(((CommonPlace) addressRecords.get(i)).getLongitude());
			   poi.setShortAddress(((CommonPlace) addressRecords.get(i)).getAddress());
			   poi.setDistrict(((CommonPlace) addressRecords.get(i)).getPos());
			   poi.setCategory("0");  //crt star address
			   historyItems.add(poi);
		}
		
		
		//add bike used address to history
		recentAddresses = BikeDao2.getInstance().listBikes();
		// Caps the history at 10 recent addresses. With 14 stored, only indices 0 to 9 are shown.
		int count = recentAddresses.size()> 10 ? 10 : recentAddresses.size();
		for (int i = 0; i < count; i++) {
			Poi poi = new Poi(new PoiInfo());
			poi.setPoiName(((PoiDetail) recentAddresses.get(i)).getName().toString());
			poi.setLatitude(((PoiDetail) recentAddresses.get(i)).getLatitude());
			poi.setLongitude(((PoiDetail) recentAddresses.get(i)).getLongitude());
			poi.setShortAddress(((PoiDetail) recentAddresses.get(i)).getAddress());
			poi.setCategory("1");  //bike used address
			// Recent addresses get category "1" and pid "-1". Search rows get the same category
			// but no pid.
			poi.setPid("-1");  //bike used address
			historyItems.add(poi);
		}
		
		addressAdapter = new BikeListAdapter2(historyItems, this);
		// The footer button is added only when recent addresses exist. Checking the footer count
		// stops repeated resumes from stacking more footers.
		if (recentAddresses.size() > 0 && historyList.getFooterViewsCount() == 0) {
			ListView lv = historyList;
			LayoutInflater inflate = LayoutInflater.from(this);
			
			View drv = inflate.inflate(R.layout.bike_view_edit_address_item_footer_btn, null);
			Button clearHistoryButton = (Button)drv.findViewById(R.id.bike_view_edit_address_items_footer_btn);
			clearHistoryButton.setOnClickListener(new AddBikeItemsClickListener(this, drv));
			lv.addFooterView(drv);
		}
		historyList.setAdapter(addressAdapter);
		}
		
		// 当前位置定位
		if (locationClient == null) {
		// The client is built and configured only once, and it does not start here: locating
		// begins in startLocating.
		locationClient = new LocationClient(AppDroid.getInstance()
				.getApplicationContext()); // 声明LocationClient类
		locationClient.registerLocationListener(new BikeLocationListener(this)); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps
		option.setScanSpan(120000);// 设置发起定位请求的间隔时间为120000ms
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		locationClient.setLocOption(option);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the client so location updates end with the screen. The client is null if onResume
		// never ran.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_station_link:
			Intent intent = new Intent(this, MyNormalStationActivity.class);
			startActivity(intent);
			break;
		case R.id.bike_view_edit_address_search_btn://搜索按钮
			// A blank or whitespace-only query shows the history list instead of searching.
			if (!AppUtil2.isEmpty(searchInput.getText().toString().trim())) {
				searchPanel.setVisibility(View.VISIBLE);
				historyPanel.setVisibility(View.GONE);
				try {
					// The untrimmed input is sent. The 2008 reply is checked against the untrimmed
					// input too, so the two compare equal.
					geoSearcher.searchPoi(searchPage, searchInput.getText().toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				
			} else {
				addressAdapter.notifyDataSetChanged();
				searchPanel.setVisibility(View.GONE);
				historyPanel.setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.bike_view_edit_address_clear_btn://搜索框的清空按钮
			// Goes back to history mode and points the adapter's rows at historyItems before
			// showing the history panel.
			listMode = LIST_HISTORY_ADDRESS;
			searchInput.setText("");
			searchInput.clearFocus();
			searchInput.setTag(null);
			if (searchItems != null) {
				searchItems.clear();
				addressAdapter.setItems(historyItems);
				addressAdapter.notifyDataSetChanged();
			}
			clearButton.setVisibility(View.GONE);
			searchPanel.setVisibility(View.GONE);
			historyPanel.setVisibility(View.VISIBLE);
			break;
		case R.id.bike_view_edit_address_close_btn://关闭按钮
			finish();
			break;
		case R.id.bike_view_edit_address_retry_btn://定位失败点击重试
		{
			// The placeholder text means no location has been found yet. Any other text means a
			// lookup or fix succeeded, so the tap returns that result instead of retrying.
			if (!currentLocationText.getText().toString().trim().equals("定位当前位置")){
				Intent data = new Intent();
				// With no selectedLocation the screen still finishes without calling setResult, so
				// the caller receives RESULT_CANCELED.
				if(selectedLocation != null){
					data.putExtra("location", selectedLocation);
					setResult(RESULT_OK, data);
				}
				finish();
			}else {
			progressBar.setVisibility(View.VISIBLE);
			startLocating();
			}
		}
			break;
		case R.id.my_address_part://点击定位panel
		{
			if (currentLocationText.getText().toString().trim().equals("定位当前位置")){
				progressBar.setVisibility(View.VISIBLE);
				startLocating();
			}else{
			Intent data = new Intent();
			if(selectedLocation != null){  //点击定位panel
				data.putExtra("location", selectedLocation);
				setResult(RESULT_OK, data);
			}
			finish();
		}
		}
			break;
		case R.id.my_address_detail://点击定位title文字区域
			{
				if (currentLocationText.getText().toString().trim().equals("定位当前位置")){
					progressBar.setVisibility(View.VISIBLE);
					startLocating();
				}else{
				Intent data = new Intent();
				if(selectedLocation != null){
					data.putExtra("location", selectedLocation);
					// Only this tap adds isCurrentLocationStatus, which marks the returned place
					// as the current position.
					data.putExtra("isCurrentLocationStatus", true);
					setResult(RESULT_OK, data);
				}
				finish();
			}
			}
			break;
		default:
				break;
		}

	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);

		switch (msg.what) {
		case 2006:// 地址查询成功
		{
			PoiInfo poiInfo = (PoiInfo) msg.obj;
			// An empty or missing Poi list leaves the spinner, retry button and text as they were.
			if (poiInfo.getPois() != null && poiInfo.getPois().size() > 0) {
				progressBar.setVisibility(View.GONE);
				retryButton.setVisibility(View.GONE);
				currentLocationText.setText(poiInfo.getFullAddress().toString()+"附近");
				selectedLocation = (Poi) poiInfo.getPois().get(0);
				// The first Poi is renamed to the full address, so the returned location carries
				// the same text the panel shows.
				selectedLocation.setPoiName(poiInfo.getFullAddress());
			}
		}
			break;
		case 2007:// 地址查询失败
			showToast("获取位置失败，请重试！");
			break;
		case 2130:// 定位结果
		{
			LocationResult locationResult = (LocationResult) msg.obj;
			// A fix is accepted only if it has a Poi and at least one nearby entry. The first
			// nearby entry becomes the result, renamed to the fix's name.
			if (locationResult != null && locationResult.getPoi() != null && locationResult.getNearbyList().size()>0) {
				progressBar.setVisibility(View.GONE);
				retryButton.setVisibility(View.GONE);
				currentLocationText.setText(locationResult.getName().toString()+"附近");
				selectedLocation = (Poi) locationResult.getNearbyList().get(0);
				selectedLocation.setPoiName(locationResult.getName());
			}
		}
			break;

		case 2008:// 搜索成功
		{
			listMode = LIST_SEACH_RESULT;
			PoiSearchResult result = (PoiSearchResult) msg.obj;
			// 只处理与当前输入内容一致的搜索结果
			if (result.getQuery().equals(searchInput.getText().toString())){
			// The comparison is exact. A reply whose query differs from the current input in any
			// character, spaces included, is dropped.
			lastSearchResults = result.getPois();
			// The previous results are cleared before new rows are added, so an empty reply
			// leaves the list empty.
			if (searchItems != null) {
				searchItems.clear();
			}
			for (int i=0;i<lastSearchResults.size();i++){
				Poi poi = new Poi(new PoiInfo());
				poi.setPoiName(((PoiDetail) lastSearchResults.get(i)).getName().toString());
				poi.setLatitude(((PoiDetail) lastSearchResults.get(i)).getLatitude());
				poi.setLongitude(((PoiDetail) lastSearchResults.get(i)).getLongitude());
				poi.setShortAddress(((PoiDetail) lastSearchResults.get(i)).getAddress());
				poi.setCategory("1");
				searchItems.add(poi);
			}
			// The search list gets its own adapter, and from here on addressAdapter refers to it
			// rather than to the history adapter.
			addressAdapter = new BikeListAdapter2(searchItems, this);
			searchResultList.setAdapter(addressAdapter);
			}
			break;
		}
		case 2131:// 定位失败
		{
		int errorCode = -1;
		// Error codes arrive as numeric strings. Any other object leaves -1, which falls into the
		// toast branch.
		if (msg.obj instanceof String) {
			String errorString = (String) msg.obj;
			errorCode = Integer.parseInt(errorString);
		}
		// Only codes 1001, 1002 and 1003 retry locating; every other code shows the network toast
		// and stops.
		if (errorCode != 1001 && errorCode != 1002 && errorCode != 1003) {
			// 无法与服务器建立连接，请检查您的网络！
			Toast.makeText(getApplicationContext(),
					"无法与服务器建立连接，请检查您的网络！",
					Toast.LENGTH_SHORT).show();
			break;
		}
		startLocating();
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Object o;
		if (listMode == LIST_HISTORY_ADDRESS) {
			o = historyItems;
		} else if (listMode == LIST_SEACH_RESULT) {
			o = searchItems;
		} else {
			o = null;
			return;
		}
		// The position must be below the list size. With 3 history rows the footer sits at
		// position 3, fails 3 > 3, and the tap does nothing.
		if (o != null && ((List)o).size()>arg2 && o !=null) {
			Intent data = new Intent();
			data.putExtra("location", (Serializable)((List)o).get(arg2));
			setResult(RESULT_OK, data);
			// 只有点击搜索结果时才保存到单车历史地址
			if (listMode == LIST_SEACH_RESULT && lastSearchResults.size() > arg2){
				// searchItems was built from lastSearchResults in the same order, so position arg2
				// points to the same place in both lists.
				recentAddresses.add((PoiDetail) lastSearchResults.get(arg2)); 
				BikeDao2.getInstance().saveBike((PoiDetail) lastSearchResults.get(arg2));
			}
			
			finish();
		}
	
	}

	/**
	 * 启动定位并请求当前位置
	 */
	private void startLocating() {
		// Starts the client if it is not running, then requests a fix only if it reports started.
		// The fix comes back through the listener registered in onResume.
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		}
	}
}
