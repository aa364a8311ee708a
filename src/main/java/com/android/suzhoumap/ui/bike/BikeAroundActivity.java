/*
 * Shows the stations around one bike point as an expandable list; opening a station loads live bus
 * data into a pager under it. onCreate reads the point from the intent and asks BikeLogic for
 * routes. Message 2012 turns the returned stations into group items and starts LoadRouteTask. A
 * group click records the group and its BikeGroupView, then asks for that station's lines. Message
 * 2068 then sends one bus query per line, and message 2016 handles each bus reply. The click must
 * come first, because those messages read groupView, selectedGroup, busInfos and routeCount as
 * they were set along the way.
 */
package com.android.suzhoumap.ui.bike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.model.ResponseModel;
import com.android.suzhoumap.logic.transit.logic.BikeLogic;
import com.android.suzhoumap.logic.transit.model.BusInfo;
import com.android.suzhoumap.logic.transit.model.RouteInfo;
import com.android.suzhoumap.logic.transit.model.RouteStation;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bike.view.BikeExpandAdapter;
import com.android.suzhoumap.ui.bike.view.BikeGroupView;
import com.android.suzhoumap.ui.bus.indicator.IndicatorView;
import com.android.suzhoumap.ui.bus.station.pager.BusDetailFragment;
import com.android.suzhoumap.ui.bus.station.pager.BusPagerAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 单车周边信息页面
 */

public class BikeAroundActivity extends BasicActivity implements ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnGroupExpandListener {
	
	ExpandableListView expandableList;
	BikeExpandAdapter expandAdapter;
	List<BikeGroupView> groupList;
	/**
	 * Filled by message 2012 with one BikeGroupView per station, in station order.
	 */
	List groupItems;
	/**
	 * Index of the group last clicked; message 2016 selects this group and builds its pages.
	 */
	private int selectedGroup; 
	private LinearLayout titleLayout; 
	private Button leftButton; 
	private TextView titleText;
	
	/**
	 * Taken from the clicked row's tag; message 2016 adds fragments to its pager adapter, so it
	 * must be set before that message arrives.
	 */
	private BikeGroupView groupView;
	private RouteInfo routeInfo;
	/**
	 * Number of bus queries sent for the current station; once busInfos holds this many replies
	 * the pager is built, and a value of -1 is reported as a failed query.
	 */
	private int routeCount;
	/**
	 * Reset by message 2068; replies for lines the station lists go to the front, all others to
	 * the end.
	 */
	private List busInfos;
	private List<Integer> expandedGroups; //需要展开子项目的groupPosition
	
	//单车定位点经纬度
	private double bikeLng;
	private double bikeLat;
	
	private BikeLogic bikeLogic;
	/**
	 * The final TAG and defaultValue are assigned here, with 0 used as the coordinate when the
	 * intent lacks one.
	 */
	public BikeAroundActivity(){
		TAG = "BikeAroundActivity";
		defaultValue = 0;
		selectedGroup = 0;
		expandedGroups = new ArrayList<Integer>();
	}
	private final String TAG;
	private final double defaultValue;
	
	/**
	 * Returns the greatest content height, not its index: max first holds the winning index and is
	 * then overwritten with that fragment's height. With heights 200, 350 and 300, index 1 wins
	 * and 350 is returned; a single fragment returns its own height.
	 */
	private static int findMaxValue(BusPagerAdapter mAdapter) {
		int max = 0;
		if (mAdapter.getCount() > 1) {
			for (int i = 1; i < mAdapter.getCount(); i++) {
				if (mAdapter.getFragment(max).getContentHeight() < mAdapter.getFragment(i).getContentHeight()) {
					max = i;
				}
			}
			max = mAdapter.getFragment(max).getContentHeight();
		} else {
			max = mAdapter.getFragment(0).getContentHeight();
		}
		return max;
	}
	
