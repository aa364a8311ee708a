/*
 * Loads one system message, chosen by the "msgID" extra, through MessageLogic and shows it under
 * the "title" extra. Results return through the activity's handler into onHandlerMessage. A
 * message with a jump URL replaces this screen with AdvertActivity; otherwise its text fills the
 * page. A failure shows a no-network text, which the reload view can retry. Leaving by the back
 * button or the back key finishes this screen, and restarts at SplashActivity when no
 * SlidingMainActivity is in activityStack.
 */
package com.android.suzhoumap.ui.menu.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.info.model.MessageInfo;
import com.android.suzhoumap.logic.net.request.MessageLogic;
import com.android.suzhoumap.ui.SplashActivity;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.main.AdvertActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.util.AppUtil2;

import java.util.Iterator;
import java.util.List;

/**
 * 消息界面 ui
 * @Title: MessageDetailActivity.java
 * @Package com.android.suzhoumap.ui.menu.setting
 */
public class MessageDetailActivity extends BasicActivity implements
		View.OnClickListener {

	private  TextView messageText;
	private ProgressBar progressBar;
	private View reloadView;
	String title = null;
	String msgId = null;

	/**
	 * Created only in initLogic, which must have run before onCreate calls loadMessage on it.
	 */
	private MessageLogic messageService;

	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		reloadView = findViewById(R.id.reload_view);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		messageText = (TextView) findViewById(R.id.empty_text);
		// msgId is kept in a field because a reload request sends it again.
		msgId = getIntent().getStringExtra("msgID");
		title = getIntent().getStringExtra("title");
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText(title);
		messageService.loadMessage(msgId);
		findViewById(R.id.back_backward_ibtn).setOnClickListener(this);
		reloadView.setOnClickListener(this);

	}
	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#initLogic()
	 */
	@Override
	protected final void initLogic() {
		messageService = new MessageLogic();
		messageService.setHandler(getHandler());

	}

	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_view:
			// Reload only acts after a failure has made the text visible, so taps while a request
			// is running do nothing.
			if (messageText.getVisibility() == View.VISIBLE) {
				messageText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				messageService.loadMessage(msgId);
			}
			break;
		case R.id.back_backward_ibtn:
			// Makes the same decision as onBackPressed; the two must stay in step.
			boolean foundMainActivity = false;
			if (activityStack != null) {
				for (Activity activity : (List<Activity>) activityStack) {
					if (activity instanceof SlidingMainActivity) {
						foundMainActivity = true;
						break;
					}
				}
			}
			if (foundMainActivity) {
				finish();
			} else {
				// With no main screen open, the app is entered again at the splash screen instead
				// of just closing this one.
				Intent main = new Intent(this, SplashActivity.class);
				startActivity(main);
				finish();
			}
			break;

		}

	}

	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#onHandlerMessage(android.os.Message)
	 */
	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2126:
			MessageInfo messageDetail = (MessageInfo) msg.obj;
			// With a jump URL, the message is shown as a web page: this screen finishes and
			// AdvertActivity receives the URL and the same title.
			if(!AppUtil2.isEmpty(messageDetail.getJumpUrl())){
				finish();
				 Intent advert = new Intent(this, AdvertActivity.class); 
				 advert.putExtra("intent_url",messageDetail.getJumpUrl());
				 advert.putExtra("title",title);
			     startActivity(advert);
			}else{
				// Hiding the reload view uncovers the message text set below.
				reloadView.setVisibility(View.GONE);
				TextView message = (TextView) findViewById(R.id.service_message);
				message.setText(messageDetail.getContent());
				
			}
			
			break;
		
		case 2127:
			// Failure swaps the spinner for the no-network text, which is the state that lets the
			// reload handler in onClick act.
			progressBar.setVisibility(View.GONE);
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(R.string.tip_no_net);
			break;
		}
	}

	/**
	 * 返回按钮
	 */
	public void onBackPressed() {
		// Finding a SlidingMainActivity in activityStack means the main screen is still open, so
		// finishing is enough.
		boolean foundMainActivity = false;
		if (activityStack != null) {
			for (Activity activity : (List<Activity>) activityStack) {
				if (activity instanceof SlidingMainActivity) {
					foundMainActivity = true;
					break;
				}
			}
		}
		if (foundMainActivity) {
			finish();
		} else {
			Intent main = new Intent(this, SplashActivity.class);
			startActivity(main);
			finish();
		}

	}

}
