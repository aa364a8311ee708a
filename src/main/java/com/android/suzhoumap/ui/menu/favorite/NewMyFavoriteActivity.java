/*
 * Shows the favorite stations in a drag-sort list. Each onResume reloads stations from StationDao,
 * attaches stored lines from LineDao, and builds a new FavoriteAdapter2. On a first visit a guide
 * overlay is shown, and its hide steps are queued in guideQueue; taps on the overlay or the bus
 * button apply one step and mark the guide seen when the queue empties. The static helpers take
 * the activity so listener classes can rebuild a row's line tags, ask for confirmation, delete
 * stored favorites and animate a row closed.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bike.request.BikeAroundTask;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bike.BikeActivity;
import com.android.suzhoumap.ui.bus.BusActivity;
import com.android.suzhoumap.ui.menu.favorite.draglistview.DragSortListView;
import com.android.suzhoumap.ui.menu.favorite.draglistview.DropListener;
import com.android.suzhoumap.ui.menu.favorite.draglistview.FlowLayout;
import com.android.suzhoumap.ui.menu.favorite.draglistview.OnItemRemoveListener;
import com.android.suzhoumap.util.PrefsAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class NewMyFavoriteActivity extends BasicActivity implements
		View.OnClickListener {

	/** 返回按钮 */
	private Button backButton;

	/** 底部添加站点按钮 */
	private Button addStationButton;

	/** 收藏列表 */
	DragSortListView listView;
	/** 收藏列表 */
	ArrayList<Stand> favorites = new ArrayList<Stand>();
	/** List适配器 */
	FavoriteAdapter2 adapter;
	/** 底部菜单布局 */
	LinearLayout bottomMenu;
	/** 自行车按钮 */
	private ImageView bikeButton;

	/** 公交车按钮 */
	private ImageView busButton;
	/** 空列表View */
	ImageView emptyView;
	/** 引导布局 */
	RelativeLayout guideLayer;
	/** 日志 */
	private final String TAG = "NewMyFavoriteActivity";
	/** 引导图片 */
	ImageView guideImage;

	// 引导队列
	private LinkedList guideQueue = new LinkedList();
	boolean guideDismissed = false;
	/** 拖拽监听 */
	private DropListener dropListener;
	/** 删除监听 */
	private OnItemRemoveListener removeListener;
	/** 自行车逻辑 */
	private BikeAroundTask bikeLogic;
	/** 公交车逻辑 */
	private BusApi busLogic;

	/**
	 * Listeners are built before onCreate, so they exist when onCreate hands them to the list.
	 */
	public NewMyFavoriteActivity() {
		dropListener = new ItemMoveListener(this);
		removeListener = new ItemRemoveListener(this);
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// Only views and listeners are set up here; list content is loaded by refreshList from
		// onResume.
		super.onCreate(savedInstanceState);
		// 视图复用
		setContentView(R.layout.activity_newfavorite);
		// 设置标题
		((TextView) this.findViewById(R.id.titleTv))
				.setText(getString(R.string.menu_item_favorite));
		// 获取控件
		backButton = (Button) this.findViewById(R.id.leftBtn);
		addStationButton = (Button) this
				.findViewById(R.id.favotite_add_station);
		listView = (DragSortListView) this.findViewById(R.id.listView);
		bottomMenu = (LinearLayout) this.findViewById(R.id.bottom_menu);
		bikeButton = (ImageView) this.findViewById(R.id.bike_btn);
		busButton = (ImageView) this.findViewById(R.id.bus_btn);
		emptyView = (ImageView) this.findViewById(R.id.favorite_empty_view);
		guideImage = (ImageView) this.findViewById(R.id.favorite_guide_image);
		guideLayer = (RelativeLayout) this
				.findViewById(R.id.favorite_guide_layer);
		// 确定是否需要再次显示引导
		if (!PrefsAccessor.getPrefs().isVersionVisited("NewMyFavoriteActivity")) {
			// setAlpha uses 0 to 255, so 128 draws the overlay background about half transparent.
			guideLayer.getBackground().setAlpha(128);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.FILL_PARENT,
			android.view.ViewGroup.LayoutParams.FILL_PARENT);
			guideLayer.setLayoutParams(layoutParams);
			guideLayer.setVisibility(View.VISIBLE);
			// Each queue entry maps views to the visibility to apply; this single entry hides both
			// guide views, so one tap ends the guide.
			HashMap hashMap1 = new HashMap();
			hashMap1.put(findViewById(R.id.favorite_guide_image),
			View.GONE);
			hashMap1.put(findViewById(R.id.favorite_guide_layer),
			View.GONE);
			guideQueue.add(hashMap1);
			guideImage
					.setOnClickListener(new HintCloseClickListener(this));
		} else {
			findViewById(R.id.favorite_guide_layer).setVisibility(
					View.GONE);
		}
		// The overlay listener is set in both branches; a hidden overlay receives no taps.
		findViewById(R.id.favorite_guide_layer).setOnClickListener(this);
		addStationButton.setVisibility(View.VISIBLE);
		addStationButton.setText("添加站点");
		addStationButton.setTextColor(getResources().getColor(
				R.color.text_color_red));
		addStationButton.setTextSize(16);
		addStationButton.setBackgroundResource(R.drawable.clear_search_keyword);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);
		// 绑定点击事件
		backButton.setOnClickListener(this);
		addStationButton.setOnClickListener(this);
		bikeButton.setOnClickListener(this);
		busButton.setOnClickListener(this);
		bottomMenu.setOnTouchListener(new HideOnTouchListener(this));

	}

	/**
	 * 刷新列表
	 */
	final void refreshList() {
		// Stations whose phone is "0" get their lines from LineDao by district; a null or empty
		// phone is first rewritten to "0" and treated the same. Any other phone gets no lines
		// loaded here.
		List allStadnds = StationDao.getInstance().listStations();
		for (Stand stand : (List<Stand>) allStadnds) {
			if ("0".equals(stand.getPhone())) {
				List allBikes = LineDao.getInstance().listLines(
						stand.getDistrict());
				stand.setBikes(allBikes);
			} else if (stand.getPhone() == null
					|| stand.getPhone().equals("")) {
				stand.setPhone("0");
				List allBikes = LineDao.getInstance().listLines(
						stand.getDistrict());
				stand.setBikes(allBikes);
			}
		}
		// The cast requires listStations to return an ArrayList, otherwise it throws
		// ClassCastException.
		favorites = (ArrayList) allStadnds;
		// A new adapter is made on each refresh, bound to the freshly loaded list.
		adapter = new FavoriteAdapter2(this, this, favorites);
		listView.setAdapter(adapter);
		// An empty result swaps the list for the empty view.
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including after BikeActivity or BusActivity opened
		// from here, so the list is reloaded from the database.
		refreshList();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.leftBtn:
			this.onBackPressed();
			break;
		case R.id.favotite_add_station:
			bottomMenu.setVisibility(View.VISIBLE);
			break;
		case R.id.bike_btn:
			// The activity's own intent is reused with only its target class changed, so its
			// extras are passed on.
			intent = this.getIntent();
			intent.setClass(this, BikeActivity.class);
			this.startActivity(intent);
			bottomMenu.setVisibility(View.GONE);
			break;
		case R.id.bus_btn:
			intent = this.getIntent();
			intent.setClass(this, BusActivity.class);
			this.startActivity(intent);
			bottomMenu.setVisibility(View.GONE);
			// 没有 break，继续处理引导队列
		case R.id.favorite_guide_layer:
			// poll returns null on an empty queue, so later taps do nothing.
			Map hashMap = (Map) guideQueue.poll();
			if (hashMap != null) {
				Iterator iterator = hashMap.keySet().iterator();
				while(iterator.hasNext()){
				final View view1 = (View)iterator.next();
				// Values are the boxed visibility constants stored when the entry was queued.
				int gone = (Integer) hashMap.get(view1);
				view1.setVisibility(gone);
				}
				// Once the last step is applied the key is recorded, so onCreate hides the guide
				// on later visits.
				if (guideQueue.size() == 0) {
					PrefsAccessor.getPrefs().markVersionVisited("NewMyFavoriteActivity");
				}
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected final void initLogic() {
		// Both logic objects get this activity's handler.
		busLogic = new BusApi();
		busLogic.setHandler(getHandler());
		bikeLogic = new BikeAroundTask();
		bikeLogic.setHandler(getHandler());
	}
	
	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {

		case 2181:
			StationDetail stationDetail = (StationDetail) msg.obj;
			stationDetail.getStops();
			break;
		}
		// The progress indicator is dismissed after every message, whatever its what value.
		dismissProgress();
	}

	/**
	 * 重新生成列表项的线路标签，mode 为 1 时显示删除图标，为 0 时隐藏
	 */
	static void setItemEditMode(NewMyFavoriteActivity activity, int position,
			int mode) {
		// Child views are indexed from the first visible row, e.g. position 7 with first visible 5
		// is child 2; a row off screen gives null and the lookups below throw.
		int firstVisiblePosition = activity.listView.getFirstVisiblePosition();
		View itemView = activity.listView.getChildAt(position
				- firstVisiblePosition);
		// A fresh holder replaces the row's existing tag, so needsRebind resets to false.
		ItemViewHolder holder = new ItemViewHolder(activity);
		holder.statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
		holder.titleView = (TextView) itemView.findViewById(R.id.tv_title);
		holder.subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
		holder.tagContainer = (FlowLayout) itemView.findViewById(R.id.flow_container);
		holder.infoView = (TextView) itemView.findViewById(R.id.tv_tag_name);
		holder.addressView = (TextView) itemView.findViewById(R.id.tv_address);
		holder.distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
		holder.contentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_content);
		holder.loadingBar = (ProgressBar) itemView.findViewById(R.id.progress_loading);
		holder.syncBar = (ProgressBar) itemView.findViewById(R.id.progress_sync);
		holder.checkIcon = (ImageView) itemView.findViewById(R.id.iv_check_toggle);
		holder.checkLayout = (RelativeLayout) itemView.findViewById(R.id.layout_check);
		holder.expandedLayout = (LinearLayout) itemView.findViewById(R.id.expand_view);
		holder.collapsedLayout = (LinearLayout) itemView.findViewById(R.id.collapse_view);
		holder.detailView1 = (TextView) itemView.findViewById(R.id.details_view1);
		holder.detailView2 = (TextView) itemView.findViewById(R.id.details_view2);
		holder.needsRebind = false;
		itemView.setTag(holder);
		// A mode other than 0 or 1 leaves the check icon and the delete icons as they were.
		if (mode == 1) {
			holder.checkIcon.setImageResource(R.drawable.checkbox2);
		} else if (mode == 0) {
			holder.checkIcon.setImageResource(R.drawable.checkbox2_selected);
		}
		// Clearing first keeps repeated calls from stacking duplicate tags; the expanded layout is
		// shown and the collapsed one hidden.
		holder.tagContainer.removeAllViews();
		holder.collapsedLayout.setVisibility(View.GONE);
		holder.expandedLayout.setVisibility(View.VISIBLE);
		// One tag view is inflated per Line in the station's bikes list; an empty list leaves the
		// container empty.
		List lines = activity.favorites.get(position).getBikes();
		for (int i = 0; i < lines.size(); i++) {
			View tagView = LayoutInflater.from(activity).inflate(R.layout.item_my_favorite_tag,
					null);
			TextView tagText = (TextView) tagView.findViewById(R.id.tv_tag_name);
			ImageView deleteIcon = (ImageView) tagView
					.findViewById(R.id.iv_tag_pencil);
			if (mode == 1) {
				deleteIcon.setVisibility(View.VISIBLE);
			} else if (mode == 0) {
				deleteIcon.setVisibility(View.GONE);
			}
			tagText.setText(((Line) lines.get(i)).getName());
			// Each delete icon carries its tag index i, and its ActionClickListener gets the row,
			// holder, tag view, position and mode.
			deleteIcon.setTag(Integer.valueOf(i));
			deleteIcon.setOnClickListener(new ActionClickListener(activity,
					holder, itemView, tagView, position, mode));
			holder.tagContainer.addView(tagView);
		}
	}

	/**
	 * 显示确认对话框
	 */
	static void showConfirmDialog(NewMyFavoriteActivity activity,
			int messageId, ItemViewHolder holder, View tagView,
			View itemView, int position, int tagIndex, int mode) {
		// Cancel only closes the dialog; confirm hands every argument on to
		// ConfirmActionClickListener.
		Dialog dialog = new Dialog(activity, R.style.taxi_order_style);
		dialog.setContentView(R.layout.new_my_favorite);
		TextView messageView = (TextView) dialog.findViewById(R.id.message_view);
		TextView cancelView = (TextView) dialog.findViewById(R.id.login_text);
		TextView confirmView = (TextView) dialog.findViewById(R.id.confirm_view);
		// messageId is the action's view id; the message is the matching confirm text.
		messageView.setText(messageId == R.id.btn_action_delete ? R.string.favorite_confirm_delete_line
				: R.string.favorite_confirm_delete_station);
		cancelView.setText("取消");
		confirmView.setText("确定");
		dialog.findViewById(R.id.login_text).setOnClickListener(
				new DismissDialogListener(activity, dialog));
		dialog.findViewById(R.id.confirm_view).setOnClickListener(
				new ConfirmActionClickListener(activity, messageId, holder,
						tagView, position, tagIndex, itemView, mode, dialog));
		dialog.show();
	}

	/**
	 * 删除本地收藏的站点
	 */
	static void deleteFavorite(NewMyFavoriteActivity activity, int position) {
		// Only stored rows change here: the station is deleted by district, and for phone "0" its
		// lines are deleted with a null first argument. favorites and the adapter are left as they
		// are.
		Stand stand = activity.favorites.get(position);
		StationDao.getInstance().deleteStation(
				activity.favorites.get(position).getDistrict());
		if ("0".equals(stand.getPhone())) {
			LineDao.getInstance().deleteLine(null, stand.getDistrict());
		}
	}

	/**
	 * 播放列表项的收起动画
	 */
	static void collapseItem(NewMyFavoriteActivity activity, View view,
			int position) {
		CollapseAnimationListener listener = new CollapseAnimationListener(
				activity, position, view);
		// The height measured now is the starting value given to HeightAnimation.
		int measuredHeight = view.getMeasuredHeight();
		Animation animation = new HeightAnimation(activity, view,
				measuredHeight);
		animation.setAnimationListener(listener);
		// The animation lasts 200 ms; CollapseAnimationListener receives the position and view for
		// its callbacks.
		animation.setDuration(200L);
		view.startAnimation(animation);
	}
}
