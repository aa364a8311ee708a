/*
 * Handles a tap on a line's favorite view at the current station, after checking for a logged-in
 * user and an available network. When the view is unselected, it saves the station and the line
 * through StationDao and LineDao. When it is selected, it cancels the line with the server, marks
 * it deleted locally, and also removes the station once LineDao lists no lines for it. Each change
 * ends with a notify on the refresh URI and a dialog message.
 */
package com.android.suzhoumap.ui.bus.station;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.logic.model.json.CollectJson;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.logic.collect.upload.CollectUploader;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FavoriteToggleListener implements View.OnClickListener{
	/**
	 * Ids for the removal branch come from this constructor value; the add branch instead uses the
	 * element at the tagged position.
	 */
	private final PathInfo item;
	final StationAdapter adapter;
	
	FavoriteToggleListener(StationAdapter adapter,PathInfo item){
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// Requires an Integer row index in the view's tag.
		int position = (Integer) view.getTag();
		if(adapter.activity.userInfo != null){
			if((NetworkUtil.isNetworkAvailable())){
				// The view's selected flag records whether this line is currently saved.
				if(!view.isSelected()){
					view.setSelected(true);
					PathInfo item = (PathInfo) adapter.stations.get(position);
					com.android.suzhoumap.logic.collect.model.Stand myStand = new com.android.suzhoumap.logic.collect.model.Stand(
							adapter.activity.station.getId(), adapter.activity.stationResult.getGuid(),
							adapter.activity.stationResult.getName(), adapter.activity.stationResult.getCode(), 
							adapter.activity.station.getImageUrl());
					myStand.setLatitude(adapter.activity.stationResult.getLatitude());
					myStand.setLongitude(adapter.activity.stationResult.getLongitude());
					myStand.setPhone("0");
					StationDao.getInstance().saveStation(myStand);			
					
					// The station guid is passed first so the line belongs to the station row
					// saved above.
					Line fline = new Line(
							adapter.activity.stationResult.getGuid(), item.getStartStop(), 
							item.getStartTime(), item.getEndStop(), 
							item.getLineName());
					LineDao.getInstance().insertLine(fline);
					adapter.activity.getContentResolver()
						.notifyChange(Uri.parse("content://com.android.suzhoumap/refresh/FH"), null);
					adapter.activity.showAddStationDialog("已添加到我的站点");
				}else{
					view.setSelected(false);
					
					// The user's phone comes from AppDroid's currentUser, which must be set at
					// this point.
					Map<String,String> deleteVal = new HashMap();
					deleteVal.put("type", "line");
					deleteVal.put("phone",AppDroid.getInstance().currentUser.getPhone());
					deleteVal.put("lguid", item.getStartStop());
					deleteVal.put("sguid",adapter.activity.stationResult.getGuid());
					CollectUploader uploader = new CollectUploader();
					new CollectJson();
					uploader.cancelCollect(CollectJson.mapToJson(deleteVal));
					LineDao.getInstance().markLineDeleted(item.getStartStop());
					
					String sguid =adapter.activity.stationResult.getGuid();
					// Lines are read after the local mark, so the station check sees the state
					// left by this removal.
					List<Line> lines = LineDao.getInstance().listLines(sguid);
					
					// An empty list removes the station locally and sends a cancel request of type
					// stand; null skips both.
					if(lines != null && lines.size() == 0){
						StationDao.getInstance().deleteStation(sguid);
						Map<String,String> ms = new HashMap();
						ms.put("type", "stand");
						ms.put("phone",AppDroid.getInstance().currentUser.getPhone());
						ms.put("sguid",sguid);
						CollectUploader u = new CollectUploader();
						new CollectJson();
						u.cancelCollect(CollectJson.mapToJson(ms));
					}	
					adapter.activity.getContentResolver()
						.notifyChange(Uri.parse("content://com.android.suzhoumap/refresh/FH"), null);
					adapter.activity.showAddStationDialog("已取消收藏!");
					
				}
			}else{
				adapter.activity.showAddStationDialog("请检查您的网络！");
			}
						
		} else {
			Intent intent = new Intent();
			intent.setClass(adapter.activity, UserLoginActivity.class);
			intent.putExtra("close_sucess", true);
			adapter.activity.startActivity(intent);
		}
	}

}
