/*
 * Base activity for the app. Every instance joins a static activity stack in onCreate and leaves
 * it in onDestroy. The first activity records the screen size, share messages are loaded while
 * params is null, and the out-of-city notice is shown at most once. Subclasses get helpers for
 * toasts, the progress dialog and the ad dialog. The share fields are filled by setDefaultShare,
 * loadAdShare or setShare and sent by share(). stopped follows onStart and onStop, and showToast
 * checks it.
 */
package com.android.suzhoumap.ui.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.ui.BaseActivity;
import com.android.suzhoumap.logic.info.model.NotifyInfo;
import com.android.suzhoumap.logic.net.request.MessageLogic;
import com.android.suzhoumap.logic.share.ShareManager;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity基类
 */
public abstract class BasicActivity extends BaseActivity {
	/**
	 * 当前应用程序Activity栈, 静态变量
	 */
	protected static List activityStack = new ArrayList();

	/**
	 * 位置不在苏州市范围内的提示对话框
	 */
	private static AlertDialog noticeDialog = null;
	/**
	 * 位置提示对话框是否已显示过
	 */
	private static boolean noticeShown = false;
	/**
	 * 标记Activity是否应该刷新
	 */
	protected boolean pendingRefresh;
	/**
	 * Set between onStop and the next onStart.
	 */
	protected boolean stopped;
	/**
	 * 对话框内容视图
	 */
	private View dialogView;

	/**
	 * Package-private so CloseClickListener and ConfirmClickListener can dismiss it. It is created
	 * lazily in showAdDialog.
	 */
	Dialog dialog;
	/**
	 * 进度条
	 */
	private ProgressDialog progressDialog;
	/**
	 * Toast对象
	 */
	private Toast toast;
	/**
	 * 内容监听
	 */
	protected ContentObserver contentObserver;
	public ShareManager shareManager;
	private String shareImageUrl;
	private String shareUrl;
	private String shareContent;
	private String shareTitle;
	private final String tag = "BasicActivity";
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * index must lie within activityStack. The activity is finished first, then dropped from the
	 * stack.
	 */
	public static void finishActivityAt(int index) {
		((Activity) activityStack.get(index)).finish();
		activityStack.remove(index);
	}

	/**
	 * 终止整个应用程序
	 */
	public static void finishAll() {
		Iterator iterator = activityStack.iterator();
		Activity activity;

		while (iterator.hasNext()) {
			activity = (Activity) iterator.next();
			activity.finish();
		}
		// The stack is emptied right away, so when each finished activity reaches onDestroy, its
		// remove finds nothing left to remove.
		activityStack.clear();
	}

	public BasicActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the remove in onDestroy.
		activityStack.add(this);
		shareManager = new ShareManager(this);
		// 初始化分享
		shareManager.initSdk();
		/**
		 * 记录屏幕的宽高
		 */
		if (AppDroid.getInstance().screenWidth == 0) {
			// screenWidth 0 means the screen size has not been recorded yet. The first activity
			// stores the width in screenWidth and the height in screenHeight for the whole
			// process. showAdDialog sizes its dialog from that width, e.g. 1080 px gives 864 px.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			AppDroid.getInstance().screenWidth = screenWidth;
			AppDroid.getInstance().screenHeight = screenHeight;
		}

		// While params is still null, every new activity asks again for the share messages.
		if (AppDroid.getInstance().params == null) {
			MessageLogic logic = new MessageLogic();
			logic.loadShareMessages();
		}

