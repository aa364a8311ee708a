/*
 * Edits one bus reminder. It is either a new one described by intent extras or an existing one
 * loaded from BusRemindDao when a remindId extra is given. The user sets a time through a
 * TimePickerDialog that opens when the time field gains focus, plus a stop count and weekdays. The
 * save icon checks for a CMCC login, validates every field, builds remindInfo and sends an add or
 * update request. Server replies arrive in onHandlerMessage, which only then writes remindInfo to
 * the local table and closes the screen; a missing login or one of another account type opens the
 * login screen with request code 1.
 */
package com.android.suzhoumap.ui.menu.remind;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.busremind.BusRemindDao;
import com.android.suzhoumap.logic.busremind.model.RemindInfo;
import com.android.suzhoumap.logic.busremind.model.RemindList;
import com.android.suzhoumap.logic.busremind.callback.BusRemindCallback;
import com.android.suzhoumap.logic.busremind.callback.BusRemindRequest;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.util.AppUtil2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 新增提醒界面
 */
public class MyRemindSettingActivity extends BasicActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		CompoundButton.OnCheckedChangeListener {
	private LinearLayout containerLayout;
	private TextView titleView; // 头部的title
	private Button backButton; // 左侧， 后退按钮

	private TextView stationView;
	private TextView lineNameView;
	EditText timeEdit;
	EditText distanceEdit;
	private CheckBox monBox;
	private CheckBox tueBox;
	private CheckBox wedBox;
	private CheckBox thuBox;
	private CheckBox friBox;
	private CheckBox satBox;
	private CheckBox sunBox;

	private ImageView iconView;

	private BusRemindCallback remindRequest;

	String remindId; // 不为空为修改提醒
	private String lineGuid = "";
	private String lineName = "";
	private String prevDistanceText = "";
	/**
	 * Taken from the prevdistance extra, or from the stored reminder when editing, and copied into
	 * remindInfo as its pre-stand count.
	 */
	String prevDistance = "";
	private String stationCode = "";
	private String stationName = "";

	/**
	 * These form values are filled in by the save click; remindHour and remindMinute are also set
	 * by onFocusChange from the time field's tag.
	 */
	private String remindDistance = "";
	private String userId = "";
	private String remindHour = "";
	private String remindMinute = "";
	private String remindWeeks = "";
	/**
	 * The stored reminder when editing; it supplies the station code, line GUID and id for the
	 * update request.
	 */
	private RemindInfo remind;
	/**
	 * Built by fillRemind just before each request and saved locally by the success reply, so it
	 * must stay as built until that reply arrives.
	 */
	private RemindInfo remindInfo;
	private TextWatcher distanceWatcher = new MaxValueWatcher(this);
	/**
	 * Receives message 3 when a save fails validation; RemindHandler handles it.
	 */
	private Handler messageHandler = new RemindHandler(this);

