/*
 * Lists points of interest near the shared current location and lets the user pick one to become
 * that location. onCreate binds the views and starts a query through PoiLogic, whose results come
 * back as handler messages. Message 2006 fills the list through a PoiAdapter. Message 2007 shows a
 * failure text, and while that text is visible the refresh button retries. Picking an item writes
 * its coordinates, POI and name into the shared current location, returns RESULT_OK and closes.
 */
package com.android.suzhoumap.ui.poi;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.poi.adapter.PoiAdapter;

/**
 * 选择POI名称
 */
public class ChoosePoiActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 标题栏
	private View titleBar;
	// 返回按钮
	private Button backButton;
	// 标题文本
	private TextView titleText;

	// POI列表对象
	private ListView poiList;
	// 重新加载按钮
	private View refreshButton;
	// 进度条
	private ProgressBar progressBar;
	// 查询POI失败时提示文字
	private TextView emptyText;

	/** POI搜索接口 */
	private PoiLogic searcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_list);

		titleBar = findViewById(R.id.titlebar);
		backButton = (Button) findViewById(R.id.title_backbtn);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.poi_search_text);

		poiList = (ListView) findViewById(R.id.progress_list);
		refreshButton = findViewById(R.id.refresh);
		progressBar = (ProgressBar) findViewById(R.id.loading_bar);
		emptyText = (TextView) findViewById(R.id.empty_text);


		// 搜索POI数据
		searchPoi();

		backButton.setOnClickListener(this);
		poiList.setOnItemClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	/** 搜索指定范围的POI */
	private void searchPoi() {
		// The query uses the shared current location's longitude and latitude, with 40 as the
		// range argument. searcher is only created in initLogic, so that must have run before this
		// call.
		searcher.queryRoad(AppDroid.getInstance().currentLocation.getLongitude(),
				AppDroid.getInstance().currentLocation.getLatitude(), 40);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_backbtn:
			finish();
			break;
		case R.id.refresh:
			// Retries only while the failure text is visible. Hiding it before querying keeps
			// further taps from starting more queries until the next failure.
			if (emptyText.getVisibility() == View.VISIBLE) {
				emptyText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				searchPoi();
			}
			break;
		}
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);

		switch (msg.what) {
		// 搜索POI成功
		case 2006:
			PoiInfo poiInfo = (PoiInfo) msg.obj;
			PoiAdapter adapter = new PoiAdapter(poiInfo.getPois(), this);
			poiList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// On success the refresh button is hidden, so retrying is only offered after a
			// failure.
			refreshButton.setVisibility(View.GONE);
			break;
		// 搜索POI失败
		case 2007:
			progressBar.setVisibility(View.GONE);
			emptyText.setText(R.string.poi_search_fail);
			emptyText.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiAdapter adapter = (PoiAdapter) parent.getAdapter();
		Poi poi = adapter.getItem(position);

		// POI坐标有效时，将其设为当前坐标
		if (poi.getLatitude() > 0.0 && poi.getLongitude() > 0.0) {
			AppDroid.getInstance().currentLocation.setLatitude(poi.getLatitude());
			AppDroid.getInstance()
					.currentLocation.setLongitude(poi.getLongitude());
		}
		AppDroid.getInstance().currentLocation.setPoi(poi);
		AppDroid.getInstance().currentLocation.setName(poi.getPoiName());
		// RESULT_OK tells the calling screen that the shared current location was replaced.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected final void initLogic() {
		// The query results are posted to this activity's handler and arrive in onHandlerMessage
		// as 2006 or 2007.
		searcher = new PoiLogic();
		searcher.setHandler(getHandler());
	}
}
