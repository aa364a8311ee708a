/*
 * Lists the facilities of one category around the current location, with the category taken from
 * the AroundType in the caller's "aroundPoi" extra. When onLocationReady finds a location with a
 * poi, queryAround sends a tag or category query through the PoiService built in initLogic, which
 * holds this activity's handler. onHandlerMessage either stores the returned PoiItem in result and
 * starts an AroundInfoLoader, or writes a failure message onto the retry panel. The map button and
 * list item clicks both go through openAroundMap, which hands result and the type to
 * AroundMapActivity. A retry tap, the locate button and an OK result from the setting screen each
 * start a new query or a location reset.
 */
package com.android.suzhoumap.ui.around;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.around.request.PoiService;
import com.android.suzhoumap.logic.around.result.PoiItem;
import com.android.suzhoumap.logic.location.LocationObserver;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.ui.around.adapter.AroundAdapter;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationSettingActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 按分类检索当前位置周边的设施
 */
public class AroundDetailActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, LocationObserver{

    private LinearLayout topBar;
    private Button backButton;
    private TextView titleText;
    private Button mapButton;

    /**
     * retryProgress and retryText sit inside retryPanel and are switched against each other; the
     * panel is hidden once results arrive, and a tap on it retries only while retryText is
     * visible.
     */
    private View retryPanel;
    private ProgressBar retryProgress;
    private TextView retryText;

	private AroundType aroundType;// 由传入参数决定的周边类型

    /**
     * The last PoiItem from onHandlerMessage; it is null before any reply and after a failure, and
     * openAroundMap starts nothing while it is null.
     */
    PoiItem result;
    private PoiService request;
    private View divider;
    private ImageButton locateButton;
    private ProgressBar progressBar;
    private TextView statusText;
    private ImageButton settingButton;

    /**
     * Only one request code is used in this activity, so its value only has to match the case in
     * onActivityResult.
     */
    private final int REQUEST_SETTING = 888;

