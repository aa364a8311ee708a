/*
 * Lets the user send feedback text with a phone number and lists replies, using a feedback object
 * kept on AppDroid so later visits reuse it. onCreate builds the views, fills in the phone from
 * the stored user info map, runs SubmitFeedbackTask with 1 and starts a reply sync. The send
 * button trims the text and runs the task with 2 only when the text is not empty. onHandlerMessage
 * turns message 2026 into a success toast and message 2027 into a failure toast.
 */
package com.android.suzhoumap.ui.menu.feedback;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.feedback.FeedbackResponseHandler;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.umeng.fb.c_2;
import com.umeng.fb.d.a;
import com.umeng.fb.d.k;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户反馈
 */

public class FeedBackActivity extends BasicActivity implements View.OnClickListener {
	private LinearLayout titleLayout;
	private TextView titleText;
	private Button backButton;
	private Button sendButton;
	
	EditText contentEdit;
	EditText phoneEdit;
	private ListView replyList;
	
	c_2 umengFeedback;
	a feedbackAgent;
	k userInfo;
	
	ReplyAdapter replyAdapter;
	/**
	 * Last trimmed text from the input; it stays empty until send is pressed.
	 */
	String content = "";
	/**
	 * Never null after onCreate, since an empty HashMap is used when none is stored; its Phone
	 * entry fills phoneEdit.
	 */
	Map userInfoMap;
	
	FeedbackResponseHandler feedbackLogic;

	@Override
	protected final void onHandlerMessage(Message message) {
		super.onHandlerMessage(message);
		switch (message.what) {
		case 2026:
			showToast(getString(R.string.feedback_ok));
			break;
		case 2027: 
			// A null obj is shown as a network failure, and any other obj as the feedback failure
			// text.
			if (null == message.obj) {
				showToast(getString(R.string.net_loading_faliure));
			} else {
				showToast(getString(R.string.feedback_failure));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected final void initLogic() {
		// The response handler is given this activity's handler, which onHandlerMessage reads.
		feedbackLogic = new FeedbackResponseHandler();
		feedbackLogic.setHandler(getHandler());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedbacknew);
		titleLayout = (LinearLayout) findViewById(R.id.title_lay);

		titleText = (TextView) this.findViewById(R.id.title_txt);
		titleText.setText(getString(R.string.feedback));

		backButton = (Button) findViewById(R.id.title_left_btn);
		backButton.setOnClickListener(this);

		phoneEdit = (EditText) this.findViewById(R.id.user_phone);
		contentEdit = (EditText) this.findViewById(R.id.umeng_fb_reply_content);
		replyList = (ListView) this.findViewById(R.id.umeng_fb_reply_list);
		sendButton = (Button) this.findViewById(R.id.umeng_fb_send);
		sendButton.setOnClickListener(this);

		umengFeedback = AppDroid.getInstance().umengFeedback;
		// The first visit creates the object and stores it on AppDroid; later visits reuse the
		// same one.
		if (umengFeedback == null) {
			umengFeedback = new c_2(this);
			AppDroid.getInstance().umengFeedback = umengFeedback;
		}
		umengFeedback.b();

		feedbackAgent = umengFeedback.a();
		replyAdapter = new ReplyAdapter(this, this);
		replyList.setAdapter(replyAdapter);

		userInfo = umengFeedback.c();
		// Missing user info falls back to a new object, so the map lookup below still has a
		// source.
		if (userInfo == null) {
			userInfo = new k();
		}
		userInfoMap = userInfo.b();
		if (userInfoMap == null) {
			userInfoMap = new HashMap();
		}

		String phone = (String) userInfoMap.get("Phone");

		// Only a non-empty stored phone overwrites the field.
		if (!AppUtil2.isEmpty(phone))
			phoneEdit.setText(phone);

		new SubmitFeedbackTask(this, 1).execute();

		syncReplies();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			onBackPressed();
			break;
		case R.id.umeng_fb_send:
			content = contentEdit.getEditableText().toString().trim();
			// The keyboard is hidden before the emptiness check, so it also closes when the toast
			// is shown.
			InputMethodManager imm = (InputMethodManager) 
					getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			}
			// Input made only of whitespace counts as empty because of the trim above.
			if (!AppUtil2.isEmpty(content)) {
				showProgress(getString(R.string.feedback),
						getString(R.string.sending_feedback));
				new SubmitFeedbackTask(this, 2).execute();
			} else {
				showToast("内容不能为空！");
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * Relies on feedbackAgent being set in onCreate; the callback is built with this activity.
	 */
	final void syncReplies() {
		ReplySyncCallback syncListener = new ReplySyncCallback(this);
		
		feedbackAgent.a(syncListener);
	}


}
