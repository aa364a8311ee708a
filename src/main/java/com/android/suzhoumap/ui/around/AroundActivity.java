/*
 * Shows the nearby-facility category screen with a location status bar above it. A tap on any of
 * the nine category rows starts AroundDetailActivity with the matching AroundType under the
 * "aroundPoi" extra. The locate button calls AppDroid's resetLocation. Tapping the status text or
 * the setting button opens another screen for a result. Location state reaches the bar through the
 * LocationObserver callbacks onLocating and onLocationReady, which read
 * AppDroid.getInstance().currentLocation, and onStart passes this activity to onLocationUpdate
 * when receiverCreated is set.
 */
package com.android.suzhoumap.ui.around;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.location.LocationObserver;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationSettingActivity;
import com.android.suzhoumap.ui.poi.ChoosePoiActivity;

/**
 * 周边设施分类页面，点击分类进入对应的周边检索页面
 */
public class AroundActivity extends BasicActivity implements
		View.OnClickListener, LocationObserver {

    /**
     * progressBar, locateButton and statusText make up the location bar; onLocating and
     * onLocationReady always set progressBar and locateButton to opposite visibility, so only one
     * of the two shows at a time.
     */
    private ProgressBar progressBar;
    private TextView statusText;
    private ImageButton settingButton;
    private LinearLayout topBar;
    private Button backButton;
    private TextView titleText;
    private RelativeLayout homeItem;
    private RelativeLayout busItem;
    private RelativeLayout bikeItem;
    private RelativeLayout gasItem;
    private RelativeLayout featureItem;
    private RelativeLayout bankItem;
    private RelativeLayout taxiItem;
    private RelativeLayout fourSItem;
    private RelativeLayout parkingItem;
    private View divider;
    private ImageButton locateButton;

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; they must
     * stay distinct so each returning screen can be told apart.
     */
    private final int REQUEST_DETAIL = 1;
    private final int REQUEST_SETTING = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or the lookups find no views
		// and the setter calls after them fail.
		setContentView(R.layout.around_activity);
        topBar = (LinearLayout) findViewById(R.id.top_bar);

        titleText = (TextView) findViewById(R.id.title);
        backButton = (Button) findViewById(R.id.nav_back_button);

        homeItem = (RelativeLayout) findViewById(R.id.MobileHomeRe);
        busItem = (RelativeLayout) findViewById(R.id.busRe);
        bikeItem = (RelativeLayout) findViewById(R.id.bikeRe);
        gasItem = (RelativeLayout) findViewById(R.id.gasRe);
        featureItem = (RelativeLayout) findViewById(R.id.featureRe);
        parkingItem = (RelativeLayout) findViewById(R.id.parkingLotRe);
        bankItem = (RelativeLayout) findViewById(R.id.bankRe);
        taxiItem = (RelativeLayout) findViewById(R.id.taxiRe);
        fourSItem = (RelativeLayout) findViewById(R.id.fourSRe);
        divider = findViewById(R.id.about_setting_item_v_divider);

		locateButton = (ImageButton) findViewById(R.id.btn_locate2);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		statusText = ((TextView) findViewById(R.id.tv_curPosition));
		settingButton = ((ImageButton) findViewById(R.id.btn_setting2));

        // The setting button and divider get their drawables in code here, replacing whatever
        // background the layout assigned.
        settingButton.setBackgroundResource(R.drawable.btn_setting_selector);
		titleText.setText("周边");
        divider.setBackgroundResource(R.drawable.btn_location_fuwu_approach_indicator);

        // Every click is routed to onClick, which switches on the view id; a view registered here
        // needs a case there, and an id without one falls to default and does nothing. topBar and
        // divider get no listener.
        backButton.setOnClickListener(this);
        homeItem.setOnClickListener(this);
        busItem.setOnClickListener(this);
        bikeItem.setOnClickListener(this);
        gasItem.setOnClickListener(this);
        featureItem.setOnClickListener(this);
        parkingItem.setOnClickListener(this);
        bankItem.setOnClickListener(this);
        taxiItem.setOnClickListener(this);
        fourSItem.setOnClickListener(this);

		locateButton.setOnClickListener(this);
        statusText.setOnClickListener(this);
        settingButton.setOnClickListener(this);
	}

	@Override
	protected final void initLogic() {
	}

    @Override
    protected void onStart() {
        super.onStart();
        // receiverCreated is inherited from BasicActivity; only when it is true is this activity
        // handed to onLocationUpdate as the observer each time the screen starts.
        if(receiverCreated)
            onLocationUpdate(this);
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.nav_back_button:
            finish();
        break;
        // Only resetLocation is called here; the spinner and status text change later, through
        // onLocating and onLocationReady, not in this case.
        case R.id.btn_locate2: {// 定位位置控件
            AppDroid.getInstance().resetLocation();
        }
        break;
        case R.id.tv_curPosition:
            // Choosing a POI is offered only once there is a location with a poi; with a null
            // location or a null poi the tap does nothing.
            LocationResult locationResult = AppDroid.getInstance().currentLocation;
            if(locationResult != null && locationResult.getPoi() != null){
                Intent intent = new Intent(AroundActivity.this, ChoosePoiActivity.class);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        break;
        case R.id.btn_setting2: {
            Intent intent = new Intent(AroundActivity.this, MyNormalStationSettingActivity.class);
            // The boolean extra "IntentFromLocation" is set to true; AroundDetailActivity's
            // setting button sends the same key and value.
            intent.putExtra("IntentFromLocation", true);
            startActivityForResult(intent, REQUEST_SETTING);
        }
        break;

        // The category cases differ only in the AroundType put under "aroundPoi".
        // AroundDetailActivity reads that key with getSerializableExtra and casts it to
        // AroundType, so the key must stay the same on both sides. For example, busRe opens the
        // detail screen with BUS_STATION, which is titled activity_main_around_bestsite there. No
        // result is expected back.
        case R.id.MobileHomeRe: {
            Intent intent = new Intent(AroundActivity.this, AroundDetailActivity.class);
            intent.putExtra("aroundPoi", AroundType.MOBILE_HOME);
            startActivity(intent);
        }
        break;
        case R.id.busRe: {
            Intent intent = new Intent(AroundActivity.this, AroundDetailActivity.class);
            intent.putExtra("aroundPoi", AroundType.BUS_STATION);
            startActivity(intent);
        }
        break;
        case R.id.bikeRe: {
            Intent intent = new Intent(AroundActivity.this, AroundDetailActivity.class);
            intent.putExtra("aroundPoi", AroundType.BIKE_RENT);
            startActivity(intent);
        }
        break;
        case R.id.gasRe: {
            Intent intent = new Intent(AroundActivity.this, AroundDetailActivity.class);
            intent.putExtra("aroundPoi", AroundType.GAS_STATION);
            startActivity(intent);
        }
        break;
        case R.id.featureRe: {
            Intent intent = new Intent(AroundActivity.this, AroundDetailActivity.class);
            intent.putExtra("aroundPoi", AroundType.FEATURE_SPOT);
            startActivity(intent);
        }
        break;
        case R.id.bankRe: {
            Intent intent = new Intent(AroundActivity.this, AroundDetailActivity.class);
            intent.putExtra("aroundPoi", AroundType.BANK);
            startActivity(intent);
        }
        break;
        case R.id.taxiRe: {
            Intent intent = new Intent(AroundActivity.this, AroundDetailActivity.class);
            intent.putExtra("aroundPoi", AroundType.TAXI_STATION);
            startActivity(intent);
        }
        break;
        case R.id.fourSRe: {
            Intent intent = new Intent(AroundActivity.this, AroundDetailActivity.class);
            intent.putExtra("aroundPoi", AroundType.FOUR_S);
            startActivity(intent);
        }
        break;
        case R.id.parkingLotRe: {
            Intent intent = new Intent(AroundActivity.this, AroundDetailActivity.class);
            intent.putExtra("aroundPoi", AroundType.PARKING_LOT);
            startActivity(intent);
        }
        break;
        default:
        break;
		}
	}

	@Override
	public final void onLocationReady() {//定位
        // Three outcomes, each ending with the spinner hidden and the locate button shown: a null
        // location gives loc_client_none, a location without a poi gives loc_client_noaddr, and
        // otherwise the location's display name is shown.
        LocationResult locationResult = AppDroid.getInstance().currentLocation;
        if(locationResult == null)
        {
            progressBar.setVisibility(View.GONE);
            locateButton.setVisibility(View.VISIBLE);
            statusText.setText(R.string.loc_client_none);
        } else {
            if(locationResult.getPoi() == null)
            {
                progressBar.setVisibility(View.GONE);
                locateButton.setVisibility(View.VISIBLE);
                statusText.setText(R.string.loc_client_noaddr);
            } else {
                progressBar.setVisibility(View.GONE);
                locateButton.setVisibility(View.VISIBLE);
                statusText.setText(locationResult.getDisplayName());
            }
        }
	}

	/**
	 * Loading state, the reverse of onLocationReady: the spinner is shown, the locate button is hidden
	 * and the loading text is set.
	 */
	@Override
	public final void onLocating() {
        progressBar.setVisibility(View.VISIBLE);
        locateButton.setVisibility(View.GONE);
        statusText.setText(R.string.loc_client_loading);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes refresh the status text the same way, and only on RESULT_OK, so a
        // cancelled screen leaves the text unchanged. Unlike onLocationReady, the poi is not checked, so
        // any non-null location shows its display name.
        switch (requestCode)
        {
            case REQUEST_DETAIL:
                if (resultCode == RESULT_OK)
                {
                    LocationResult locationResult = AppDroid.getInstance().currentLocation;
                    if(locationResult == null)
                    {
                        statusText.setText(R.string.loc_client_none);
                    } else {
                        statusText.setText(locationResult.getDisplayName());
                    }
                }
            break;
            case REQUEST_SETTING:
                if (resultCode == RESULT_OK)
                {
                    LocationResult locationResult = AppDroid.getInstance().currentLocation;
                    if(locationResult == null)
                    {
                        statusText.setText(R.string.loc_client_none);
                    } else {
                        statusText.setText(locationResult.getDisplayName());
                    }
                }
            break;
        }
    }
}