	/**
	 * Taken once in onCreate, so the picker's default time is when the screen opened, not when the
	 * field gains focus.
	 */
	private Calendar calendar;
	/**
	 * Created anew each time the time field gains focus; the click handler reuses the most recent
	 * one.
	 */
	private TimePickerDialog timePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bn_setting_remind);

		/*
		 * getInstance()获取实例,static Calendar getInstance() 使用当前默认时区和区域设置获取日历。
		 */
		calendar = Calendar.getInstance();// 通过静态方法getInstance()取得实例

		Intent intent = this.getIntent();
		// 如果是修改提醒 则不为空
		remindId = intent.getStringExtra("remindId");
		// 获取站点线路GUID
		lineGuid = intent.getStringExtra("lGuid");
		// 获取线路名称
		lineName = intent.getStringExtra("lName");
		prevDistance = intent.getStringExtra("prevdistance");
		// 获取站点Code, 车站代码
		stationCode = intent.getStringExtra("sCode");
		// 站点名称
		stationName = intent.getStringExtra("sName");

		// 初始化页面view
		containerLayout = (LinearLayout) findViewById(R.id.back_title);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(getString(R.string.remind_title));

		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		// 初始化参数
		stationView = (TextView) this.findViewById(R.id.station_name);
		lineNameView = (TextView) this.findViewById(R.id.line_name);

		timeEdit = (EditText) this.findViewById(R.id.remind_time);
		timeEdit.setOnClickListener(this);

		distanceEdit = (EditText) this.findViewById(R.id.remind_distance_edit);
		distanceEdit.addTextChangedListener(distanceWatcher);

		monBox = (CheckBox) this.findViewById(R.id.cb_remind_setting_mon);
		tueBox = (CheckBox) this.findViewById(R.id.cb_remind_setting_tue);
		wedBox = (CheckBox) this.findViewById(R.id.cb_remind_setting_wed);
		thuBox = (CheckBox) this.findViewById(R.id.cb_remind_setting_thu);
		friBox = (CheckBox) this.findViewById(R.id.cb_remind_setting_fri);
		satBox = (CheckBox) this.findViewById(R.id.cb_remind_setting_sat);
		sunBox = (CheckBox) this.findViewById(R.id.cb_remind_setting_sun);
		// Listeners are attached before the saved weekdays are restored below, so each setChecked
		// there also swaps in the selected icon.
		monBox.setOnCheckedChangeListener(this);
		tueBox.setOnCheckedChangeListener(this);
		wedBox.setOnCheckedChangeListener(this);
		thuBox.setOnCheckedChangeListener(this);
		friBox.setOnCheckedChangeListener(this);
		satBox.setOnCheckedChangeListener(this);
		sunBox.setOnCheckedChangeListener(this);

		// 保存按钮
		iconView = (ImageView) findViewById(R.id.remind_save);
		iconView.setOnClickListener(this);

		if (!AppUtil2.isEmpty(remindId)) {
			// 修改提醒
			remind = BusRemindDao.getInstance().queryById(remindId);
			// In edit mode the stored reminder's count overrides the prevdistance extra.
			prevDistance = remind.getPreStandCount();
			String stationName2 = remind.getStandName();
			try {
				// The stored station name is URL-encoded and is decoded as UTF-8 for display; on a
				// decoding error the station field is left unset and the error is logged.
				String decode = URLDecoder.decode(stationName2, "utf-8");
				setTextOrBlank(decode, stationView);
			} catch (UnsupportedEncodingException e) {
				ErrorLogger.log(e);
			}
			setTextOrBlank(remind.getLineName(), lineNameView);

			// 设置时分
			String hour = remind.getRemindHour();
			String minute = remind.getRemindMinute();
			setTextOrBlank(hour + ":" + minute, timeEdit);
			// The save and focus handlers parse the tag, not the visible text, as hour:minute, for
			// example "7:30".
			timeEdit.setTag(hour + ":" + minute);
			setTextOrBlank(remind.getRemindDistance(), distanceEdit);
			// 设置周
			String remindWeeks2 = remind.getRemindWeeks();
			// Weekday tokens run from 0 for Sunday to 6 for Saturday; StringTokenizer skips empty
			// tokens, so "1,3," checks Monday and Wednesday and "1,3,0" adds Sunday.
			StringTokenizer st = new StringTokenizer(remindWeeks2, ",");
			while (st.hasMoreElements()) {
				String object = st.nextElement().toString();
				int parseInt = Integer.parseInt(object.trim());
				switch (parseInt) {
				case 0: // sunday
					sunBox.setChecked(true);
					break;
				case 1: // Monday
					monBox.setChecked(true);
					break;
				case 2: // Tuedays
					tueBox.setChecked(true);
					break;
				case 3: // Wendesdays
					wedBox.setChecked(true);
					break;
				case 4: // Thurdsday
					thuBox.setChecked(true);
					break;
				case 5: // Fridays
					friBox.setChecked(true);
					break;
				case 6: // Satdays
					satBox.setChecked(true);
					break;
				default:
					break;
				}
			}

		} else {
			/*
			 * 判断是否已经登录，未登录提示登录并跳转到登录界面
			 */
			UserInfo temp = UserInfoDao.getInstance().loadUser();
			String phone = "";
			String accountType = "";
			if (temp != null) {
				phone = temp.getPhone();
				accountType = temp.getAccountType();
			}
			// The new-reminder path shows the station and line from the extras before it checks
			// the login.
			refreshViews();
			if (!AppUtil2.isEmpty(phone)) {
				// A CMCC login needs nothing more; every other case opens the login screen, whose
				// result returns as request 1.
				if (accountType.equals("CMCC")) {

				} else {
					Intent intentCreate = new Intent();
					intentCreate.setClass(this, UserLoginActivity.class);
					intentCreate.putExtra("close_sucess", true);
					intentCreate.putExtra("onlyType", "CMCC");
					startActivityForResult(intentCreate, 1);
				}
			} else {
				Intent intentCreate = new Intent();
				intentCreate.setClass(this, UserLoginActivity.class);
				intentCreate.putExtra("close_sucess", true);
				intentCreate.putExtra("onlyType", "CMCC");
				startActivityForResult(intentCreate, 1);
			}
		}

		timeEdit.setOnFocusChangeListener(this);
	}

	/**
	 * Puts the intent-supplied station and line names and prevDistanceText into the form; it runs
	 * on create and again after a login returns 1.
	 */
	private void refreshViews() {
		setTextOrBlank(stationName, stationView);
		setTextOrBlank(lineName, lineNameView);
		setTextOrBlank(prevDistanceText, distanceEdit);
	}

	private static void setTextOrBlank(String text, TextView view) {
		if (text == "") {
			view.setText("");
		} else {
			view.setText(text);
		}
	}

	/**
	 * True only when AppUtil2.isEmpty is false for all nine values; the save click sends no
	 * request otherwise.
	 */
	private static boolean allFilled(String userId, String stationCode,
			String stationName, String lineGuid, String lineName,
			String remindHour, String remindMinute, String remindWeeks,
			String remindDistance) {
		return !AppUtil2.isEmpty(userId) && !AppUtil2.isEmpty(stationCode)
				&& !AppUtil2.isEmpty(stationName) && !AppUtil2.isEmpty(lineGuid)
				&& !AppUtil2.isEmpty(lineName) && !AppUtil2.isEmpty(remindHour)
				&& !AppUtil2.isEmpty(remindMinute)
				&& !AppUtil2.isEmpty(remindWeeks)
				&& !AppUtil2.isEmpty(remindDistance);
	}

	/**
	 * Builds a fresh RemindInfo from the given values plus prevDistance; the add path passes a
	 * null id, and the add-success reply later fills it with the id from the server.
	 */
	private void fillRemind(String remindId, String stationCode,
			String stationName, String lineGuid, String lineName,
			String remindHour, String remindMinute, String remindWeeks,
			String remindDistance) {
		remindInfo = new RemindInfo(new RemindList());
		remindInfo.setRemindId(remindId);
		remindInfo.setStandName(stationName);
		remindInfo.setStandCode(stationCode);
		remindInfo.setLineGuid(lineGuid);
		remindInfo.setLineName(lineName);
		remindInfo.setRemindHour(remindHour);
		remindInfo.setRemindMinute(remindMinute);
		remindInfo.setRemindWeeks(remindWeeks);
		remindInfo.setRemindDistance(remindDistance);
		remindInfo.setPreStandCount(prevDistance);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED: a login returning 1 redraws the
			// form, a cancelled login closes the screen, and RESULT_OK only shows a toast.
			switch (resultCode) {
			case 1:
				refreshViews();
				UserInfo temp = UserInfoDao.getInstance().loadUser();
				String phone = "";
				String accountType = "";
				if (temp != null) {
					phone = temp.getPhone();
					accountType = temp.getAccountType();
				}
				if (!AppUtil2.isEmpty(phone)) {
					accountType.equals("CMCC");
				}
				break;
			case 0:
				finish();
				break;
			case -1:
				showToast(getString(R.string.text_login_sucess));
				break;
			}
			break;
		case 2:
			// For request 2, RESULT_CANCELED closes this screen; other results keep it open.
			if (resultCode == 0) {
				finish();
			}
			break;
		}
	}

	@Override
	protected final void initLogic() {
		remindRequest = new BusRemindCallback();
		remindRequest.setHandler(getHandler());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:// 后退
			this.onBackPressed();
			break;
		// 保存提醒按钮, 服务上的添加与修改提醒
		case R.id.remind_save:
			UserInfo temp = UserInfoDao.getInstance().loadUser();
			String phone = "";
			String accountType = "";
			if (temp != null) {
				phone = temp.getPhone();
				accountType = temp.getAccountType();
			}
			if (!AppUtil2.isEmpty(phone)) {
				if (accountType.equals("CMCC")) {
					// The progress dialog appears before validation; if validation fails, message
					// 3 goes to messageHandler and no server reply follows.
					showProgress(null, getString(R.string.remind_saveing));
					// The phone number serves as the user id, both in validation and as the owner
					// when the reminder is saved locally.
					userId = phone;
					// 提醒时间
					String time = timeEdit.getTag() == null ? "" : timeEdit.getTag().toString();
					if (!AppUtil2.isEmpty(time)) {
						String[] split = time.split(":");
						remindHour = split[0];
						remindMinute = split[1];
					}
					// 提醒星期
					String weeks = "";

					// Checked days are appended in Monday-to-Saturday order, each followed by a
					// comma, then Sunday as 0 with none: Monday and Friday give "1,5,", and adding
					// Sunday gives "1,5,0".
					if (monBox.isChecked()) {
						weeks += 1 + ",";
					}
					if (tueBox.isChecked()) {
						weeks += 2 + ",";
					}
					if (wedBox.isChecked()) {
						weeks += 3 + ",";
					}
					if (thuBox.isChecked()) {
						weeks += 4 + ",";
					}
					if (friBox.isChecked()) {
						weeks += 5 + ",";
					}
					if (satBox.isChecked()) {
						weeks += 6 + ",";
					}
					if (sunBox.isChecked()) {
						weeks = weeks + 0;
					}
					// trim removes only whitespace, so a trailing comma stays in the value;
					// onCreate's tokenizer skips it again when the stored value is read back.
					remindWeeks = weeks.trim();
					// 提醒站数
					remindDistance = distanceEdit.getText().toString().trim();
					if (!AppUtil2.isEmpty(remindId)) { /*
													 * 如果remindId不为空。说明当前是修改提醒操作，构建请求并发送
													 */
						String stationCode2 = remind.getStandCode();
						String stationName2 = stationView.getText().toString();
						String lineGuid2 = remind.getLineGuid();
						String lineName2 = lineNameView.getText().toString();
						String remindId2 = remind.getRemindId();
						if (allFilled(userId, stationCode2,
								stationName2, lineGuid2, lineName2,
								remindHour, remindMinute, remindWeeks,
								remindDistance)) {
							// remindInfo is filled before the request so the success reply can
							// save it.
							fillRemind(remindId2, stationCode2, stationName2,
									lineGuid2, lineName2, remindHour, remindMinute,
									remindWeeks, remindDistance);
							com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
							List params = new ArrayList();
							params.add(new BasicNameValuePair("id", remindId2));
							params.add(new BasicNameValuePair("scode", stationCode2));
							params.add(new BasicNameValuePair("sname", stationName2));
							params.add(new BasicNameValuePair("lguid", lineGuid2));
							params.add(new BasicNameValuePair("lname", lineName2));
							params.add(new BasicNameValuePair("remindTime", remindHour + ":" + remindMinute));
							params.add(new BasicNameValuePair("remindWeeks", remindWeeks));
							params.add(new BasicNameValuePair("remindDistance", remindDistance));
							HashMap map = new HashMap();
							map.put("url", AppUtil2.buildSignedUrl("http://api.busremind.example/cmcc139/busRemind/update", params));
							// Request code 49 marks an update, which carries the id and all edited
							// fields.
							new BusRemindRequest().resend(remindRequest, 49, map);
						} else {
							// Removing any queued message 3 before sending this one keeps at most
							// one validation notice pending.
							Message msg = messageHandler
									.obtainMessage(3);
							messageHandler
									.removeMessages(3);
							messageHandler.sendMessage(msg);
						}

					} else {
						/*
						 * 构建请求并发送
						 */
						if (allFilled(userId, stationCode,
								stationName, lineGuid, lineName,
								remindHour, remindMinute, remindWeeks,
								remindDistance)) {
							// No id is known yet; the add-success reply supplies it.
							fillRemind(null, stationCode, stationName,
									lineGuid, lineName, remindHour, remindMinute,
									remindWeeks, remindDistance);
							com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
							List params = new ArrayList();
							params.add(new BasicNameValuePair("scode", stationCode));
							params.add(new BasicNameValuePair("sname", stationName));
							params.add(new BasicNameValuePair("lguid", lineGuid));
							params.add(new BasicNameValuePair("lname", lineName));
							params.add(new BasicNameValuePair("remindTime", remindHour + ":" + remindMinute));
							params.add(new BasicNameValuePair("remindWeeks", remindWeeks));
							params.add(new BasicNameValuePair("remindDistance", remindDistance));
							HashMap map = new HashMap();
							map.put("url", AppUtil2.buildSignedUrl("http://api.busremind.example/cmcc139/busRemind/add", params));
							// Request code 38 marks an add; its parameters match the update's
							// except for the id.
							new BusRemindRequest().resend(remindRequest, 38, map);
						} else {
							Message msg = messageHandler
									.obtainMessage(3);
							messageHandler
									.removeMessages(3);
							messageHandler.sendMessage(msg);
						}
					}
				} else {
					// Logins of another type and missing logins both go to the login screen with
					// request code 1, and nothing is saved.
					Intent intentCreate = new Intent();
					intentCreate.setClass(this, UserLoginActivity.class);
					intentCreate.putExtra("close_sucess", true);
					intentCreate.putExtra("onlyType", "CMCC");
					startActivityForResult(intentCreate, 1);
				}
			} else {
				Intent intentCreate = new Intent();
				intentCreate.setClass(this, UserLoginActivity.class);
				intentCreate.putExtra("close_sucess", true);
				intentCreate.putExtra("onlyType", "CMCC");
				startActivityForResult(intentCreate, 1);
			}
			break;
		// 设置时间
		case R.id.remind_time:
			// timePicker is assigned only in onFocusChange; a tap here reopens that last dialog if
			// it is closed.
			if (!timePicker.isShowing()) {
				timePicker.show();
			}
			break;
		}
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		// 添加提醒失败
		case 2077:
			dismissProgress();
			// Code 802 means the reminder already exists; any other code, or none, shows a generic
			// failure, and the screen stays open for another try.
			if (msg.obj != null 
					&& "802".equals((String)msg.obj)
					) {
				showToast(getString(R.string.remind_add_is_exist));
			}else {
				showToast("新增失败, 请稍后尝试！");
			}
			break;
		
		// 添加提醒成功
		case 2076:
			dismissProgress();
			// The reply object is the server-assigned id, set on remindInfo before it is saved
			// locally under userId.
			remindInfo.setRemindId((String) msg.obj);
			BusRemindDao.getInstance().save(remindInfo, userId);
			showToast(getString(R.string.remind_add_sucess));
			finish();
			break;
		// 修改提醒成功
		case 2098:
			dismissProgress();
			// The old local row is deleted before the updated remindInfo is saved, so the old and
			// new versions are not both kept.
			BusRemindDao.getInstance().deleteById(remindId);
			BusRemindDao.getInstance().save(remindInfo, userId);
			showToast(getString(R.string.remind_update_sucess));
			finish();
			break;
		// 修改提醒失败
		case 2099:
			dismissProgress();
			if (msg.obj == null) {
				showToast(getString(R.string.remind_update_failed));
			} else {
				// Code 803 shows its own message and also drops the local copy of this reminder.
				if ("803".equals(msg.obj)) {
					showToast(getString(R.string.remind_update_is_exist));
					BusRemindDao.getInstance().deleteById(remindId);
				} else {
					showToast(getString(R.string.remind_update_failed));
				}
			}
			break;
		}
	}

	/**
	 * Shows one drawable for checked and another for unchecked; the box's checked state is left as
	 * it is.
	 */
	private static void setCheckIcon(CheckBox box, boolean checked) {
		if (checked) {
			box.setButtonDrawable(R.drawable.rem_cb_selete);
		} else {
			box.setButtonDrawable(R.drawable.familiar_station_add);
		}
	}

	// 多选框点击监听处理
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each weekday box updates only its own icon; the save click reads the chosen days from
		// isChecked.
		switch (buttonView.getId()) {
		case R.id.cb_remind_setting_mon:
			setCheckIcon(monBox, isChecked);
			break;

		case R.id.cb_remind_setting_tue:
			setCheckIcon(tueBox, isChecked);
			break;
		case R.id.cb_remind_setting_wed:
			setCheckIcon(wedBox, isChecked);
			break;
		case R.id.cb_remind_setting_thu:
			setCheckIcon(thuBox, isChecked);
			break;
		case R.id.cb_remind_setting_fri:
			setCheckIcon(friBox, isChecked);
			break;
		case R.id.cb_remind_setting_sat:
			setCheckIcon(satBox, isChecked);
			break;
		case R.id.cb_remind_setting_sun:
			setCheckIcon(sunBox, isChecked);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获得焦点时显示时间选择窗口
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int hour;
		int minute;
		// Only gaining focus opens the picker; losing focus does nothing.
		if (!hasFocus) {
			return;
		}
		// With no time chosen yet, the picker starts at the hour and minute from calendar;
		// otherwise a tag of "7:30" gives hour 7 and minute 30 and also sets remindHour and
		// remindMinute to "7" and "30".
		if (timeEdit.getTag() == null
				|| AppUtil2.isEmpty(timeEdit.getTag().toString())) {
			hour = calendar.get(Calendar.HOUR_OF_DAY);// 获取小时数
			minute = calendar.get(Calendar.MINUTE);// 得到分钟数
		} else {
			String[] split = timeEdit.getTag().toString().split(":");
			remindHour = split[0];
			remindMinute = split[1];
			hour = Integer.parseInt(remindHour);
			minute = Integer.parseInt(remindMinute);
		}

		// true selects 24-hour mode; TimeSetListener receives the picked time.
		timePicker = new TimePickerDialog(this, new TimeSetListener(this),
				hour, minute, true);
		timePicker.show();
	}
}
