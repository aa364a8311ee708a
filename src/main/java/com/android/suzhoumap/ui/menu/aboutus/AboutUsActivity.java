/*
 * Shows the "about us" screen: a title, a back button, two underlined web links and the version
 * passed in by the caller. Tapping a link opens its address in whatever app handles web views;
 * tapping back behaves like the system back key.
 */
package com.android.suzhoumap.ui.menu.aboutus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;

/**
 * 
 * 关于我们Activity
 * 
 */
public class AboutUsActivity extends BasicActivity implements View.OnClickListener{
	
	//标题布局
	private LinearLayout headerLayout;
	//标题名称
	private TextView titleView;
	//返回按钮
	private Button backButton;
	
	private TextView busLink;
	private TextView cxLink;
	//版本信息
	private TextView versionView;
	
	//版本号
	private String versionName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);
		
		// The caller supplies this extra; if it is absent the value is null.
		versionName = getIntent().getStringExtra("versionName");
		
		//标题布局
		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		//标题名称
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(getString(R.string.menu_guanyuwomen));
		//返回按钮
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		busLink = (TextView) findViewById(R.id.bus_link);
		// `Html.fromHtml` renders the `<u>` tags, so the address is shown underlined like a link.
		busLink.setText(Html.fromHtml("<u>http://wap.transitportal.example/bus</u>"));
		busLink.setOnClickListener(this);
		cxLink = (TextView) findViewById(R.id.cx_link);
		cxLink.setText(Html.fromHtml("<u>http://wap.transitportal.example/cx</u>"));
		cxLink.setOnClickListener(this);
		//版本信息
		versionView = (TextView) findViewById(R.id.version_value);
		// If the extra was missing, string concatenation shows the text "null" after the label.
		versionView.setText("版本号  " + versionName);
	}
	
	@Override
	protected final void initLogic() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回按钮
			case R.id.back_button:
				onBackPressed();
				break;
			case R.id.bus_link:
				// `ACTION_VIEW` with an http URI lets the system pick an app, such as a browser,
				// to open the page.
				Uri uri = Uri.parse("http://wap.transitportal.example/bus");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				break;
			case R.id.cx_link:
				// Reuses the `uri` variable declared in the previous case, which the shared switch
				// scope allows.
				uri = Uri.parse("http://wap.transitportal.example/cx");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				break;
				
			default:
				break;
		}
	}
}
