/*
 * Lists the subway lines in rows and opens a line's station screen when its direction is tapped.
 * onCreate binds every view and calls loadLines, which sends a signed request through
 * MetroRequestTask using the loader that initLogic created and tied to this activity's handler.
 * The reply arrives in onHandlerMessage. Message 2086 carries the line list, which fills the row
 * views and caches details for the first eight entries. Message 2087 shows an error that the
 * reload view can clear by requesting again. onClick turns a tapped label into an Intent for
 * MetroStationActivity carrying that line's id, open flag, end stand and name.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.metro.model.SubwayLineInfo;
import com.android.suzhoumap.logic.metro.request.MetroRequestTask;
import com.android.suzhoumap.logic.metro.request.MetroExitLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.umeng.a.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地铁线路
 */
public class MetroAllLineActivity extends BasicActivity implements
		View.OnClickListener {

	// 标题
	private View headerView;

	private final String tag = "MetroActivity";
	// 标题文字
	private TextView titleView;
	// 返回按钮
	private Button backButton;

	// 联网失败时，显示的重新加载按钮
	private View reloadView;

	// 联网过程中的进度条
	private ProgressBar progressBar;

	// 错误提示的文字
	private TextView errorText;
	/**
	 * Created in initLogic with this activity's handler set on it; its results reach
	 * onHandlerMessage as messages 2086 or 2087.
	 */
	private MetroExitLogic loader;

	// 查看地铁地图映射按钮
	private Button mapButton;
	/**
	 * Raw list of SubwayLineInfo taken from a successful reply; null until then. The display reads
	 * entries 0 to 11, so a list with fewer than twelve entries throws IndexOutOfBoundsException
	 * during display.
	 */
	private List lineModels;
	/**
	 * Each row pairs two entries: entries 2k and 2k+1 fill that row's two label views with their
	 * directions, and the row's code view shows part of entry 2k's name only.
	 */
	private TextView line1Code;
	private TextView line1Label;
	private TextView line2Label;
	private TextView line3Code;
	private TextView line3Label;
	private TextView line4Label;
	private TextView line7Code;
	private TextView line7Label;
	private TextView line8Label;
	private TextView line5Code;
	private TextView line5Label;
	private TextView line6Label;
	private TextView line9Code;
	private TextView line9Label;
	private TextView line10Label;
	private TextView line11Code;
	private TextView line11Label;
	private TextView line12Label;

	/**
	 * Details of entries 0 to 7, cached on success so the first eight labels can build their
	 * Intents from fields; all stay null until the first successful reply.
	 */
	private String line1Id;
	private String line2Id;
	private String line3Id;
	private String line4Id;
	private String line7Id;
	private String line8Id;
	private String line5Id;
	private String line6Id;
  
	/**
	 * Each holds getOpened of its entry and is sent as the "isOpenLine" extra.
	 */
	private Boolean line1Open;
	private Boolean line2Open;
	private Boolean line3Open;
	private Boolean line4Open;
	private Boolean line7Open;
	private Boolean line8Open;
	private Boolean line5Open;
	private Boolean line6Open;
	
	/**
	 * Each holds getEndStand of its entry and is sent as the "metroEndStand" extra.
	 */
	private String line1EndStation;
	private String line2EndStation;
	private String line3EndStation;
	private String line4EndStation;
	private String line7EndStation;
	private String line8EndStation;
	private String line5EndStation;
	private String line6EndStation;
	
	/**
	 * Each holds the full getLname of its entry, unlike the code views, which show only part of
	 * it; sent as "metroLineName".
	 */
	private String line1Name;
	private String line2Name;
	private String line3Name;
	private String line4Name;
	private String line7Name;
	private String line8Name;
	private String line5Name;
	private String line6Name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_metro_alline);

		headerView = findViewById(R.id.tv_header);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.metro_title);
		backButton = (Button) findViewById(R.id.btn_back);
		mapButton = (Button) findViewById(R.id.btn_map);
		mapButton.setBackgroundResource(R.drawable.infobar_map_normal);
		reloadView = findViewById(R.id.subway_sync);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		errorText = (TextView) findViewById(R.id.tv_error);
		line1Code = (TextView) findViewById(R.id.Line1Code);
		line1Label = (TextView) findViewById(R.id.STATION_King);
		line2Label = (TextView) findViewById(R.id.STATION_gum);
		line3Code = (TextView) findViewById(R.id.Line3Code);
		line3Label = (TextView) findViewById(R.id.STATION_TangJia);
		line4Label = (TextView) findViewById(R.id.STATION_Pu);
		line7Code = (TextView) findViewById(R.id.Line7Code);
		line7Label = (TextView) findViewById(R.id.STATION_xi);
		line8Label = (TextView) findViewById(R.id.STATION_lo);
		line5Code = (TextView) findViewById(R.id.Line5Code);
		line5Label = (TextView) findViewById(R.id.STATION_Bei);
		line6Label = (TextView) findViewById(R.id.STATION_Lu);
		line9Code = (TextView) findViewById(R.id.Line9Code);
		line9Label = (TextView) findViewById(R.id.STATION_jin);
		line10Label = (TextView) findViewById(R.id.STATION_tu);
		line11Code = (TextView) findViewById(R.id.Line11Code);
		line11Label = (TextView) findViewById(R.id.STATION_jia);
		line12Label = (TextView) findViewById(R.id.STATION_tx);

		// Issued only after every view is bound, because onHandlerMessage writes into those views.
		loadLines();

		// Only the twelve direction labels, back, map and reload views get this listener; the six
		// code views are display only.
		backButton.setOnClickListener(this);
		reloadView.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		line1Label.setOnClickListener(this);
		line2Label.setOnClickListener(this);
		line3Label.setOnClickListener(this);
		line4Label.setOnClickListener(this);
		line7Label.setOnClickListener(this);
		line8Label.setOnClickListener(this);
		line5Label.setOnClickListener(this);
		line6Label.setOnClickListener(this);
		line9Label.setOnClickListener(this);
		line10Label.setOnClickListener(this);
		line11Label.setOnClickListener(this);
		line12Label.setOnClickListener(this);

	}

	// 请求全部地铁线路，结果通过 handler 返回
	private void loadLines() {
		// Reads the field that only initLogic assigns, so initLogic must have run before this
		// method is called.
		MetroExitLogic logic = loader;
		b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Metro");
		// The request carries no extra parameters; the empty list is still passed so the URL is
		// built by the signing helper.
		ArrayList params = new ArrayList();
		HashMap requestMap = new HashMap();
		// The request map holds a single "url" key for the task to send.
		requestMap.put("url", AppUtil2.buildSignedUrl(
				"http://api.transit-data.example/api/subway/lines", params));
		// The task gets the logic object, the request number 43 and the map; the outcome comes
		// back to this activity's handler.
		new MetroRequestTask().resend(logic, 43, requestMap);
	}

	@Override
	protected final void initLogic() {

		// A new logic object per activity, tied to this activity's handler so replies are
		// delivered to onHandlerMessage.
		loader = new MetroExitLogic();
		loader.setHandler(getHandler());
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		// The base class handles the message first; the switch then acts on the two codes this
		// screen knows.
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2086:// 查询成功
			// The reply object is the line list; it is kept so the labels for entries 8 to 11 can
			// read it when tapped.
			lineModels = (List) msg.obj;

			// substring(2, 5) keeps characters at positions 2, 3 and 4, so a name "ABCDEF" shows
			// "CDE"; a name shorter than five characters throws StringIndexOutOfBoundsException.
			line1Code.setText(((SubwayLineInfo) lineModels.get(0)).getLname()
					.substring(2, 5));
			line1Label.setText(((SubwayLineInfo) lineModels.get(0))
					.getDirection());
			line2Label.setText(((SubwayLineInfo) lineModels.get(1))
					.getDirection());
			// Entries 0 and 1 are cached in the line1 and line2 fields that the first two labels
			// use on click.
			line1Id = ((SubwayLineInfo)lineModels.get(0)).getId();
			line2Id = ((SubwayLineInfo)lineModels.get(1)).getId();
			line1Open = ((SubwayLineInfo)lineModels.get(0)).getOpened();
			line2Open = ((SubwayLineInfo)lineModels.get(1)).getOpened();
			line1EndStation = ((SubwayLineInfo)lineModels.get(0)).getEndStand();
			line2EndStation = ((SubwayLineInfo)lineModels.get(1)).getEndStand();
			line1Name = ((SubwayLineInfo)lineModels.get(0)).getLname();
			line2Name = ((SubwayLineInfo)lineModels.get(1)).getLname();
			
			line3Code.setText(((SubwayLineInfo) lineModels.get(2)).getLname()
					.substring(2, 5));
			line3Label.setText(((SubwayLineInfo) lineModels.get(2))
					.getDirection());
			line4Label.setText(((SubwayLineInfo) lineModels.get(3))
					.getDirection());
			// Entries 2 and 3 go to the line3 and line4 fields.
			line3Id = ((SubwayLineInfo)lineModels.get(2)).getId();
			line4Id = ((SubwayLineInfo)lineModels.get(3)).getId();
			line3Open = ((SubwayLineInfo)lineModels.get(2)).getOpened();
			line4Open = ((SubwayLineInfo)lineModels.get(3)).getOpened();
			line3EndStation = ((SubwayLineInfo)lineModels.get(2)).getEndStand();
			line4EndStation = ((SubwayLineInfo)lineModels.get(3)).getEndStand();
			line3Name = ((SubwayLineInfo)lineModels.get(2)).getLname();
			line4Name = ((SubwayLineInfo)lineModels.get(3)).getLname();
			
			line5Code.setText(((SubwayLineInfo) lineModels.get(4)).getLname()
					.substring(2, 5));
			line5Label.setText(((SubwayLineInfo) lineModels.get(4))
					.getDirection());
			line6Label.setText(((SubwayLineInfo) lineModels.get(5))
					.getDirection());
			// Entries 4 and 5 go to the line5 and line6 fields, matching the labels bound to
			// line5Label and line6Label.
			line5Id = ((SubwayLineInfo)lineModels.get(4)).getId();
			line6Id = ((SubwayLineInfo)lineModels.get(5)).getId();
			line5Open = ((SubwayLineInfo)lineModels.get(4)).getOpened();
			line6Open = ((SubwayLineInfo)lineModels.get(5)).getOpened();
			line5EndStation = ((SubwayLineInfo)lineModels.get(4)).getEndStand();
			line6EndStation = ((SubwayLineInfo)lineModels.get(5)).getEndStand();
			line5Name = ((SubwayLineInfo)lineModels.get(4)).getLname();
			line6Name = ((SubwayLineInfo)lineModels.get(5)).getLname();
			
			line7Code.setText(((SubwayLineInfo) lineModels.get(6)).getLname()
					.substring(2, 5));
			line7Label.setText(((SubwayLineInfo) lineModels.get(6))
					.getDirection());
			line8Label.setText(((SubwayLineInfo) lineModels.get(7))
					.getDirection());
			// Entries 6 and 7 go to the line7 and line8 fields.
			line7Id = ((SubwayLineInfo)lineModels.get(6)).getId();
			line8Id = ((SubwayLineInfo)lineModels.get(7)).getId();
			line7Open = ((SubwayLineInfo)lineModels.get(6)).getOpened();
			line8Open = ((SubwayLineInfo)lineModels.get(7)).getOpened();
			line7EndStation = ((SubwayLineInfo)lineModels.get(6)).getEndStand();
			line8EndStation = ((SubwayLineInfo)lineModels.get(7)).getEndStand();
			line7Name = ((SubwayLineInfo)lineModels.get(6)).getLname();
			line8Name = ((SubwayLineInfo)lineModels.get(7)).getLname();
			
			// Entries 8 to 11 only fill views here; their details are not cached, and their clicks
			// read lineModels directly.
			line9Code.setText(((SubwayLineInfo) lineModels.get(8)).getLname()
					.substring(2, 5));
			line9Label.setText(((SubwayLineInfo) lineModels.get(8))
					.getDirection());
			line10Label.setText(((SubwayLineInfo) lineModels.get(9))
					.getDirection());
			line11Code.setText(((SubwayLineInfo) lineModels.get(10)).getLname()
					.substring(2, 5));
			line11Label.setText(((SubwayLineInfo) lineModels.get(10))
					.getDirection());
			line12Label.setText(((SubwayLineInfo) lineModels.get(11))
					.getDirection());
			// Once lines are shown the reload view is removed, so no retry can be started after
			// success.
			reloadView.setVisibility(View.GONE);

			break;
		case 2087:// 查询失败
			// Failure swaps the progress bar for the error text; the visible error text is what
			// later lets the reload view retry.
			progressBar.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.net_loading_faliure);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		// Cases for the first eight labels build Intents from cached fields, while the last four
		// read lineModels at click time.
		switch (v.getId()) {
		// Entry 0: before any successful reply the cached fields are null, so the Intent carries
		// null extras.
		case R.id.STATION_King:
			Intent i1 = new Intent();
			i1.putExtra("metroLineID", line1Id);
			i1.putExtra("isOpenLine", line1Open);
			i1.putExtra("metroEndStand", line1EndStation);
			i1.putExtra("metroLineName", line1Name);
			i1.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i1);
			break;
		// Entry 1, using the line2 fields.
		case R.id.STATION_gum:
			Intent i2 = new Intent();
			i2.putExtra("metroLineID", line2Id);
			i2.putExtra("isOpenLine", line2Open);
			i2.putExtra("metroEndStand", line2EndStation);
			i2.putExtra("metroLineName", line2Name);
			i2.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i2);
			break;
		// Entry 2, using the line3 fields.
		case R.id.STATION_TangJia:
			Intent i3 = new Intent();
			i3.putExtra("metroLineID", line3Id);
			i3.putExtra("isOpenLine", line3Open);
			i3.putExtra("metroEndStand", line3EndStation);
			i3.putExtra("metroLineName", line3Name);
			i3.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i3);
			break;
		// Entry 3, using the line4 fields.
		case R.id.STATION_Pu:
			Intent i4 = new Intent();
			i4.putExtra("metroLineID", line4Id);
			i4.putExtra("isOpenLine", line4Open);
			i4.putExtra("metroEndStand", line4EndStation);
			i4.putExtra("metroLineName", line4Name);
			i4.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i4);
			break;
		// Entry 6, using the line7 fields.
		case R.id.STATION_xi:
			Intent i7 = new Intent();
			i7.putExtra("metroLineID", line7Id);
			i7.putExtra("isOpenLine", line7Open);
			i7.putExtra("metroEndStand", line7EndStation);
			i7.putExtra("metroLineName", line7Name);
			i7.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i7);
			break;
		// Entry 7, using the line8 fields.
		case R.id.STATION_lo:
			Intent i8 = new Intent();
			i8.putExtra("metroLineID", line8Id);
			i8.putExtra("isOpenLine", line8Open);
			i8.putExtra("metroEndStand", line8EndStation);
			i8.putExtra("metroLineName", line8Name);
			i8.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i8);
			break;
		// Entry 4, using the line5 fields.
		case R.id.STATION_Bei:
			Intent i5 = new Intent();
			i5.putExtra("metroLineID", line5Id);
			i5.putExtra("isOpenLine", line5Open);
			i5.putExtra("metroEndStand", line5EndStation);
			i5.putExtra("metroLineName", line5Name);
			i5.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i5);
			break;
		// Entry 5, using the line6 fields.
		case R.id.STATION_Lu:
			Intent i6 = new Intent();
			i6.putExtra("metroLineID", line6Id);
			i6.putExtra("isOpenLine", line6Open);
			i6.putExtra("metroEndStand", line6EndStation);
			i6.putExtra("metroLineName", line6Name);
			i6.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i6);
			break;
		case R.id.STATION_jin:
			// Entry 8 is read from the list, so the click is ignored until a successful reply has
			// set lineModels.
			if (lineModels == null) break;
			Intent i9 = new Intent();
			i9.putExtra("metroLineID", ((SubwayLineInfo) lineModels.get(8))
					.getId());
			i9.putExtra("isOpenLine", ((SubwayLineInfo) lineModels.get(8))
					.getOpened());
			i9.putExtra("metroEndStand", ((SubwayLineInfo) lineModels.get(8))
					.getEndStand());
			i9.putExtra("metroLineName", ((SubwayLineInfo) lineModels.get(8))
					.getLname());
			i9.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i9);
			break;
		case R.id.STATION_tu:
			// Same as above for entry 9.
			if (lineModels == null) break;
			Intent i10 = new Intent();
			i10.putExtra("metroLineID", ((SubwayLineInfo) lineModels.get(9))
					.getId());
			i10.putExtra("isOpenLine", ((SubwayLineInfo) lineModels.get(9))
					.getOpened());
			i10.putExtra("metroEndStand", ((SubwayLineInfo) lineModels.get(9))
					.getEndStand());
			i10.putExtra("metroLineName", ((SubwayLineInfo) lineModels.get(9))
					.getLname());
			i10.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i10);
			break;
		case R.id.STATION_jia:
			// Same as above for entry 10.
			if (lineModels == null) break;
			Intent i11 = new Intent();
			i11.putExtra("metroLineID", ((SubwayLineInfo) lineModels.get(10))
					.getId());
			i11.putExtra("isOpenLine", ((SubwayLineInfo) lineModels.get(10))
					.getOpened());
			i11.putExtra("metroEndStand", ((SubwayLineInfo) lineModels.get(10))
					.getEndStand());
			i11.putExtra("metroLineName", ((SubwayLineInfo) lineModels.get(10))
					.getLname());
			i11.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i11);
			break;
		case R.id.STATION_tx:
			// Same as above for entry 11.
			if (lineModels == null) break;
			Intent i12 = new Intent();
			i12.putExtra("metroLineID", ((SubwayLineInfo) lineModels.get(11))
					.getId());
			i12.putExtra("isOpenLine", ((SubwayLineInfo) lineModels.get(11))
					.getOpened());
			i12.putExtra("metroEndStand", ((SubwayLineInfo) lineModels.get(11))
					.getEndStand());
			i12.putExtra("metroLineName", ((SubwayLineInfo) lineModels.get(11))
					.getLname());
			i12.setClass(MetroAllLineActivity.this, MetroStationActivity.class);
			startActivity(i12);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_map:
			// Opens the line map screen; no line data is passed.
			startActivity(new Intent(this, MetroLineMapActivity.class));
			break;
		case R.id.subway_sync:// 处理重新加载线路的点击逻辑
			// Retries only after a failure has shown the error text; otherwise a click does
			// nothing, so repeated taps during loading start no extra requests.
			if (errorText.getVisibility() == View.VISIBLE) {
				errorText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// The same request as in onCreate; its reply again goes through onHandlerMessage.
				loadLines();
			}
			break;

		default:
			break;
		}

	}

}
