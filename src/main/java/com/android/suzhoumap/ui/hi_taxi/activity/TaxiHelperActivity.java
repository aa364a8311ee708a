/*
 * Shows a bundled HTML help page: a "Type" extra of 0 picks the series_cost_standard_title string
 * and taxi_guide.html, and any other value picks series_conveniences_help and taxi_procedure.html,
 * both loaded from the app's assets.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.suzhoumap.R;

/*
 * Class:呼车助手
 */
public class TaxiHelperActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routes_guide_activity);
		final int type = getIntent().getIntExtra("Type", 0);
		findViewById(R.id.title_layout);
		final TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(type == 0 ? R.string.series_cost_standard_title : R.string.series_conveniences_help);
		// A marquee only scrolls on a single-line view that is focused, which is why the three
		// calls after it are needed.
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleText.setSingleLine();
    	titleText.setFocusableInTouchMode(true);
    	titleText.requestFocus();
		final View backButton = findViewById(R.id.left_img_btn);
		backButton.setOnClickListener(new BackClickListener(this));
		final WebView webView = (WebView) findViewById(R.id.web_view);
		String url = "file:///android_asset/taxihelp/";
		url += (type == 0 ? "taxi_guide.html" : "taxi_procedure.html");
		webView.loadUrl(url);
	}
}