		// noticeShown is static and never reset, so the out-of-city notice appears at most once
		// per process.
		if (AppDroid.getInstance().outOfCity && !noticeShown) {
			noticeShown = true;
			noticeDialog = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("您当前的位置不在苏州市范围内, 系统将自动切换到苏州市中心位置。")
					.setPositiveButton("我知道了", null).create();
			// The owner is recorded so that only this activity's onDestroy dismisses the notice
			// and clears the static reference.
			noticeDialog.setOwnerActivity(this);
			noticeDialog.show();
		}
	}

	/**
	 * 显示一个Toast消息
	 * 
	 * @param msg
	 *            消息内容
	 */
	public final void showToast(CharSequence msg) {
		// Toasts are dropped while the activity is stopped. One Toast is reused, so a quick second
		// call replaces the text instead of queuing another toast.
		if (!stopped) {
			ErrorLogger.trace();
			if (toast == null) {
				toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
			} else {
				toast.setText(msg);
			}
			toast.show();

		}
	}

	/**
	 * 显示一个进度条
	 * 
	 * @param title
	 *            进度标题
	 * @param message
	 *            进度内容
	 */
	public final void showProgress(String title, String message) {
		ErrorLogger.trace();
		// The dialog is built once. If it is already showing, it is dismissed and shown again with
		// the new text. An empty title or message keeps the text from the previous call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			Window window = progressDialog.getWindow();
			window.setWindowAnimations(R.style.basic_style_2);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);
			window.setBackgroundDrawableResource(android.R.color.transparent);
			progressDialog.setCanceledOnTouchOutside(false);
		} else if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (!AppUtil2.isEmpty(title)) {
			progressDialog.setTitle(title);
		}
		if (!AppUtil2.isEmpty(message)) {
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	/**
	 * 隐藏进度条
	 */
	public final void dismissProgress() {
		ErrorLogger.trace();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ErrorLogger.trace();
		com.umeng.a.b.b(this);
	}

	public final void markPendingRefresh() {
		pendingRefresh = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideKeyboard();
		ErrorLogger.trace();
		com.umeng.a.b.a(this);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when an input method is active and a focused view with a
		// window token exists.
		if (imm != null && imm.isActive() && this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
		}
		dismissProgress();
		ErrorLogger.trace();
		activityStack.remove(this);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The static notice is cleared only by its owner, so destroying any other activity leaves
		// it alone.
		if (noticeDialog != null && noticeDialog.getOwnerActivity() == this) {
			if (noticeDialog.isShowing()) {
				noticeDialog.dismiss();
			}
			noticeDialog = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	protected final void showAdDialog(String text, String id) {
		// The dialog and its view are built once and reused. The buttons get new listeners on
		// every call, so confirm always uses the latest id.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.basic_style);
			dialogView = LayoutInflater.from(this).inflate(
					R.layout.basic_dialog_view, null);
			dialog.setContentView(dialogView);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setOnDismissListener(null);
		TextView tv = (TextView) dialogView.findViewById(R.id.message_txt);
		tv.setText(text);
		dialogView.findViewById(R.id.confirm_btn).setOnClickListener(
				new ConfirmClickListener(this, id));
		dialogView.findViewById(R.id.close_ibtn).setOnClickListener(
				new CloseClickListener(this));
		dialog.show();
		// The width is set after show() to 80% of the width recorded in onCreate. It would be 0 if
		// that width were never recorded.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (AppDroid.getInstance().screenWidth * 0.8);
		dialog.getWindow().setAttributes(params);

	}

	public final void shareTo(ShareTarget target) {
		share(target);
	}

	/**
	 * The ad share is used only when id is non-empty and params is loaded. Every other case falls
	 * back to the default share. Both paths then share with a null target.
	 */
	protected final void showShare(String id, String charset) {
		if (!AppUtil2.isEmpty(id)) {

			if (AppDroid.getInstance().params != null) {
				loadAdShare(id, charset);
			} else {
				setDefaultShare();
			}
		} else {
			setDefaultShare();
		}
		share(null);

	}

	/**
	 * params must hold a NotifyInfo under this id. For the one id compared below, each "#" in its
	 * content is replaced by encode, and any other id uses the content unchanged. The download
	 * label and an id-based link are then appended.
	 */
	void loadAdShare(String string, String encode) {
		if (string.equals("530ea633def8e51aafee2d05")) {
			shareContent = ((NotifyInfo) AppDroid.getInstance().params.get(string)).getContent()
					.replace("#", encode);
		} else {

			shareContent = ((NotifyInfo) AppDroid.getInstance().params.get(string)).getContent();
		}
		shareTitle = "苏州最实用的出行工具";
		shareImageUrl = "http://app.cityguide.example/adv/android_3.0.1.png";
		shareUrl = "http://wap.travelportal.example/bus/jump.php?id=" + string;
		shareContent += "下载地址：" + shareUrl;
	}

	public final void setDefaultShare() {
		shareTitle = "苏州最实用的出行工具";
		shareImageUrl = "http://app.cityguide.example/adv/android_3.0.1.png";
		shareUrl = "http://wap.travelportal.example/bus/push/617=androidv3";
		shareContent = "易途，苏州最实用的出行工具，打车、公交、地铁、公共自行车统统轻松搞定，还不下载看看！下载地址："
				+ shareUrl;
	}

	/**
	 * The link is appended directly to message with no separator. For example, "Hi " plus "x"
	 * gives "Hi x".
	 */
	public final void setShare(String title, String message, String imageUrl,
			String webLink) {
		shareTitle = title;
		shareContent = message + webLink;
		shareImageUrl = imageUrl;
		shareUrl = webLink;
	}

	public final void share(ShareTarget target) {
		shareManager.share(shareTitle, shareContent, shareUrl, shareImageUrl,
				target);
	}

}