    List aroundList;

	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.around_detail_activity);
        topBar = (LinearLayout) findViewById(R.id.top_bar);

        titleText = (TextView) findViewById(R.id.title);
        backButton = (Button) findViewById(R.id.nav_back_button);
        mapButton = (Button) findViewById(R.id.nav_right_button1);
        // The right-hand top-bar button is made visible here and drawn as the map button; its
        // clicks go to openAroundMap(-1).
        mapButton.setVisibility(View.VISIBLE);
        mapButton.setBackgroundResource(R.drawable.btn_map_selector);

        retryPanel = findViewById(R.id.body_retry);
        retryProgress = (ProgressBar) findViewById(R.id.retry_progress);
        retryText = (TextView) findViewById(R.id.retry_text);

        divider = findViewById(R.id.about_setting_item_v_divider);

		locateButton = (ImageButton) findViewById(R.id.btn_locate2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        statusText = ((TextView) findViewById(R.id.tv_curPosition));
        settingButton = (ImageButton) findViewById(R.id.btn_setting2);

		listView = (ListView) findViewById(R.id.listView);

        settingButton.setBackgroundResource(R.drawable.btn_setting_selector);

		// If the extra is missing, aroundType is null and matches none of the branches below, so
		// the title stays as the layout set it and queryAround sends no query.
		aroundType = (AroundType) getIntent().getSerializableExtra("aroundPoi");

		if (AroundType.MOBILE_HOME == aroundType) {
			titleText.setText(R.string.activity_main_around_home);
		} else if (AroundType.BUS_STATION == aroundType) {
			titleText.setText(R.string.activity_main_around_bestsite);
		} else if (AroundType.BIKE_RENT == aroundType) {
			titleText.setText(R.string.activity_main_around_bike);
		} else if (AroundType.GAS_STATION == aroundType) {
			titleText.setText(R.string.activity_main_around_oil);
		} else if (AroundType.FEATURE_SPOT == aroundType) {
			titleText.setText(R.string.activity_main_around_feature);
		} else if (AroundType.BANK == aroundType) {
			titleText.setText(R.string.activity_main_around_bank);
		} else if (AroundType.TAXI_STATION == aroundType) {
			titleText.setText(R.string.activity_main_around_taxi);
		} else if (AroundType.FOUR_S == aroundType) {
			titleText.setText(R.string.activity_main_around_4s);
		} else if (AroundType.PARKING_LOT == aroundType) {
			titleText.setText(R.string.activity_main_around_parkinglot);
		}


        backButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        retryPanel.setOnClickListener(this);
		listView.setOnItemClickListener(this);

        divider.setBackgroundResource(R.drawable.btn_location_fuwu_approach_indicator);
	}

	@Override
	protected final void initLogic() {
		// request must exist before queryAround runs, because every branch there calls a method on
		// it. The service gets this activity's handler, and onHandlerMessage below reads the
		// msg.what codes it handles.
		request = new PoiService();
		request.setHandler(getHandler());
	}

    @Override
    protected void onStart() {
        super.onStart();
        if(receiverCreated)
            onLocationUpdate(this);
    }

    @Override
    public final void onLocating() {
        progressBar.setVisibility(View.VISIBLE);
        locateButton.setVisibility(View.GONE);
        statusText.setText(R.string.loc_client_loading);
    }

    @Override
    public final void onLocationReady() {
        // Same three outcomes as the category screen. The two failing cases also show the retry
        // text "unable to get location, tap to retry", and only the case with a poi sends a query.
        LocationResult locationResult = AppDroid.getInstance().currentLocation;
        if(locationResult == null)
        {
            progressBar.setVisibility(View.GONE);
            locateButton.setVisibility(View.VISIBLE);
            statusText.setText(R.string.loc_client_none);
            retryProgress.setVisibility(View.GONE);
            retryText.setVisibility(View.VISIBLE);
            retryText.setText("无法获取位置信息，点击重试");
        } else {
            if(locationResult.getPoi() == null)
            {
                progressBar.setVisibility(View.GONE);
                locateButton.setVisibility(View.VISIBLE);
                statusText.setText(R.string.loc_client_noaddr);
                retryProgress.setVisibility(View.GONE);
                retryText.setVisibility(View.VISIBLE);
                retryText.setText("无法获取位置信息，点击重试");
            } else {
                progressBar.setVisibility(View.GONE);
                locateButton.setVisibility(View.VISIBLE);
                statusText.setText(locationResult.getDisplayName());
                try {
                    queryAround(locationResult);
                } catch (UnsupportedEncodingException ex) {
                    // The status text is already set before the query is tried, so an encoding
                    // failure leaves the display name showing and only adds the toast.
                    showToast("参数编码错误!");
                }
            }
        }
    }

    /**
     * Each type maps to one of two PoiService calls: a text tag for MOBILE_HOME, BIKE_RENT and
     * FEATURE_SPOT, and a category code string for the other six. Longitude is always passed
     * before latitude. An aroundType that matches no branch sends nothing.
     */
    private void queryAround(LocationResult locationResult) throws UnsupportedEncodingException {
        if (AroundType.MOBILE_HOME == aroundType) {// 周边手机营业厅
            request.queryTagPois(locationResult.getLongitude(), locationResult.getLatitude(),"移动营业厅");
        } else if (AroundType.BUS_STATION == aroundType) {// 周边公交站
            request.queryCategoryPois(locationResult.getLongitude(), locationResult.getLatitude(),"4100301");
        } else if (AroundType.BIKE_RENT == aroundType) {// 周边公共自行车
            request.queryTagPois(locationResult.getLongitude(), locationResult.getLatitude(),"公共自行车");
        } else if (AroundType.GAS_STATION == aroundType) {// 周边加油站
            request.queryCategoryPois(locationResult.getLongitude(), locationResult.getLatitude(),"4100304");
        } else if (AroundType.FEATURE_SPOT == aroundType) {//周边特色景点
            request.queryTagPois(locationResult.getLongitude(), locationResult.getLatitude(),"景点");
        } else if (AroundType.BANK == aroundType) {// 周边银行
            request.queryCategoryPois(locationResult.getLongitude(), locationResult.getLatitude(),"30501");
        } else if (AroundType.TAXI_STATION == aroundType) {// 周边出租车停靠点
            request.queryCategoryPois(locationResult.getLongitude(), locationResult.getLatitude(),"4100309");
        } else if (AroundType.FOUR_S == aroundType) {// 周边4S店
            request.queryCategoryPois(locationResult.getLongitude(), locationResult.getLatitude(),"3030114");
        } else if (AroundType.PARKING_LOT == aroundType) {// 周边停车场
            request.queryCategoryPois(locationResult.getLongitude(), locationResult.getLatitude(),"4100305");
        }
    }

    @Override
	protected final void onHandlerMessage(Message msg) {// 处理周边检索结果
        super.onHandlerMessage(msg);

		// 2024 and 2094 are handled the same way: msg.obj is cast to PoiItem, the retry panel is
		// hidden and a new AroundInfoLoader is run with this activity. 2025 and 2095 are also
		// handled alike: result is cleared and retryText is shown in place of retryProgress. Which
		// code of a pair arrives makes no difference here.
		switch (msg.what) {
            case 2024:
            {
                result = (PoiItem) msg.obj;
                retryPanel.setVisibility(View.GONE);
                new AroundInfoLoader(this).execute();
            }
            break;
            case 2025:
            {
                result = null;
                retryProgress.setVisibility(View.GONE);
                retryText.setVisibility(View.VISIBLE);
                // Only an obj whose string form equals "1300" shows "no such information nearby".
                // For example, an Integer 1300 gives "1300" and that text. A null obj or any other
                // value shows the network-failure string.
                if (msg.obj != null
                    && msg.obj.toString().equals("1300")) {
                    retryText.setText("周边无此信息");
                } else {
                    retryText.setText(R.string.search_failure_of_lack_of_network);
                }
            }
            break;
            case 2094:
            {
                result = (PoiItem) msg.obj;
                retryPanel.setVisibility(View.GONE);
                new AroundInfoLoader(this).execute();
            }
            break;
            case 2095:
            {
                result = null;
                retryProgress.setVisibility(View.GONE);
                retryText.setVisibility(View.VISIBLE);
                if (msg.obj != null
                    && msg.obj.toString().equals("1300")) {
                    retryText.setText("周边无此信息");
                } else {
                    retryText.setText(R.string.search_failure_of_lack_of_network);
                }
            }
            break;
            default:
            break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
            case R.id.nav_back_button:
                finish();
            break;
            case R.id.nav_right_button1: {// 地图显示
                // -1 is the focus index when the whole map is opened from the top bar; item clicks
                // pass the row position instead.
                openAroundMap(-1);
            }
            break;
            case R.id.btn_locate2: {// 定位位置控件
                AppDroid.getInstance().resetLocation();
            }
            break;
            case R.id.btn_setting2: {
                Intent intent = new Intent(AroundDetailActivity.this, MyNormalStationSettingActivity.class);
                intent.putExtra("IntentFromLocation", true);
                startActivityForResult(intent, REQUEST_SETTING);
            }
            break;

            case R.id.body_retry:
                // Acting only while retryText is visible means a tap during a running query, when
                // retryProgress shows instead, sends nothing more. Only a null location is checked
                // here, not its poi; without a location, resetLocation is called instead of a
                // query.
                if(retryText.getVisibility() == View.VISIBLE){

                    retryText.setVisibility(View.GONE);
                    retryProgress.setVisibility(View.VISIBLE);
                    try {
                        if(AppDroid.getInstance().currentLocation != null)
                            queryAround(AppDroid.getInstance().currentLocation);
                        else
                            AppDroid.getInstance().resetLocation();
                    } catch (UnsupportedEncodingException ex) {}
                }
            break;
            default:
            break;
		}
	}

	/**
	 * focusIndex is put before the checks. Each if tests a different AroundType, so at most one
	 * branch starts AroundMapActivity, and the "AroundType" extra it sends always equals
	 * aroundType. Nothing starts when result or its items are null, for example before the first
	 * reply or after a failure has cleared result.
	 */
	private void openAroundMap(int index) {
        Intent intent = new Intent(AroundDetailActivity.this, AroundMapActivity.class);
        intent.putExtra("focusIndex", index);
        if (AroundType.MOBILE_HOME == aroundType && result != null
            && result.getItems() != null) {
            intent.putExtra("AroundInfo", result);
            intent.putExtra("AroundType", AroundType.MOBILE_HOME);
            startActivity(intent);
        }
        if (AroundType.BUS_STATION == aroundType && result != null
            && result.getItems() != null) {
            intent.putExtra("AroundInfo", result);
            intent.putExtra("AroundType", AroundType.BUS_STATION);
            startActivity(intent);
        }

        if (AroundType.BIKE_RENT == aroundType && result != null
            && result.getItems() != null) {
            intent.putExtra("AroundInfo", result);
            intent.putExtra("AroundType", AroundType.BIKE_RENT);
            startActivity(intent);
        }

        if (AroundType.GAS_STATION == aroundType && result != null
            && result.getItems() != null) {
            intent.putExtra("AroundInfo", result);
            intent.putExtra("AroundType", AroundType.GAS_STATION);
            startActivity(intent);
        }

        if (AroundType.FEATURE_SPOT == aroundType && result != null
            && result.getItems() != null) {
            intent.putExtra("AroundInfo", result);
            intent.putExtra("AroundType", AroundType.FEATURE_SPOT);
            startActivity(intent);
        }

        if (AroundType.BANK == aroundType && result != null
            && result.getItems() != null) {
            intent.putExtra("AroundInfo", result);
            intent.putExtra("AroundType", AroundType.BANK);
            startActivity(intent);
        }

        if (AroundType.TAXI_STATION == aroundType && result != null
            && result.getItems() != null) {
            intent.putExtra("AroundInfo", result);
            intent.putExtra("AroundType", AroundType.TAXI_STATION);
            startActivity(intent);
        }

        if (AroundType.FOUR_S == aroundType && result != null
            && result.getItems() != null) {
            intent.putExtra("AroundInfo", result);
            intent.putExtra("AroundType", AroundType.FOUR_S);
            startActivity(intent);
        }

        if (AroundType.PARKING_LOT == aroundType && result != null
            && result.getItems() != null) {
            intent.putExtra("AroundInfo", result);
            intent.putExtra("AroundType", AroundType.PARKING_LOT);
            startActivity(intent);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a list backed by an AroundAdapter opens the map, focused on the tapped row's
		// position.
		if (parent.getAdapter() instanceof AroundAdapter) {// 周边检索
            openAroundMap(position);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // With a location present, the retry panel is shown before querying, so it covers the
            // list until onHandlerMessage hides it. Unlike onLocationReady, the poi is not
            // checked. The status text gets the display name even when the query throws, after the
            // toast. A null location only changes the status text, and a cancelled screen changes
            // nothing.
            case REQUEST_SETTING:
                if (resultCode == RESULT_OK)
                {
                    LocationResult locationResult = AppDroid.getInstance().currentLocation;
                    if(locationResult == null)
                    {
                        statusText.setText(R.string.loc_client_none);
                    } else {
                        try {
                            retryPanel.setVisibility(View.VISIBLE);
                            queryAround(locationResult);
                        } catch (UnsupportedEncodingException ex) {
                            showToast("参数编码错误!");
                        }
                        statusText.setText(locationResult.getDisplayName());
                    }
                }
            break;
        }
    }
}
