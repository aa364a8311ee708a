/*
 * Toggles one bus line at the current station in or out of the user's saved stations when its star
 * view is tapped, but only for a logged-in user with a network connection. Adding stores a station
 * record through StationDao and a line record through LineDao. Removing sends cancel requests
 * through CollectUploader and marks the line deleted, and it drops the station once no lines are
 * left for it. Both paths notify the shared refresh URI and then show a message dialog through the
 * adapter's activity.
 */
package com.android.suzhoumap.ui.bus.station;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FavoriteClickListener implements View.OnClickListener {
	/**
	 * The line given at construction; the removal branch reads its ids from this, while the add
	 * branch looks the line up by the view's position tag.
	 */
	private final PathInfo item;
	final StationAdapter adapter;
	
	FavoriteClickListener(StationAdapter adapter,PathInfo item){
		this.adapter = adapter;
		this.item = item;
	}
	
	
	@Override
	public final void onClick(View view) {
		// The view's tag must hold an Integer row index; the cast throws if it is missing or of
		// another type.
		int position = (Integer) view.getTag();
		if(adapter.activity.userInfo != null){
			if((NetworkUtil.isNetworkAvailable())){
				// The view's selected state is what decides between adding and removing, so it is
				// flipped before any storage call.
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
					com.android.suzhoumap.logic.storage.StationDao.getInstance()
						.saveStation(myStand);			
					
					// The line record's first argument is the station guid, which ties it to the
					// station saved just above.
					com.android.suzhoumap.logic.collect.model.Line fline = new com.android.suzhoumap.logic.collect.model.Line(
							adapter.activity.stationResult.getGuid(), item.getStartStop(), 
							item.getStartTime(), item.getEndStop(), 
							item.getLineName());
					com.android.suzhoumap.logic.storage.LineDao.getInstance()
					.insertLine(fline);
					adapter.activity.getContentResolver()
						.notifyChange(Uri.parse("content://com.android.suzhoumap/refresh/FH"), null);
					
					adapter.activity.showAddStationDialog("已添加到我的站点");
				}else{
					view.setSelected(false);
					
					// The cancel request carries type, the user's phone, the line id and the
					// station guid; AppDroid's currentUser must be non-null here.
					Map<String,String> deleteVal = new HashMap();
					deleteVal.put("type", "line");
					deleteVal.put("phone",AppDroid.getInstance().currentUser.getPhone());
					deleteVal.put("lguid", item.getStartStop());
					deleteVal.put("sguid",adapter.activity.stationResult.getGuid());
					new com.android.suzhoumap.logic.collect.upload.CollectUploader().cancelCollect(com.android.suzhoumap.logic.model.json.CollectJson.mapToJson(deleteVal));
					com.android.suzhoumap.logic.storage.LineDao.getInstance().markLineDeleted(item.getStartStop());
					
					String sguid =adapter.activity.stationResult.getGuid();
					List<com.android.suzhoumap.logic.collect.model.Line> lines = com.android.suzhoumap.logic.storage.LineDao
							.getInstance().listLines(sguid);
					
					// The station is removed locally and on the server only when listLines returns
					// an empty list; a null result leaves it in place.
					if(lines != null && lines.size() == 0){
						com.android.suzhoumap.logic.storage.StationDao.getInstance().deleteStation(sguid);
						Map<String,String> ms = new HashMap();
						ms.put("type", "stand");
						ms.put("phone",AppDroid.getInstance().currentUser.getPhone());
						ms.put("sguid",sguid);
						new com.android.suzhoumap.logic.collect.upload.CollectUploader().cancelCollect(com.android.suzhoumap.logic.model.json.CollectJson.mapToJson(ms));
						
					}	
					// Observers registered on this URI reload their lists. This happens on both
					// add and removal.
					adapter.activity.getContentResolver()
						.notifyChange(Uri.parse("content://com.android.suzhoumap/refresh/FH"), null);
					adapter.activity.showAddStationDialog("已取消收藏!");
					
				}
			}else{
				// With no network neither branch runs and the view's selected state stays as it
				// was.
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
