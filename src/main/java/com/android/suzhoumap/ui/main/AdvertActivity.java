/*
 * Shows the page named by the intent_url extra in a WebView with JavaScript on. Page scripts reach
 * the share flow through the Client object exposed as "client", and the share button goes through
 * that same Client. Back first moves through the web history. When there is none, it makes sure
 * the home screen or splash screen will be underneath before finishing.
 */
package com.android.suzhoumap.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.SplashActivity;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;

/**
 * 活动/广告页面: 用WebView打开intent_url, 页面可通过Client调用分享
 */
public class AdvertActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Fixed image passed to the share flow when the title-bar share button is used.
	 */
	private static final String SHARE_IMAGE = "http://app.cityguide.example/adv/android_3.0.1.png";

	private WebView webView;
	private TextView titleView;
	private ProgressBar progressBar;
	/**
	 * Title from the intent extra. When it is empty, onPageFinished fills the title view from the
	 * page's own title instead.
	 */
	private String title;
	private Client client;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert);
		titleView = (TextView) findViewById(R.id.advert_title);
		progressBar = (ProgressBar) findViewById(R.id.advert_progress);
		webView = (WebView) findViewById(R.id.advert_webview);
		findViewById(R.id.advert_back).setOnClickListener(this);
		findViewById(R.id.advert_share).setOnClickListener(this);

		title = getIntent().getStringExtra("title");
		if (!AppUtil2.isEmpty(title)) {
			titleView.setText(title);
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		client = new Client();
		// Scripts in the page call this object as client.share(title, content, imageUrl, url).
		webView.addJavascriptInterface(client, "client");
		webView.setWebViewClient(new PageClient());

		String url = getIntent().getStringExtra("intent_url");
		// With no URL, nothing is loaded and the progress bar is hidden, because onPageStarted
		// will never hide it.
		if (AppUtil2.isEmpty(url)) {
			progressBar.setVisibility(View.GONE);
			showToast(getString(R.string.advert_no_url));
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	protected final void initLogic() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advert_back:
			onBackPressed();
			break;
		case R.id.advert_share:
			// The shown title is used as both the share title and the content, and the link is the
			// page currently loaded.
			client.share(titleView.getText().toString(), titleView.getText().toString(), SHARE_IMAGE, webView.getUrl());
			break;
		default:
			break;
		}
	}

	/**
	 * 网页内返回上一页; 否则回到打开本页的界面, 没有首页时回到首页或启动页
	 */
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		// The caller can declare through this extra that the home screen already exists. The
		// activityStack scan below can also set it.
		boolean foundMainActivity = getIntent().getBooleanExtra("intent_from_ac", false);
		for (Object activity : activityStack) {
			if (activity instanceof SlidingMainActivity) {
				foundMainActivity = true;
				break;
			}
		}
		if (!foundMainActivity) {
			// 新用户活动回到首页; 推送和外部链接打开的页面从启动页进入
			Class<? extends Activity> target = getIntent().getBooleanExtra("new_activity", false) ? SlidingMainActivity.class : SplashActivity.class;
			startActivity(new Intent(this, target));
		}
		// The activity is finished in every path that gets past the web history check.
		finish();
	}

	@Override
	protected void onDestroy() {
		webView.stopLoading();
		super.onDestroy();
	}

	/**
	 * 网页调用的分享接口
	 */
	public final class Client {

		@JavascriptInterface
		public void share(final String shareTitle, final String content, final String imageUrl, final String url) {
			// JavascriptInterface methods are called on a WebView background thread, so the share
			// setup is moved to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setShare(shareTitle, content, imageUrl, url);
					shareTo(new AdvertClientHolder(Client.this));
				}
			});
		}
	}

	private final class PageClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link inside this WebView, so back can step through it with canGoBack.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			// Only fills the title when no title extra was given and the page reports a non-empty
			// title.
			if (AppUtil2.isEmpty(title) && !AppUtil2.isEmpty(view.getTitle())) {
				titleView.setText(view.getTitle());
			}
		}
	}
}