	@Override	
	protected final void handleMessage(Message message) {
		super.handleMessage(message);
		BusPagerAdapter bpa = null;
		switch (message.what) {

		case 2012:
			routeInfo = (RouteInfo) message.obj;
			groupList = new ArrayList<BikeGroupView>();
			groupItems = new ArrayList();
			// Each station gets its own BusPagerAdapter, so its bus pages stay apart from those of
			// other groups.
			for (int i = 0; i < routeInfo.getStations().size(); i++) {
				bpa = new BusPagerAdapter(getSupportFragmentManager());
				RouteStation station = (RouteStation) routeInfo.getStations().get(i);
				BikeGroupView groupViewItem = new BikeGroupView();
				groupViewItem.setPagerAdapter(bpa);
				groupViewItem.setStation(station);
				groupItems.add(groupViewItem);
			}
			// The task runs only after every station item exists.
			new LoadRouteTask(this).execute();

			break;

		case 2016:
			BusInfo transitBusInfo = (BusInfo) message.obj;
			expandableList.setSelectedGroup(selectedGroup);
			List lines = groupView.getStation().getLineNames();
			// Lines that the station itself lists become the first pages.
			if (lines.contains(transitBusInfo.getLineName())) {
				busInfos.add(0,transitBusInfo);
			} else {
				busInfos.add(transitBusInfo);
			}
			if (routeCount == -1) {
				showToast("查询失败");
			} else if (busInfos.size() == routeCount) {
				if (!expandedGroups.contains(selectedGroup)) {
					expandedGroups.add(selectedGroup);
				}
				//合并数据
				for (Object busInfo : busInfos) {
					BusDetailFragment fr = new BusDetailFragment();
					Bundle args = new Bundle();
					args.putSerializable("CrossBusInfo", (BusInfo) busInfo);
					fr.setArguments(args);
					// One BusDetailFragment per reply, in busInfos order, carrying the reply under
					// the key CrossBusInfo.
					groupView.getPagerAdapter().addFragment(fr);
				}
				groupView.getPagerAdapter().notifyDataSetChanged();
				IndicatorView transitIndicator = ((IndicatorView) expandAdapter
						.getChild(selectedGroup, 0));
				transitIndicator.refresh();

				int childHeight = findMaxValue(groupView.getPagerAdapter()); 

				// The pager gets the tallest page height plus a fixed 105, so a tallest page of
				// 350 gives 455.
				expandAdapter.getPagerView().getLayoutParams().height = childHeight + 105; 

				expandAdapter.getLoadingView().setVisibility(View.GONE);
			}

			break;

		case 2068:
			List stationLines = ((ResponseModel) message.obj).getStationList();
			// Sets how many 2016 replies to wait for before building the pager.
			routeCount = stationLines.size();
			busInfos = new ArrayList();
			// 逐条查询线路的实时公交信息
			for (Object item : stationLines) {
				RouteStation line = (RouteStation) item;
				bikeLogic.queryBusInfo(line.getLineId(), line.getLineName(), null, 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected final void bindLogic() {
		bikeLogic = (BikeLogic) getLogic(BikeLogic.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bike_around);

		// 定义UI变量
		leftButton = (Button) findViewById(R.id.title_left_btn);
		titleLayout = (LinearLayout) findViewById(R.id.title_lay);
		titleText = (TextView) findViewById(R.id.title_txt);
		
		expandableList = (ExpandableListView) findViewById(R.id.bike_ground_list);

		expandableList.setOnGroupClickListener(this);
		expandableList.setOnGroupExpandListener(this);
		
		// 获取单车定位点信息
		Intent intent = getIntent();
		bikeLng = intent.getDoubleExtra("bikeLng", defaultValue);
		bikeLat = intent.getDoubleExtra("bikeLat", defaultValue);
		String bikeName = intent.getStringExtra("bikeName");
		
		titleText.setText(bikeName+"周边信息");
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleText.setSingleLine();
		titleText.setFocusableInTouchMode(true);
		titleText.requestFocus();
		
		leftButton.setBackgroundResource(R.drawable.btn_back_bg);
		leftButton.setVisibility(Button.VISIBLE);
		
		leftButton.setOnClickListener(new BackClickListener(this));

		// Starts the chain of queries; a missing extra sends 0 as the coordinate.
		bikeLogic.queryBikeRoutes(bikeLng, bikeLat);
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		// The row's tag holds its BikeGroupView; old fragments are cleared, so a reopened group is
		// rebuilt from fresh replies.
		groupView = (BikeGroupView) view.getTag();
		if (groupView.getPagerAdapter().getCount() > 0) {
			groupView.getPagerAdapter().clearFragments();
		}
		selectedGroup = groupPosition;
		try {
			bikeLogic.queryStationLines(groupView.getStation().getStationId(), true, null);
		} catch (UnsupportedEncodingException e) {
			ErrorLogger.error(TAG, e);
		}
		// Returning false lets the list expand or collapse the group as usual.
		return false;
	}

	/**
	 * 展开其中一项，并关闭其他已展开的项目
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		for (int a = 0; a < expandAdapter.getGroupCount(); a++) {
			// The check is on the group just opened, which is already expanded during this
			// callback, so every other index is collapsed.
			if (groupPosition != a && expandableList.isGroupExpanded(groupPosition)) {
				expandableList.collapseGroup(a);
			}
		}
	}
	
}
