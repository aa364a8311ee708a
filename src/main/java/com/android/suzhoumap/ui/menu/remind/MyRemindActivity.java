/*
 * Shows the signed-in user's bus reminders in a list and keeps them in step with the server.
 * onCreate reads the stored user. A non-empty phone with account type CMCC starts a server query
 * through RemindLoadTask; otherwise the login screen opens with request code 1. onResume fills the
 * list from the local BusRemindDao, and server replies come back as handler messages. A query
 * success replaces reminds and starts a second task that rewrites the local table from it. A
 * delete sends a server request and changes reminds and the local table only when the reply
 * arrives, using selectedIndex shared between the click and the reply.
 */
package com.android.suzhoumap.ui.menu.remind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.busremind.BusRemindDao;
import com.android.suzhoumap.logic.busremind.model.RemindInfo;
import com.android.suzhoumap.logic.busremind.model.RemindList;
import com.android.suzhoumap.logic.busremind.callback.BusRemindCallback;
import com.android.suzhoumap.logic.busremind.callback.BusRemindRequest;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.ui.menu.remind.adapter.DeleteRemindListener;
import com.android.suzhoumap.ui.menu.remind.adapter.RemindAdapter;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 我的提醒主界面
 */
public class MyRemindActivity extends BasicActivity implements
		View.OnClickListener, DeleteRemindListener {

	private LinearLayout contentLayout;
	private TextView titleView; // 头部的title
	private Button backButton;// 左侧， 后退按钮
	private Button refreshButton;// 右侧 刷新按钮
	private ListView listView; // ListView

	/**
	 * onResume and a query reply replace this list as a whole, while a delete reply removes one
	 * entry; RemindLoadTask reads it directly when it rewrites the local table.
	 */
	List<RemindInfo> reminds = new ArrayList<RemindInfo>();

	private RemindAdapter remindAdapter; // ListView adapter
	/**
	 * Set by onDeleteRemind from the row's view tag and read again when the delete reply arrives,
	 * so it must still point at the same row by then.
	 */
	private int selectedIndex; // 选中的提醒下标

	/**
	 * Package-visible because RemindLoadTask passes it to BusRemindRequest; initLogic gives it
	 * this activity's handler.
	 */
	BusRemindCallback remindRequest;

	/**
	 * True only for a query started by the refresh button, so failure toasts appear for manual
	 * refreshes and stay silent for the automatic query from onCreate or after login.
	 */
	private boolean refreshing = false;

	/**
	 * 用当前提醒列表更新ListView
	 */
	private void refreshAdapter() {
		// The adapter is built once and afterwards handed each new list; setAdapter runs in both
		// cases.
		if (remindAdapter == null) {
			remindAdapter = new RemindAdapter(this, reminds);
			// 设置删除提醒监听
			remindAdapter.setDeleteListener(this);
		} else {
			remindAdapter.setRemindList(reminds);
		}
		listView.setAdapter(remindAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {// 初始化Activity
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bn_myremind);

		// 初始化UI界面
		contentLayout = (LinearLayout) findViewById(R.id.back_title);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(getString(R.string.remind_title));

		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		refreshButton = (Button) findViewById(R.id.button_title_refresh);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setBackgroundResource(R.drawable.refresh);
		refreshButton.setOnClickListener(this);

		// 初始化ListView
		listView = (ListView) findViewById(R.id.my_remind_list);
		listView.setCacheColorHint(0);
		listView.setDivider(null);

		UserInfo temp = UserInfoDao.getInstance().loadUser();
		String phone = "";
		String accountType = "";
		// With no stored user, both values stay empty, and that leads to the login screen below.
		if (temp != null) {
			phone = temp.getPhone();
			accountType = temp.getAccountType();
		}

		// 判断是否登录
		if (!AppUtil2.isEmpty(phone)) {
			if (!AppUtil2.isEmpty(phone)) {
				// 判断是否其他账号登录
				if (accountType.equals("CMCC")) {
					// 登录并且是CMCC账号,加载提醒
					new RemindLoadTask(this).execute(new Integer[] { 0 });
				} else {
					// A logged-in account of another type still needs a CMCC login; the reply
					// comes back in onActivityResult as request 1.
					showToast(getString(R.string.remind_create_2));
					Intent intent = new Intent();
					intent.setClass(this, UserLoginActivity.class);
					intent.putExtra("close_sucess", true);
					intent.putExtra("onlyType", "CMCC");
					startActivityForResult(intent, 1);
				}
			}
		} else {
			showToast(getString(R.string.remind_create_2));
			Intent intent = new Intent();
			intent.setClass(this, UserLoginActivity.class);
			intent.putExtra("close_sucess", true);
			intent.putExtra("onlyType", "CMCC");
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 加载本地提醒列表
		reminds = BusRemindDao.getInstance().queryAll();
		// onResume runs after onCreate, so the local list is shown first and a later query reply
		// replaces it.
		refreshAdapter();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED: a result of 1 reloads from the
			// server, a cancelled login closes this screen, and RESULT_OK only shows a toast.
			switch (resultCode) {
			case 1:
				// 重新加载提醒
				new RemindLoadTask(this).execute(new Integer[] { 0 });
				break;
			case 0:
				finish();
				break;
			case -1:
				showToast(getString(R.string.text_login_sucess));
				break;
			}
			break;
		}
	}

	// 按钮点击处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:// 后退
			this.onBackPressed();
			break;
		case R.id.button_title_refresh:
			// Marks this query as manual so failure toasts are shown; the reply dismisses the
			// progress dialog.
			refreshing = true;
			showProgress(null, getString(R.string.remind_loading));
			new RemindLoadTask(this).execute(new Integer[] { 0 });
			break;
		}
	}

	@Override
	protected final void initLogic() {
		remindRequest = new BusRemindCallback();
		remindRequest.setHandler(getHandler());
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		// 查询服务器端提醒成功
		case 2082:
			dismissProgress();
			RemindList list = (RemindList) msg.obj;
			// The server list replaces the local one on screen before the local table is rewritten
			// in the background.
			reminds = list.getRemindList();
			refreshAdapter();
			// 加载提醒之后，与本地同步提醒
			new RemindLoadTask(this).execute(new Integer[] { 1 });
			break;
		case 2083:
			// 查询服务器端提醒失败
			dismissProgress();
			if (msg.obj == null) {
				if (refreshing) {
					showToast(getString(R.string.remind_loading_failed));
				}
			} else {
				// Code 805 gets its own message and any other code the generic failure; refreshing
				// is reset either way.
				if ("805".equals((String)msg.obj)) {
					if (refreshing) {
						showToast(getString(R.string.remind_loading_no_bus_remind));
					}
				}else {
					if (refreshing) {
						showToast(getString(R.string.remind_loading_failed));
					}
				}
			}
			refreshing = false;
			break;
		case 2080:
			// 服务器删除提醒成功
			showToast(getString(R.string.remind_delete_sucess));
			// deleteSelected must run before remove because it reads the id at selectedIndex;
			// removing first would delete the next row's local copy or run past the end.
			deleteSelected();
			reminds.remove(selectedIndex);
			refreshAdapter();
			dismissProgress();
			break;
		case 2081:
			// 服务器删除提醒失败
			dismissProgress();
			// A failure carrying code 803 is handled like a success: the row is dropped locally
			// and on screen, with no toast.
			if (msg.obj != null    
					&& "803".equals((String)msg.obj)
					) {
				deleteSelected();
				reminds.remove(selectedIndex);
				refreshAdapter();
			}else {
				showToast(getString(R.string.remind_delete_failed));
			}
			
			break;
		}
	}

	private void deleteSelected() {
		String id = reminds.get(selectedIndex).getRemindId();
		BusRemindDao.getInstance().deleteById(id);
	}

	/**
	 * 删除提醒按钮的点击监听
	 */
	@Override
	public void onDeleteRemind(View v) {
		// The button's tag must hold an Integer row index; nothing on screen changes until the
		// server replies with 2080 or 2081.
		selectedIndex = (Integer) v.getTag();
		String id = reminds.get(selectedIndex).getRemindId();
		showProgress(getString(R.string.remind_deleting), getString(R.string.app_loading));
		com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", id));
		HashMap map = new HashMap();
		map.put("url", AppUtil2.buildSignedUrl("http://api.busremind.example/cmcc139/busRemind/delete", params));
		// Request code 40 marks a delete; the signed URL carries the reminder id as its only
		// parameter.
		new BusRemindRequest().resend(remindRequest, 40, map);
	}

}
