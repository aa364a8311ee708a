/*
 * Shows the service guide for one district. The intent's "region" extra sets a scrolling title and
 * selects an HTML page from the app's assets, which is loaded into a WebView.
 */
package com.android.suzhoumap.ui.bike;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;

public class CardFlowActivity extends BasicActivity {

	private LinearLayout cardContainer;

	/** 标题文字 */
	private TextView titleText;

	/** 返回按钮 */
	private Button backButton;
	
	/** 存放 区域名字  */
	private final String regionNames[] = { "姑苏区", "工业园区", "高新区", "吴中区", "吴江区" };
	/** 存放 区域在asset下页面名字  */
	private final String regionPages[] = { "gsq.html", "gyyq.html", "gxq.html", "wzq.html", "wjq.html" };

	/** asset下服务指南页面的路径 */
	private final String assetBaseUrl = "file:///android_asset/cardflow/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bike_view_cardflow_view);

		cardContainer = (LinearLayout) findViewById(R.id.bike_view_cardflow_container);
		titleText = (TextView) findViewById(R.id.title_txt);
		String region = getIntent().getStringExtra("region");
		titleText.setText(region + "-服务指南");
		// Marquee text only scrolls while the view is single-line and focused, which is why the
		// three calls after this one are needed.
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleText.setSingleLine();
		titleText.setFocusableInTouchMode(true);
		titleText.requestFocus();
		
		backButton = (Button) findViewById(R.id.title_back_btn);
		backButton.setOnClickListener(new CardFlowCloseListener(this));
		
		//加载服务指南webview
		WebView wv = (WebView) findViewById(R.id.bike_view_cardflow_wv);
		// regionNames and regionPages are parallel by index, so a match at index i loads page i
		// from the asset folder. A region with no match leaves the WebView empty.
		for (int i = 0; i < regionNames.length; i++) {
			if (region.equals(regionNames[i])) {
				wv.loadUrl(assetBaseUrl+regionPages[i]);
			}
		}
	}


	/**
	 * This screen needs no logic objects, so the hook is empty.
	 */
	@Override
	protected final void initLogic() {}

}
