/*
 * Shows a user's step totals for today and a week or month chart of daily counts read from
 * StepDatabase. If onCreate finds no stored records for the account, it calls load on
 * StepUploadResponder and waits for onHandlerMessage, which saves what arrives. Both paths end in
 * loadSummary, which fills today's totals and opens the week view. switchPeriod moves weekCalendar
 * or monthCalendar, works out the period's first and last day, queries that range, and turns the
 * records into "steps,day" strings for StepDetailAdapter. onStart sends a sticky config broadcast,
 * starts StepService and listens for step broadcasts, and onStop stops listening and sends the
 * upload broadcast.
 */
package com.android.suzhoumap.ui.step;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.step.db.StepDatabase;
import com.android.suzhoumap.logic.step.request.StepUploadResponder;
import com.android.suzhoumap.logic.step.model.StepRecord;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.SharedPrefsDb;
import com.drariro.android.lovewalk.bluetooth.service.StepService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StepActivity extends BasicActivity implements View.OnClickListener {
	private static final String TAG = "StepActivity";

	private static final int PERIOD_WEEK = 2;
	private static final int PERIOD_MONTH = 3;
	private Button titleLeftButton;
	private TextView titleText;
	private View waitingView;
	
	// today's totals
	private TextView dateText;
	/**
	 * Static so the step broadcast receiver class can write today's totals without a reference to
	 * the activity.
	 */
	static TextView stepText;
	static TextView calorieText;
	static TextView distanceText;
	
	// step detail
	private LinearLayout detailLayout;
	
	// week/month switch button
	private ImageButton periodButton;
	
	private int steps;
	private int calories;
	private int distance;
	private int elapsedValue;
	ImageButton weekButton;
	ImageButton monthButton;
	PopupWindow periodPopup;
	View popupView;
	
	// arrow button to change period
	private ImageButton leftArrow;
	private ImageButton rightArrow;
	/**
	 * Starts at 0, which matches neither period code, so the first setPeriod(PERIOD_WEEK) always
	 * draws the chart.
	 */
	int currentPeriod = 0;

	/**
	 * Created in updateToday. formatWeekRange, getDaysInMonth and the value builders parse with
	 * it, so updateToday must run before any of them.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * calendar holds the current moment and bounds forward moves. weekCalendar and monthCalendar
	 * hold the period being shown and are moved in place.
	 */
	private Calendar calendar = Calendar.getInstance();
	private Calendar weekCalendar = Calendar.getInstance();
	private Calendar monthCalendar = Calendar.getInstance();
	private String periodLabel;
	
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	
	/**
	 * Day-start bounds of the shown week and month. formatWeekRange and getDaysInMonth write them,
	 * and switchPeriod uses them as the record query range.
	 */
	private long weekStart = 0;
	private long weekEnd = 0;
	private long monthStart =0;
	private long monthEnd = 0;
	
	/**
	 * Midnight of today in milliseconds, used as the key for today's record.
	 */
	long today = 0;
	/**
	 * Length of the shown month, set before buildMonthValues loops over its days.
	 */
	private int daysInMonth = 0;
	
	private StepDetailAdapter detailAdapter;
	
	public boolean dataPending = false;
	
	private StepUploadResponder dataLoader;
	private List details = new ArrayList();
	private Handler handler = new StepHandler(this);
	
	String phone;
	

	private View.OnClickListener leftArrowListener = new PreviousClickListener(this);

	private View.OnClickListener rightArrowListener = new NextClickListener(this);

	private View.OnClickListener periodListener = new PeriodClickListener(this);

	private BroadcastReceiver stepReceiver = new StepReceiver(this);

	/**
	 * Moves the calendar to its Monday-based week, stores the week's first and
	 * last day and returns the "MM-dd--MM-dd" label.
	 */
	private String formatWeekRange(Calendar today) {
		// Sunday (1) is moved back to Saturday, so that setting Monday below gives the Monday that
		// starts the week ending on that Sunday.
		if (today.get(Calendar.DAY_OF_WEEK) == 1) {
			today.add(Calendar.DAY_OF_WEEK, -1);
		}
		today.setFirstDayOfWeek(Calendar.MONDAY);
		// Monday is 2. The caller's calendar is changed in place, so weekCalendar ends this method
		// on the week's Sunday.
		today.set(Calendar.DAY_OF_WEEK, 2);
		SimpleDateFormat fmt = new SimpleDateFormat("MM-dd", Locale.CHINA);
		String startLabel = fmt.format(today.getTime());
		try {
			this.weekStart = dateFormat.parse(
					dateFormat.format(today.getTime())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Sunday (1) is the last day of a Monday-first week, so the label pairs the week's Monday
		// and Sunday as MM-dd--MM-dd.
		today.set(Calendar.DAY_OF_WEEK, 1);
		try {
			this.weekEnd = dateFormat.parse(dateFormat.format(today.getTime()))
					.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String endLabel = fmt.format(today.getTime());
		return new StringBuilder().append(startLabel).append("--").append(endLabel).toString();
	}

	/**
	 * Builds "steps,day" entries for the seven days of the calendar's week.
	 */
	private ArrayList buildWeekValues(Calendar today, Map myRecordMap) {
		ArrayList values = new ArrayList();

		// Each pass resets to Monday before adding i days, so entries are numbered 1 for Monday
		// through 7 for Sunday.
		for (int i = 0; i < 7; i++) {
			today.setFirstDayOfWeek(Calendar.MONDAY);
			today.set(Calendar.DAY_OF_WEEK, 2);
			today.add(Calendar.DAY_OF_WEEK, i);
			try {
				long date = dateFormat.parse(
						dateFormat.format(today.getTime())).getTime();
				// The lookup key is the day's midnight in milliseconds; a day with no record gives
				// "0,n".
				if (myRecordMap.get(date) != null) {
					values.add(new StringBuilder()
							.append(((StepRecord) myRecordMap.get(date))
									.getStepNum()).append(',').append(i + 1).toString());
				} else {
					values.add("0," + (i + 1));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	/**
	 * Shows the given period moved by offset weeks or months; a move past
	 * today is undone.
	 */
	void switchPeriod(int period, int offset) {
		switch (period) {
		case PERIOD_MONTH:
			// An offset of 0 redraws the shown month without moving it.
			if (offset != 0) {
				this.monthCalendar.add(Calendar.MONTH, offset);
				// compareTo returns 1 when the moved month is later than now. The move is then
				// undone and nothing is redrawn, so forward moves stop at the current month.
				if (1 == this.monthCalendar.compareTo(this.calendar)) {
					this.monthCalendar.add(Calendar.MONTH, -offset);
					return;
				}
			}
			Calendar month = this.monthCalendar;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
			String monthString = format.format(month.getTime());
			String monthArray[] = monthString.split("-");
			// getDaysInMonth also sets monthStart and monthEnd, which the query below reads, so it
			// has to run first.
			daysInMonth = getDaysInMonth(Integer.parseInt(monthArray[0]),
					Integer.parseInt(monthArray[1]));
			this.periodLabel = monthString;
			Map myMonthRecord = StepDatabase.getInstance().getRecordMap(
					this.monthStart, this.monthEnd);
			
			ArrayList<String> monthValue;
			// With no records in range, each day gets a zero entry, for example "0,1" to "0,30"
			// for a 30-day month.
			if (myMonthRecord == null || myMonthRecord.size() <= 0) {
				ErrorLogger.debug(TAG, "defaule data");
				monthValue = new ArrayList<String>();
				for (int day = 0; day < daysInMonth; day++) {
					monthValue.add("0," + (day + 1));
				}
			} else {
				monthValue = buildMonthValues(this.monthCalendar,
						myMonthRecord);
			}
			showDetail(monthValue, false, PERIOD_MONTH);
			periodButton.setImageDrawable(getResources().getDrawable(
					R.drawable.month));
			break;
		case PERIOD_WEEK:
			if (offset != 0) {
				this.weekCalendar.add(Calendar.WEEK_OF_MONTH, offset);
				// The calendar rests on the week's Sunday, so the week's Monday is compared instead.
				Calendar weekFirstDay = (Calendar) this.weekCalendar.clone();
				if (weekFirstDay.get(Calendar.DAY_OF_WEEK) == 1) {
					weekFirstDay.add(Calendar.DAY_OF_WEEK, -1);
				}
				weekFirstDay.setFirstDayOfWeek(Calendar.MONDAY);
				weekFirstDay.set(Calendar.DAY_OF_WEEK, 2);
				// Comparing the Monday keeps the current week reachable while its Sunday is still
				// ahead.
				if (1 == weekFirstDay.compareTo(this.calendar)) {
					this.weekCalendar.add(Calendar.WEEK_OF_MONTH, -offset);
					return;
				}
			}
			// formatWeekRange also sets weekStart and weekEnd for the query below, so it runs
			// first.
			this.periodLabel = formatWeekRange(this.weekCalendar);
			Map myRecordMap = StepDatabase.getInstance().getRecordMap(
					this.weekStart, this.weekEnd);
			
			ArrayList<String> weekValues;
			if (myRecordMap != null && myRecordMap.size() > 0) {
				weekValues = buildWeekValues(this.weekCalendar, myRecordMap);
			}
			else {
				ErrorLogger.debug(TAG, "defaule data");
				weekValues = new ArrayList<String>();
				for (int day = 0; day < 7; day++) {
					weekValues.add("0," + (day + 1));
				}
			}
			showDetail(weekValues,false,PERIOD_WEEK);
			periodButton.setImageDrawable(getResources().getDrawable(
					R.drawable.week));
			break;
		default:
			break;
		}
		// The early returns after a rejected move skip this line, so the previous label stays.
		dateText.setText(this.periodLabel);
	}

	/**
	 * Shows the week/month chooser below the given view.
	 */
	void showPeriodPopup(View anchor) {
		// The popup and its two buttons are built on the first call and reused afterwards.
		if (periodPopup == null) {
			popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popup_change_period, null);
			periodPopup = new PopupWindow(popupView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			weekButton = (ImageButton) popupView.findViewById(R.id.change_period_week_btn);
			weekButton.setOnClickListener(new WeekClickListener(this));
			monthButton = (ImageButton) popupView.findViewById(R.id.change_period_month_btn);
			monthButton.setOnClickListener(new MonthClickListener(this));
		}
		periodPopup.setFocusable(true);
		periodPopup.setOutsideTouchable(true);
		periodPopup.update();
		periodPopup.setBackgroundDrawable(new BitmapDrawable());
		periodPopup.showAsDropDown(anchor);
	}

	/**
	 * Hands the values to the adapter and shows its view for the period;
	 * old views are removed unless append is set.
	 */
	private void showDetail(ArrayList data, Boolean append, int period) {
		detailAdapter.setData(data);
		if (!append) {
			// Without this removal, each redraw would add another chart below the last one.
			detailLayout.removeAllViews();
		}
		detailLayout.addView(detailAdapter.getView(period));
	}

	/**
	 * Returns the number of days in the month and stores its first and last day.
	 */
	private int getDaysInMonth(int year, int month) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.YEAR, year);
		today.set(Calendar.MONTH, month - 1);
		today.set(Calendar.DATE, 1);
		// Rolling the date back from the 1st wraps to the month's last day without changing the
		// month, so February of a leap year gives 29.
		today.roll(Calendar.DATE, -1);
		int rollDays = today.get(Calendar.DATE);
		
		//set monthEnd in milliseconds
		Date endTime = today.getTime();
		try {
			monthEnd = dateFormat.parse(
					dateFormat.format(endTime)).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Goes back to the 1st for the start bound.
		today.set(Calendar.DATE, 1);
		//set monthStart in milliseconds
		Date startTime = today.getTime();
		try {
			monthStart = dateFormat.parse(
					dateFormat.format(startTime)).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println(rollDays);
		return rollDays;
	}

	/**
	 * Builds "steps,day" entries for each day of the calendar's month.
	 */
	private ArrayList buildMonthValues(Calendar today, Map myMonthRecord) {
		ArrayList ret = new ArrayList();
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
		String mainth = format.format(today.getTime());
		String monthArray[] = mainth.split("-");
		Calendar currmonth = Calendar.getInstance();
		currmonth.set(Calendar.YEAR, Integer.parseInt(monthArray[0]));
		currmonth.set(Calendar.MONTH, Integer.parseInt(monthArray[1]) - 1);
		currmonth.set(Calendar.DATE, 1);
		currmonth.roll(Calendar.DATE, -1);
		// Runs from day 1 to daysInMonth, which switchPeriod set for this same month. Each entry
		// is labelled with its day of the month.
		for (int i = 1; i < daysInMonth + 1; i++) {
			currmonth.set(Calendar.DATE, i);
			try {
				long date = dateFormat
						.parse(dateFormat.format(currmonth.getTime())).getTime();
				if (myMonthRecord.get(date) != null) {
					ret.add(new StringBuilder()
					.append(((StepRecord) myMonthRecord.get(date))
							.getStepNum()).append(',').append(i).toString());
				} else {
					ret.add("0," + i);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Switches to the given period if it isn't shown yet.
	 */
	void setPeriod(int period) {
		// Asking for the period already shown does nothing; switchPeriod with offset 0 is the way
		// to redraw it.
		if (period != currentPeriod) {
			currentPeriod = period;
			switchPeriod(currentPeriod, 0);
		}
	}

	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#onHandlerMessage(android.os.Message)
	 */
	@Override
	protected final void onHandlerMessage(Message msg) {
		// The waiting view is hidden and the summary reloaded for every message code.
		super.onHandlerMessage(msg);
		waitingView.setVisibility(View.GONE);
		switch(msg.what){
		// loaded step records
		case 2158:
			// A non-empty list under code 2158 is saved before loadSummary reads it back from the
			// database.
			details = (List) msg.obj;
			if (details != null && details.size() > 0) {
				StepDatabase.getInstance().save(details);
			}
			break;
		default:
			break;
		}
		loadSummary();
	}
	
	/**
	 * Shows today's totals and the week view.
	 */
	private void loadSummary() {

		// Runs first because it creates dateFormat and sets today, which both this method and the
		// period code need.
		updateToday();

		// init summary
		StepRecord todayRecord = StepDatabase.getInstance().getRecord(today, phone);
		if (todayRecord != null) {
			steps = todayRecord.getStepNum();
			// Calories, distance and elapsed time are stored as strings and parsed here. A value
			// that is not a number throws NumberFormatException.
			calories = Integer.parseInt(todayRecord.getCalories());
			distance = Integer.parseInt(todayRecord.getDistance());
			stepText.setText(String.valueOf(steps));
			calorieText.setText(String.valueOf(calories));
			distanceText.setText(String.valueOf(distance));
			elapsedValue = Integer.parseInt(todayRecord.getElapsed());
		}
		detailAdapter = new StepDetailAdapter(this);
		// While the week is already shown, setPeriod does not redraw, so a later call leaves the
		// existing chart.
		setPeriod(PERIOD_WEEK);
	}

	/**
	 * Stores the start of today in milliseconds.
	 */
	final void updateToday() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Same date stripping as the receiver, so today matches the keys of saved records.
			today = dateFormat.parse(dateFormat.format(calendar.getTime())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.android.suzhoumap.ui.basic.BasicActivity#initLogic()
	 */
	@Override
	protected final void initLogic() {
		dataLoader = new StepUploadResponder();
		// The responder reports through the handler from getHandler, which leads to
		// onHandlerMessage.
		dataLoader.setHandler(getHandler());
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Only the title's left button is handled, and it closes the screen.
		switch (view.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step);
		
		titleLeftButton = (Button) findViewById(R.id.title_left_btn);
		titleText = (TextView) findViewById(R.id.title_txt);
		waitingView = findViewById(R.id.waiting_view);

		titleText.setText(R.string.data_brief);
		
		stepText = (TextView) findViewById(R.id.stepvalue);
		calorieText = (TextView) findViewById(R.id.calvalue);
		distanceText = (TextView) findViewById(R.id.disvalue);
		
		dateText = (TextView) findViewById(R.id.date);

		leftArrow = (ImageButton) findViewById(R.id.left_arrow);
		rightArrow = (ImageButton) findViewById(R.id.right_arrow);
		periodButton = (ImageButton) findViewById(R.id.change_period_btn);
		
		detailLayout = (LinearLayout) findViewById(R.id.linearLayout_day_detail);
		
		// The account id is used as the phone key for all record lookups.
		phone = SharedPrefsDb.getInstance().getAccountId();
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen and CPU on. It is acquired in onResume and released in onPause, so
		// acquire and release stay paired.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"My Lock");
		
		
		details = StepDatabase.getInstance().loadRecords(phone);
		// With no local records, the summary waits for the responder's message; otherwise it is
		// drawn at once.
		if (details == null || details.size() == 0) {
			waitingView.setVisibility(View.VISIBLE);
			dataLoader.load();
		} else {
			waitingView.setVisibility(View.GONE);
			loadSummary();
		}

		leftArrow.setOnClickListener(this.leftArrowListener);

		rightArrow.setOnClickListener(this.rightArrowListener);

		periodButton.setOnClickListener(periodListener);

		titleLeftButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	@Override
	@SuppressLint("Wakelock")
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateToday();
		// Today's saved steps and calories seed the service config, and both stay 0 when no record
		// exists.
		StepRecord todayRecord = StepDatabase.getInstance().getRecord(today, phone);
		int tstep = 0;
		int tcal = 0;
		if (todayRecord != null) {
			tstep = todayRecord.getStepNum();
			tcal = Integer.parseInt(todayRecord.getCalories());
		}
		
		Intent intent = new Intent("DrariroConfig");
		intent.putExtra("command", 1);
		intent.putExtra("step", tstep);
		intent.putExtra("calorie", tcal);
		intent.putExtra("weight", 60.0);
		intent.putExtra("step_length", 70);
		intent.putExtra("username", "user");
		// Sticky, so the service picks the config up when it registers its receiver on start.
		sendStickyBroadcast(intent);
		startService(new Intent(this, StepService.class));
		// Registered here and removed in onStop, so step broadcasts reach this screen only while
		// it is started.
		registerReceiver(stepReceiver, new IntentFilter("DrariroStep"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(stepReceiver);
		// Uploads the day's counts kept while the screen was open.
		sendBroadcast(new Intent("com.android.suzhoumap.STEP_RECEIVER"));
	}

}
