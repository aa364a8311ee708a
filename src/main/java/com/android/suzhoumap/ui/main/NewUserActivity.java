/*
 * Shows a promotional screen whose tip text comes from the launching intent. Each of its two
 * entries opens AdvertActivity and the close button only finishes. The new-user entry passes the
 * jumpUrl extra with new_activity set true. The hot-activity entry passes a fixed title and a URL
 * built from the stored city id. Every handled click finishes this activity, so it does not stay
 * on the back stack.
 */
package com.android.suzhoumap.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.util.SharedPrefsDb;

public class NewUserActivity  extends Activity implements View.OnClickListener{

	private TextView newUserView;
	private TextView hotActivityView;
	private TextView tipView;
	private ImageButton closeButton;
	
	/**
	 * Both values are read once in onCreate from the intent extras and are null when the extra is
	 * absent.
	 */
	private String tip;
	private String jumpUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newuser);
		newUserView = (TextView) this.findViewById(R.id.new_user_activity);
		hotActivityView = (TextView) this.findViewById(R.id.hot_activity);
		tipView = (TextView) this.findViewById(R.id.tip_view);
		closeButton = (ImageButton) this.findViewById(R.id.close_button);
		
		newUserView.setOnClickListener(this);
		hotActivityView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		tip = intent.getStringExtra("tip");
		jumpUrl = intent.getStringExtra("jumpUrl");
		tipView.setText(tip);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.new_user_activity:
			Intent intent = new Intent(this, AdvertActivity.class);
			intent.putExtra("new_activity", true);
			intent.putExtra("intent_url", jumpUrl);
			startActivity(intent);
			// Finishing after starting the next screen means going back skips this one.
			finish();
			break;
		case R.id.close_button:
			finish();
			break;
		case R.id.hot_activity:
			// Reuses the intent variable declared in the first case, which stays in scope across
			// the whole switch.
			intent = new Intent(this, AdvertActivity.class);
			intent.putExtra("title", "热门活动");
			// The city id is read from preferences at click time, so it reflects the latest city
			// choice and becomes the regionId parameter.
			intent.putExtra("intent_url", "http://cmwap.transit-portal.example/activity/index.php?regionId="+SharedPrefsDb.getInstance().getString("city_id", ""));
			startActivity(intent);
			finish();
			break;
		}
	}

}
