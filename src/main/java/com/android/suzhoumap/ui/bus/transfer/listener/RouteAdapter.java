/*
 * Backs the expandable transfer result list: each group is one TransferScheme and each child is
 * one of its key polylines. getGroupView builds a header row that sums up the transit legs, moving
 * items to a second row when they would overflow the screen width. getChildView fills a recycled
 * row according to the polyline's type code. Bike rows show station counts from a soft-reference
 * cache keyed by hint; on a miss, a BikeInfoLoadTask calls fetchBikeInfo in the background, which
 * fills the cache and then writes the count into the row's view.
 */
package com.android.suzhoumap.ui.bus.transfer.listener;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.bike.parse.BikeInfoParser;
import com.android.suzhoumap.logic.route.model.SchemeKeyPoint;
import com.android.suzhoumap.logic.route.model.SchemePolyline;
import com.android.suzhoumap.logic.route.model.TransferScheme;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class RouteAdapter extends BaseExpandableListAdapter 
{
	private SparseBooleanArray expandedState = new SparseBooleanArray();//标记已添加过线路概要视图的分组，避免头部布局被重复添加
	/**
	 * Maps a hint string to a SoftReference to its parsed list; it is synchronized because
	 * fetchBikeInfo writes it on the task's worker thread while binds read it on the UI thread,
	 * and the soft references let the lists be dropped under memory pressure.
	 */
	private Map bikeInfoCache = Collections.synchronizedMap(new HashMap());
	/**
	 * Each element is cast to TransferScheme without a check, so any other type fails with
	 * ClassCastException.
	 */
	private List routes;
	private LayoutInflater inflater;
	Activity activity;
	String cityName;
	String queryKey;
	
	@Override
	public final Object getGroup(int groupPosition) 
	{
		return this.routes.get(groupPosition);
	}
	
	public RouteAdapter(List routes, Activity activity, String cityName, String queryKey)
	{
		this.routes = routes;
		// Rows are inflated from the application context, while the route items in getGroupView
		// use the activity.
		this.inflater = LayoutInflater.from(AppDroid.getInstance().getApplicationContext());
		this.activity = activity;
		this.cityName = cityName;
		this.queryKey = queryKey;
	}
	/**
	 * Swaps the list without notifying observers, so the rows change only after a
	 * notifyDataSetChanged call.
	 */
	public final void setRoutes(List routes){
		this.routes = routes;
	}
	@Override
	public final Object getChild(int groupPosition, int childPosition) 
	{
		// Children follow getKeyPolylines in count and order.
		return ((TransferScheme)routes.get(groupPosition)).getKeyPolylines().get(childPosition);
	}
	
	@Override
	public final long getChildId(int groupPosition, int childPosition) 
	{
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}
	
	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		ChildViewHolder holder = null;
		// Views are found once per inflated row and kept in the holder set as its tag; recycled
		// rows read the holder back.
		if(convertView == null) 
		{
			convertView = inflater.inflate(R.layout.bus_transfer_segment_child, null);
			holder = new ChildViewHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.gis_bus_child_image);
			holder.title = (TextView)convertView.findViewById(R.id.gis_bus_child_text);
			holder.upLabel = (TextView)convertView.findViewById(R.id.gis_bus_child_up_title);
			holder.upStation = (TextView)convertView.findViewById(R.id.gis_bus_child_up_text);
			holder.upIcon = (ImageView)convertView.findViewById(R.id.gis_bus_child_up_image);
			
			holder.downLabel = (TextView)convertView.findViewById(R.id.gis_bus_child_down_title);
			holder.downStation = (TextView)convertView.findViewById(R.id.gis_bus_child_down_text);
			holder.stepBlock = (LinearLayout)convertView.findViewById(R.id.gis_bus_step_block);
			holder.typeLabel = (TextView)convertView.findViewById(R.id.gis_bus_step_label);
			holder.detail = (TextView)convertView.findViewById(R.id.gis_bus_step_value);
			holder.unit = (TextView)convertView.findViewById(R.id.gis_bus_step_unit);
			
			holder.bikeBlockStart = (LinearLayout)convertView.findViewById(R.id.gis_bike_block_start);
			holder.bikeCountStart = (TextView)convertView.findViewById(R.id.gis_bike_count_start);
			holder.bikeBlockEnd = (LinearLayout)convertView.findViewById(R.id.gis_bike_block_end);
			holder.bikeCountEnd = (TextView)convertView.findViewById(R.id.gis_bike_count_end);
			holder.tagLayout = (LinearLayout)convertView.findViewById(R.id.gis_tag_layout);
			holder.walkBlock = (RelativeLayout)convertView.findViewById(R.id.gis_bus_walk_block);
			holder.walkIcon = (ImageView)convertView.findViewById(R.id.gis_bus_walk_end_image);
			holder.walkText = (TextView)convertView.findViewById(R.id.gis_bus_walk_text);
			holder.bikeBlock = (LinearLayout)convertView.findViewById(R.id.gis_bike_block);
			holder.transferBlock = (LinearLayout)convertView.findViewById(R.id.gis_bus_transfer_block);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ChildViewHolder)convertView.getTag();
		}
		TransferScheme item = (TransferScheme)this.routes.get(groupPosition);
		List<SchemeKeyPoint> keyPoints = item.getKeyPoints();
		// Key point childPosition + 1 names where this segment arrives, so keyPoints must hold at
		// least childPosition + 2 entries or get throws IndexOutOfBoundsException.
		SchemeKeyPoint nextKeyPoint = keyPoints.get(childPosition + 1);
		List<SchemePolyline> keyPolylines = item.getKeyPolylines();
		SchemePolyline currnentPolyLine = keyPolylines.get(childPosition);
		// For types 1 to 5 each branch sets all seven blocks' visibility, because a recycled row
		// may last have shown another type; a walk row shows only the step, transfer and walk
		// blocks.
		if(currnentPolyLine.getType().equals("1"))//步行
		{
			holder.stepBlock.setVisibility(View.VISIBLE);
			holder.bikeBlock.setVisibility(View.GONE);
			holder.transferBlock.setVisibility(View.VISIBLE);
			holder.tagLayout.setVisibility(View.GONE);
			holder.bikeBlockStart.setVisibility(View.GONE);
			holder.bikeBlockEnd.setVisibility(View.GONE);
			holder.walkBlock.setVisibility(View.VISIBLE);
			// Position 0 is tested before the last-child case, so a scheme with a single segment
			// gets the start icon and the 起点 prefix.
			if (childPosition == 0) 
			{
				holder.walkIcon.setBackgroundResource(R.drawable.gis_bus_start_station);
				holder.walkText.setText("起点:"+currnentPolyLine.getName() +", "+"到达"+nextKeyPoint.getName());
			}
			else if (childPosition == getChildrenCount(groupPosition) -1) 
			{
				holder.walkIcon.setBackgroundResource(R.drawable.gis_bus_ze_day);
				holder.walkText.setText("终点:"+currnentPolyLine.getName()+", "+"到达"+nextKeyPoint.getName());
			}
			else
			{
				holder.walkIcon.setBackgroundResource(R.drawable.gis_bus_center_point);
				holder.walkText.setText(currnentPolyLine.getName() +", "+"到达"+nextKeyPoint.getName());
			}
			holder.title.setText("步行");
			holder.title.setTextSize(22f);
			holder.icon.setBackgroundResource(R.drawable.gis_icon_walk);
			holder.typeLabel.setText("步行");
			// The detail slot shows the polyline's getLineColor value, labelled in metres here and
			// in stops on transit rows; walking also uses a fixed blue step block and gray row,
			// unlike the resource colours of other rows.
			holder.detail.setText(currnentPolyLine.getLineColor());
			holder.unit.setText("米");
			holder.stepBlock.setBackgroundColor(Color.parseColor("#28ACDE"));
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.gis_gray_ee));
		}
		else
		{
			// A type outside 2 to 5 skips all type-specific setup, so a recycled row keeps the
			// texts and visibility of its previous bind and gets only the shared colours.
			if(currnentPolyLine.getType().equals("2"))//公交
			{
				holder.stepBlock.setVisibility(View.VISIBLE);
				holder.bikeBlock.setVisibility(View.GONE);
				holder.transferBlock.setVisibility(View.VISIBLE);
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.walkBlock.setVisibility(View.GONE);
				holder.bikeBlockStart.setVisibility(View.GONE);
				holder.bikeBlockEnd.setVisibility(View.GONE);
				
				holder.title.setText(currnentPolyLine.getName()+currnentPolyLine.getLineStyle());
				holder.title.setTextSize(22f);
				holder.icon.setBackgroundResource(R.drawable.gis_icon_bus);
				
				holder.upLabel.setText("上");
				holder.upIcon.setBackgroundResource(R.drawable.gis_bike_return_icon);
				holder.downLabel.setText("下");
				if(childPosition < keyPoints.size()) 
				{
					holder.upStation.setText("上车站:"+keyPoints.get(childPosition).getName());
					holder.downStation.setText("下车站:"+keyPoints.get(childPosition + 1).getName());
				}
				holder.typeLabel.setText("途经");
				holder.detail.setText(currnentPolyLine.getLineColor());
				holder.unit.setText("站");
			}
			else if(currnentPolyLine.getType().equals("3"))//地铁
			{
				holder.stepBlock.setVisibility(View.VISIBLE);
				holder.bikeBlock.setVisibility(View.GONE);
				holder.transferBlock.setVisibility(View.VISIBLE);
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.walkBlock.setVisibility(View.GONE);
				holder.bikeBlockStart.setVisibility(View.GONE);
				holder.bikeBlockEnd.setVisibility(View.GONE);
				
				holder.title.setText(currnentPolyLine.getName()+currnentPolyLine.getLineStyle());
				holder.title.setTextSize(22f);
				holder.icon.setBackgroundResource(R.drawable.gis_icon_subway);
				holder.upLabel.setText("上");
				holder.upIcon.setBackgroundResource(R.drawable.gis_bike_return_icon);
				holder.downLabel.setText("下");
				// Metro and sightseeing rows take the boarding text from the polyline name,
				// whereas bus rows take it from the key point at childPosition.
				holder.upStation.setText("上车站:"+currnentPolyLine.getName());
				holder.downStation.setText("下车站:"+nextKeyPoint.getName());
				holder.typeLabel.setText("途径");
				holder.detail.setText(currnentPolyLine.getLineColor());
				holder.unit.setText("站");
			}
			else if(currnentPolyLine.getType().equals("4"))//观光线
			{
				holder.stepBlock.setVisibility(View.VISIBLE);
				holder.bikeBlock.setVisibility(View.GONE);
				holder.transferBlock.setVisibility(View.VISIBLE);
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.walkBlock.setVisibility(View.GONE);
				holder.bikeBlockStart.setVisibility(View.GONE);
				holder.bikeBlockEnd.setVisibility(View.GONE);
				
				holder.title.setText(currnentPolyLine.getName()+currnentPolyLine.getLineStyle());
				holder.title.setTextSize(22f);
				holder.icon.setBackgroundResource(R.drawable.gis_icon_special_line);
				holder.upLabel.setText("上");
				holder.upIcon.setBackgroundResource(R.drawable.gis_bike_return_icon);
				holder.downLabel.setText("下");
				holder.upStation.setText("上车站:"+currnentPolyLine.getName());
				holder.downStation.setText("下车站:"+nextKeyPoint.getName());
				holder.typeLabel.setText("途径");
				holder.detail.setText(currnentPolyLine.getLineColor());
				holder.unit.setText("站");
			}
			else if(currnentPolyLine.getType().equals("5"))//自行车
			{
				holder.stepBlock.setVisibility(View.VISIBLE);
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.walkBlock.setVisibility(View.GONE);
				holder.bikeBlockStart.setVisibility(View.GONE);
				holder.bikeBlockEnd.setVisibility(View.GONE);
				holder.bikeBlock.setVisibility(View.VISIBLE);
				holder.transferBlock.setVisibility(View.GONE);
				// Each bike end with a hint shows a cached count or "..." and starts a fetch. The
				// borrow point uses the available-bike count, the return point the parking-space count.
				if(!AppUtil2.isEmpty(keyPoints.get(childPosition).getHint())) 
				{
					String hint = keyPoints.get(childPosition).getHint();
					if(getCachedBikeInfo(hint) != null){
						// The cache holds only non-empty lists, so get(0) finds an entry.
						holder.bikeCountStart.setText(String.valueOf(((BikeInfo)getCachedBikeInfo(keyPoints.get(childPosition).getHint()).get(0)).getAvailBikeCount()));
					}
					else 
					{
						holder.bikeCountStart.setText("...");
						// No record of in-flight fetches is kept, so each bind that misses starts
						// its own task, even for a hint already being fetched.
						new BikeInfoLoadTask(this, holder.bikeCountStart,null).execute(
								new String[]{keyPoints.get(childPosition).getHint()});
					}
				}
				if(!AppUtil2.isEmpty(keyPoints.get(childPosition + 1).getHint())) 
				{
					String hint = keyPoints.get(childPosition + 1).getHint();
					if(getCachedBikeInfo(hint) != null){
						holder.bikeCountEnd.setText(String.valueOf(((BikeInfo)getCachedBikeInfo(keyPoints.get(childPosition + 1).getHint()).get(0)).getParkBikeCount()));
					}
					else 
					{
						holder.bikeCountEnd.setText("...");
						new BikeInfoLoadTask(this, null, holder.bikeCountEnd).execute(
								new String[]{keyPoints.get(childPosition + 1).getHint()});
					}
				}
				// The title falls back to 自行车 when name plus line style is empty, and bike rows
				// use 14sp text instead of 22.
				if(AppUtil2.isEmpty(currnentPolyLine.getName()+currnentPolyLine.getLineStyle())) 
				{
					holder.title.setText("自行车");
				}
				else 
				{
					holder.title.setText("自行车:"+currnentPolyLine.getName()+currnentPolyLine.getLineStyle());
				}
				holder.title.setTextSize(14f);
				holder.icon.setBackgroundResource(R.drawable.gis_icon_little_bike);
				holder.upLabel.setText("借");
				holder.upIcon.setBackgroundResource(R.drawable.gis_bike_return_icon);
				holder.downLabel.setText("还");
				holder.upStation.setText("借车点:"+keyPoints.get(childPosition).getName());
				holder.downStation.setText("还车点:"+nextKeyPoint.getName());
			}
			// Every non-walk row, unknown types included, gets these resource colours.
			holder.stepBlock.setBackgroundColor(activity.getResources().getColor(R.color.bus_transfer_detail_bg));
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.bus_transfer_item_bg));
		}
		return convertView;
	}
	
	@Override
	public final int getChildrenCount(int groupPosition) 
	{
		// The count includes walk and bike segments, which the group header filters out.
		return ((TransferScheme)this.routes.get(groupPosition)).getKeyPolylines().size();
	}

	@Override
	public final int getGroupCount() {
		return this.routes.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder holder = null;
		if(convertView == null) 
		{
			convertView = inflater.inflate(R.layout.bus_transfer_segment_group, null);
			holder = new GroupViewHolder(this);
			holder.indexText = (TextView)convertView.findViewById(R.id.gis_bus_group_order);
			holder.startText = (TextView)convertView.findViewById(R.id.main_bus_tag);
			holder.endText = (TextView)convertView.findViewById(R.id.gis_bus_start_time_2);
			holder.durationText = (TextView)convertView.findViewById(R.id.gis_bus_group_title);
			holder.expandIcon = (ImageView)convertView.findViewById(R.id.gis_bus_bottom_title_image);
			holder.routeLayout = (LinearLayout)convertView.findViewById(R.id.gis_bus_group_route);
			holder.dividerIcon = (ImageView)convertView.findViewById(R.id.gis_bus_divide_icon);
			holder.toggleArea = (LinearLayout)convertView.findViewById(R.id.gis_bus_group_panel);
			holder.moreText = (TextView)convertView.findViewById(R.id.gis_bus_group_single_title);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (GroupViewHolder)convertView.getTag();
		}
		// After the first call the array always holds the previous group's entry, so from then on
		// each bind empties routeLayout before rebuilding it, and the array ends every call with
		// one entry.
		if(this.expandedState != null && this.expandedState.size() > 0){//如果布局中存在子视图，就将所有子视图移除，在添加时就不会产生重复的绘制
			this.expandedState.clear();
			holder.routeLayout.removeAllViews();
		}
		final TransferScheme scheme = (TransferScheme)this.routes.get(groupPosition);
		final List<SchemePolyline> result = scheme.getKeyPolylines();
		// Title pieces are matched in order to the polylines that survive the filter, because j
		// advances only for those; with polylines walk, bus, walk, metro and title "A→B", the bus
		// item gets A and the metro item gets B.
		String[] title = scheme.getTitle().split("→");
		if(result != null && result.size() > 0) 
		{
			// layout is the top row of route items and layout2 the overflow row; both are added to
			// routeLayout even when empty.
			LinearLayout layout = new LinearLayout(this.activity);
			LinearLayout layout2 = new LinearLayout(this.activity);
			boolean otherLineFirst = false;
			for(int i = 0, j=0 ; i<result.size(); i++) 
			{
				if(this.expandedState.get(groupPosition)) 
				{
					break;
				}
				SchemePolyline currnentPolyLine = result.get(i);
				if(currnentPolyLine.getType().equals("1") || currnentPolyLine.getType().equals("5"))//过滤掉没用的polyline
				{
					continue;
				}
				// The first item shown ends with the flag true and hides its arrow; each later
				// item flips the flag to false here and then shows nextIcon, so for bus then metro
				// only the metro item has the arrow.
				if(i == 0) 
				{
					otherLineFirst = true;
				} 
				else if(i > 0 && !otherLineFirst) 
				{
					otherLineFirst = true;
				} 
				else 
				{
					otherLineFirst = false;
				}
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LayoutInflater inflater = LayoutInflater.from(this.activity);
				View view = inflater.inflate(R.layout.bus_group_transfer_item, null);
				ImageView lineIcon = (ImageView)view.findViewById(R.id.type_icon);
				TextView lineText = (TextView)view.findViewById(R.id.type_text);
				ImageView nextIcon = (ImageView)view.findViewById(R.id.next_icon);
				if(currnentPolyLine.getType().equals("2"))//公交
				{
					lineIcon.setBackgroundResource(R.drawable.gis_icon_short_bus);
				}
				else if(currnentPolyLine.getType().equals("3"))//地铁
				{
					lineIcon.setBackgroundResource(R.drawable.gis_icon_short_subway);
				}
				else if(currnentPolyLine.getType().equals("4"))//观光线
				{
					lineIcon.setBackgroundResource(R.drawable.gis_icon_short_special_line);
				}
				else if(currnentPolyLine.getType().equals("5"))//自行车
				{
					lineIcon.setBackgroundResource(R.drawable.gis_icon_bike);
				}
				
				// When the title has fewer pieces than there are transit polylines, the extra
				// items keep the layout's default text.
				if(title.length > j)
				{
					lineText.setText(title[j]);
				}
				
				if(currnentPolyLine.getType().equals("2"))//公交
				{
					lineText.setTextColor(this.activity.getResources().getColor(R.color.gis_black));
				}
				else if(currnentPolyLine.getType().equals("3"))//地铁
				{   
					lineText.setTextColor(Color.parseColor("#FFFFFF"));
					if (currnentPolyLine.getComment().equals("m2")) //2号线
					{   
						lineText.setBackgroundResource(R.drawable.gis_bus_metro_icon_2);
					}
					else 
					{
						lineText.setBackgroundResource(R.drawable.gis_bus_metro_icon_1);
					}
				}
				else if(currnentPolyLine.getType().equals("4"))//观光线
				{
					lineText.setTextColor(Color.parseColor("#FFFFFF"));
					lineText.setBackgroundResource(R.drawable.gis_bus_classline_icon);
				}
				else if(currnentPolyLine.getType().equals("5"))//自行车
				{
					lineText.setText("");
				}
				
				if(otherLineFirst) 
				{
					nextIcon.setVisibility(View.GONE);
				} 
				else 
				{
					nextIcon.setVisibility(View.VISIBLE);
					otherLineFirst = true;
				}
				layout.addView(view, params1);
				// Width is measured after the add, so the test includes the new item; items moved
				// to layout2 no longer count, so a later, narrower item can still stay on the top
				// row.
				int width = NetworkUtil.measureWidth(layout);
				int orderWidth = NetworkUtil.measureWidth(holder.indexText);
				int pxInt = NetworkUtil.dpToPx(this.activity, 55.0f);
				// The index width plus 55dp plus the top row's width is compared against
				// AppDroid's screenWidth. Past it, the item moves to the second row with a 10px top
				// margin. For example, 20 + 110 (55dp at density 2) + 300 = 430 > 400 wraps.
				if(orderWidth + pxInt + width > AppDroid.getInstance().screenWidth) 
				{
					layout.removeViewAt(layout.getChildCount() - 1);
					layout2.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params2.setMargins(0, 10, 0, 0);
					layout2.addView(view, params2);
				}
				j++;
			}
			holder.routeLayout.addView(layout);
			holder.routeLayout.addView(layout2);
		}
		// Marks this group, so the next bind of any group sees a non-empty array and clears
		// routeLayout first.
		this.expandedState.put(groupPosition, true);
		// The header index is 1-based: group 0 shows 1.
		holder.indexText.setText(String.valueOf(groupPosition + 1));
		// The texts follow the getters as wired: endText shows getDistance, startText shows
		// getTime, and durationText wraps getTravelMode, so a value of 350 reads 步行350米.
		holder.endText.setText(scheme.getDistance());
		holder.startText.setText(scheme.getTime());
		StringBuilder builder = new StringBuilder("步行");
		builder.append(scheme.getTravelMode());
		builder.append("米");
		holder.durationText.setText(builder.toString());
		// Three separate listeners carry the same scheme, so a tap on the panel, the more text or
		// the expand icon reaches the same handler.
		holder.toggleArea.setOnClickListener(new TransferClickListener(this, scheme));
		holder.moreText.setOnClickListener(new TransferClickListener(this, scheme));
		holder.expandIcon.setOnClickListener(new TransferClickListener(this, scheme));
		// Expanded groups keep the first divider drawable; collapsed ones switch to the second.
		holder.dividerIcon.setBackgroundResource(R.drawable.gis_bus_divide_icon);
		if(!isExpanded)
		{
			holder.dividerIcon.setBackgroundResource(R.drawable.gis_bus_divide_icon2);
		}
		return convertView;
	}
	
	@Override
	public final boolean hasStableIds() 
	{
		return false;
	}
	
	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// With children not selectable, the list does not report taps on child rows as child
		// clicks.
		return false;
	}
	
	/**
	 * Returns null for an unknown hint; a reference whose list has been collected is removed and
	 * also gives null, so the caller starts a new fetch.
	 */
	private List getCachedBikeInfo(String code)
	{
		SoftReference info = null;
		if((info = (SoftReference<List<BikeInfo>>)this.bikeInfoCache.get(code)) != null)
		{
			List<BikeInfo> cachedInfo = (List<BikeInfo>)info.get();
			if(cachedInfo == null) 
			{
				this.bikeInfoCache.remove(code);
			}
			return cachedInfo;
		}
		return null;
	}
		/**
		 * Runs on BikeInfoLoadTask's worker thread. It returns the parsed list, cached when
		 * non-empty; an empty list when the parser found nothing; or null when the status is not
		 * 200 or an exception is caught. The finally block closes the stream and disconnects on
		 * every path, returns included.
		 */
		public final List fetchBikeInfo(String hint)
	{
		HttpsURLConnection httpsConn;
		byte[] buffer = new byte[1024];
		InputStream is = null;
		HttpURLConnection conn = null;
		SessionData data = new SessionData();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] info = null;
		try 
		{
			List params = new ArrayList();
			// The hint is appended to the base path, and buildSignedUrl signs it with an empty
			// parameter list.
			String bikeUrl = AppUtil2.buildSignedUrl("http://api2.citybike.example/api/bike/bikeId/" + hint, params);
			URL url = new URL(bikeUrl);
			// Only an https URL is opened as HttpsURLConnection; any other scheme uses a plain
			// HttpURLConnection.
			boolean isHttps = bikeUrl.startsWith("https");
			if(isHttps) 
			{
				// 使用系统默认的证书与主机名校验
				httpsConn = (HttpsURLConnection)url.openConnection();
				conn = httpsConn;
			}
			else 
			{
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			int code = conn.getResponseCode();
			int r = 0;
			if (code == HttpURLConnection.HTTP_OK)
			{
				is = conn.getInputStream();
				r = is.read(buffer);
				while (r != -1)
				{
					baos.write(buffer, 0, r);
					r = is.read(buffer);
				}
				info = baos.toByteArray();
				String jsonStr = new String(info, "UTF-8");
				// parseJson fills the segments list set here. This same list is cached and
				// returned, unless it is empty: a bind reads the first cached entry.
				data.setSegments(new ArrayList());
				new BikeInfoParser();
				BikeInfoParser.parseJson(data, jsonStr);
				if (data.getSegments().isEmpty())
					return data.getSegments();
				this.bikeInfoCache.put(hint, new SoftReference(data.getSegments()));
				return data.getSegments();
			}
		}
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (conn != null)
				conn.disconnect();
		}
		return null;
	}
}
