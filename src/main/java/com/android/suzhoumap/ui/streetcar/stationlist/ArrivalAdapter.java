/*
 * Shows one row per SubwayLine entry serving one station inside a tram station's nested list.
 * Adjacent rows with the same line name form a group: only the group's first row shows the name
 * and dividers. For each row, getView looks up the station among the line's stands and shows its
 * weekday first and last times. It then builds a horizontal strip of every stand with status icons
 * and attaches an ExpandToggleListener to the second row. Last, it passes the station's next-train
 * time, index and first/last flags to bindArrival, which turns them into arrival text.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.subway.model.LineStand;
import com.android.suzhoumap.logic.subway.model.SubwayLine;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.NetworkUtil;

import java.util.List;

final class ArrivalAdapter extends BaseAdapter
{
	/**
	 * Compared against each stand's getId(), so it holds an id; StationGroupAdapter passes the
	 * station's id here and its name as dest.
	 */
	private String stationName;
	List<SubwayLine> items;
	private Context context;
	/**
	 * Shown after "分钟后到达" and "即将到达"; updateData leaves it unchanged.
	 */
	private String destination;
	/**
	 * Only handed on to each row's ExpandToggleListener.
	 */
	private ListView listView;
	/**
	 * Reassigned on every getView call, so it always refers to the views of the row being bound at
	 * that moment.
	 */
	private StreetcarHolder holder;

	final StationGroupAdapter parentAdapter;

    public ArrivalAdapter(StationGroupAdapter stationgroupadapter, Context context, String stationName, String dest, List<SubwayLine> items, ListView listView)
    {
        super();
        parentAdapter = stationgroupadapter;
        this.context = context;
        this.items = items;
        this.stationName = stationName;
        this.listView = listView;
        this.destination = dest;
    }
    
    /**
     * Does not refresh the list itself; StationGroupAdapter calls notifyDataSetChanged right after
     * this.
     */
    public void updateData(String name, List<SubwayLine>  items)
    {
      this.stationName = name;
      this.items = items;
    }
    
    public int getCount()
    {
    	// A null list gives zero rows, so getView is never reached with null items.
    	return this.items != null ? this.items.size() : 0;
    }

    /**
     * Returns the index, not the SubwayLine; getView reads items directly.
     */
    public Object getItem(int position)
    {
    	return position;
    }

    public long getItemId(int position)
    {
    	return position;
    }

    public View getView(final int position, View view, ViewGroup parent)
    {   
    	// nextRowSameLine: the next row is the same line, true by default and for the last row.
    	// firstStand and lastStand: the station is the line's first or last stand.
    	boolean nextRowSameLine = true;
    	int standIndex = 0;
    	boolean firstStand = false;
    	boolean lastStand = false;
    	LineStand linestand = null;
    	// A new row inflates its layout once and keeps the looked-up views in the holder as the
    	// view's tag; a recycled row just reads that tag back.
    	if (view == null)
      {
        this.holder = new StreetcarHolder(this);
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        View v = mInflater.inflate(R.layout.list_item_streetcar, null);
        this.holder.dividerMiddle = v.findViewById(R.id.spinner_middle_divider);
        this.holder.dividerBottom= v.findViewById(R.id.spinner_bottom_divider);
        this.holder.nameView = ((TextView)v.findViewById(R.id.spinner_text));
        this.holder.distanceView = ((TextView)v.findViewById(R.id.timeDirect));
        this.holder.arrowIcon = ((ImageView)v.findViewById(R.id.arrow_icon));
        this.holder.iconView = ((ImageView)v.findViewById(R.id.icon));
        this.holder.countView = ((TextView)v.findViewById(R.id.station_count));
        this.holder.lineView = ((TextView)v.findViewById(R.id.line_name));
        this.holder.stationView = ((TextView)v.findViewById(R.id.station_name));
        this.holder.dividerTop = v.findViewById(R.id.spinner_divider);
        this.holder.descView = ((TextView)v.findViewById(R.id.timeDirect2));
        this.holder.subtitleView = ((TextView)v.findViewById(R.id.duration_time));
        this.holder.titleView = ((TextView)v.findViewById(R.id.duration_time_end));
        this.holder.firstRow = ((LinearLayout)v.findViewById(R.id.first_row));
        this.holder.secondRow = ((LinearLayout)v.findViewById(R.id.second_row));
        this.holder.scrollView = ((HorizontalScrollView)v.findViewById(R.id.scroll));
        this.holder.itemsLayout = ((LinearLayout)v.findViewById(R.id.scrollBarLayout));
        v.setTag(this.holder);
        view = v;
      }
      else
      {
        this.holder = ((StreetcarHolder)view.getTag());
      }
      this.holder.nameView.setText(this.items.get(position).getLineName());

      // Row 0 always shows the name and dividers. Later rows set them in the block below.
      if(position == 0){
    	  this.holder.nameView.setVisibility(View.VISIBLE);
    	  this.holder.dividerMiddle.setVisibility(View.VISIBLE);
    	  this.holder.dividerBottom.setVisibility(View.VISIBLE);
      }
      
      // The last row skips this comparison, so nextRowSameLine stays true there; its dividerTop is
      // hidden at the end of getView instead.
      if (position < this.items.size() - 1)
      {
        if (!this.items.get(position).getLineName().equals(this.items.get(position + 1).getLineName()))
        {
          this.holder.dividerTop.setVisibility(View.GONE);
          nextRowSameLine = false;
        }
        else
        {
          this.holder.dividerTop.setVisibility(View.VISIBLE);
          nextRowSameLine = true;
        }
      }
      
      // Row 0 is handled above. Rows here show name and dividers only when the line name differs
      // from the previous row, so groups appear only when equal names are adjacent in items.
      if (position > 0)
      {
        if (this.items.get(position).getLineName().equals(this.items.get(position - 1).getLineName()))
        {
          this.holder.nameView.setVisibility(View.GONE);
          this.holder.dividerMiddle.setVisibility(View.GONE);
          this.holder.dividerBottom.setVisibility(View.GONE);
        }
        else
        {
          this.holder.nameView.setVisibility(View.VISIBLE);
          this.holder.dividerMiddle.setVisibility(View.VISIBLE);
          this.holder.dividerBottom.setVisibility(View.VISIBLE);
        }
      }

      // A null stands list skips the time lookup, the strip rebuild and the toggle listener, and
      // leaves linestand null.
      List<LineStand> list2 = this.items.get(position).getStands();
      this.holder.countView.setText(this.items.get(position).getDirection());
      if (list2 != null)
      {
        for (standIndex = 0; standIndex < list2.size(); standIndex++)
        {
          // standIndex ends as the station's index in the stands. firstStand marks the first stand;
          // lastStand is set only for a later last stand, so a one-stand line sets only firstStand.
          if (this.stationName.equals(list2.get(standIndex).getId()))
          {
            linestand = list2.get(standIndex);
            // If either weekday time is empty, both views show "暂无数据" rather than one real time
            // beside a blank.
            String s = list2.get(standIndex).getWeekdayFirst();
            String s1 = list2.get(standIndex).getWeekdayLast();
            if ((AppUtil2.isEmpty(s)) || (AppUtil2.isEmpty(s1)))
            {
              this.holder.subtitleView.setText("暂无数据");
              this.holder.titleView.setText("暂无数据");
            }
            else
            {
              this.holder.subtitleView.setText(s);
              this.holder.titleView.setText(s1);
            }
            // With stands [A, B, C], a match at A gives standIndex 0 and firstStand; at C,
            // standIndex 2 and lastStand; at B, neither flag.
            if (standIndex == 0)
            {
              firstStand = true;
            }
            else if (standIndex == list2.size() - 1)
            {
              lastStand = true;
            }
            break;
          }
        }
        // 未找到当前站点时从第一站算起
        if (standIndex == list2.size())
        {
          standIndex = 0;
        }

        // The itemsLayout tag holds the row position the strip was last built for. A recycled view
        // bound again to the same position keeps its strip and its earlier click listener, and
        // nothing is rebuilt.
        if ((this.holder.itemsLayout.getTag() == null) ||  ((Integer) this.holder.itemsLayout.getTag()).intValue() != position)
        {
          this.holder.itemsLayout.removeAllViews();
          for (int i = 0; i < list2.size(); i++)
          {
	          LayoutInflater layoutinflater = LayoutInflater.from(this.context);
	          View layoutView = layoutinflater.inflate(R.layout.item_bottom_stationlist, null);
	          TextView textView = (TextView)layoutView.findViewById(R.id.recurrent_station_name);
	          ImageView imageView = (ImageView)layoutView.findViewById(R.id.station_list_type);
	          ImageView imageView2 = (ImageView)layoutView.findViewById(R.id.station_list_pass_img);
	          ImageView imageView3 = (ImageView)layoutView.findViewById(R.id.station_list_arriving_img);
	          View view1 = layoutView.findViewById(R.id.station_list_line1);
	          View view2 =  layoutView.findViewById(R.id.station_list_line2);
	          // view1 is shown only on the first stand and view2 is hidden on the last, so the
	          // line drawing starts and ends at the two end stands.
	          if (i == 0)
	            view1.setVisibility(View.VISIBLE);
	          // getNextTrain 0 shows the pass image; an upcoming stand shows the arriving image;
	          // otherwise neither shows. The 0 branch leaves the circle background untouched.
	          if (list2.get(i).getNextTrain() == 0L)
	          {
	            imageView2.setVisibility(View.VISIBLE);
	            imageView3.setVisibility(View.INVISIBLE);
	          }
	          else if (list2.get(i).isUpcoming())
	          {
	            imageView3.setVisibility(View.VISIBLE);
	            imageView2.setVisibility(View.INVISIBLE);
	            imageView.setBackgroundResource(R.drawable.linecircle);
	          }
	          else
	          {
	            imageView2.setVisibility(View.INVISIBLE);
	            imageView3.setVisibility(View.INVISIBLE);
	            imageView.setBackgroundResource(R.drawable.linecircle);
	          }
	          // Applied after the branches above, so the linecircle_my background replaces any
	          // linecircle set for that stand.
	          if (list2.get(i).getNearest() == 1)
	            imageView.setBackgroundResource(R.drawable.linecircle_my);
	          if (i == -1 + list2.size())
	            view2.setVisibility(View.INVISIBLE);
	          // ASCII and full-width parentheses both become the vertical presentation forms ︵ and
	          // ︶, which suit names laid out vertically.
	          textView.setText(list2.get(i).getName().replace("(", "︵").replace("（", "︵").replace(")", "︶").replace("）", "︶"));
	          this.holder.itemsLayout.addView(layoutView);
          }
          // Records the position so the next getView for this position on this view skips the
          // rebuild.
          this.holder.itemsLayout.setTag(Integer.valueOf(position));
          // Measures the scroll view against the row's size so it has a measured height before it
          // is first shown.
          this.holder.scrollView.measure(NetworkUtil.getMeasureWidthSpec(view), NetworkUtil.getMeasureHeightSpec(view));
          this.holder.scrollView.setAnimation(null);
          this.holder.scrollView.requestLayout();
          // The toggle receives standIndex, the current stop's index (0 when not found), and
          // nextRowSameLine.
          this.holder.secondRow.setOnClickListener(new ExpandToggleListener(this, this.holder.firstRow, this.holder.scrollView, this.holder.arrowIcon, this.holder.iconView, this.holder.dividerTop, this.holder.itemsLayout, standIndex, position, nextRowSameLine, this.listView));
        }
      }

      // When the station is missing from the stands, or stands is null, -1 is passed and the
      // no-data texts from bindArrival apply.
      if (linestand != null)
        bindArrival(linestand.getNextTrain(), this.holder.stationView, this.holder.lineView, this.holder.distanceView, this.holder.descView, standIndex, firstStand, lastStand);
      else
        bindArrival(-1L, this.holder.lineView, this.holder.stationView, this.holder.distanceView, this.holder.descView, standIndex, firstStand, lastStand);

      // The last row always hides dividerTop, whatever the line comparison above set.
      if (position == -1 + this.items.size())
      {
        this.holder.dividerTop.setVisibility(View.GONE);
      }

      return view;
    }

    
    /**
     * nextTrainMillis is milliseconds to the next train. 0 means in station, -1 no data, -2 out of
     * service. Anything else under 60 s, including other negatives, falls into the last branch.
     */
    private void bindArrival(long nextTrainMillis, TextView leadView, TextView minutesView, TextView destinationView, TextView statusView, int standIndex, boolean firstStand, boolean lastStand)
    {
      // Integer division truncates: 125000 ms gives 125 s, and 59999 ms gives 59 s, which falls
      // past the minutes branch.
      long seconds = nextTrainMillis / 1000L;
      if (0L == nextTrainMillis)
      {
    	leadView.setText("");
        minutesView.setText("");
        statusView.setText("已经进站");
        destinationView.setText("");
      }
      else if (seconds >= 60L)
      {
    	  
        // Whole minutes, truncated: 125 s shows 2, and 179 s also shows 2.
        long minutes = seconds / 60L;
        minutesView.setText(String.valueOf(minutes));
        leadView.setText("将在");
        // At the first stand the text reads "分钟后发车" with no destination. Other stands read "分钟后到达"
        // and show destination.
        if (firstStand)
          if (standIndex == 0)
          {
            statusView.setText("分钟后发车");
          }
          else
          {
        	  statusView.setText("分钟后到达");
        	  destinationView.setText(destination);
          }
        else
        {
        	statusView.setText("分钟后到达");
        	destinationView.setText(destination);
        }
      }
      else if (nextTrainMillis == -1L)
      {
    	  minutesView.setText("");
    	  leadView.setText("");
          // For standIndex == 0 (first stand or station not found), a last-stand station shows "暂无实时信息" and
          // any other shows "尚未发车".
          if (standIndex == 0)
          {
            if (lastStand)
            {
              statusView.setText("暂无实时信息");
              destinationView.setText("");
            }
            else
            {
              statusView.setText("尚未发车");
              destinationView.setText("");
            }
          }
          else if (firstStand)
          {
        	  statusView.setText("尚未发车");
        	  destinationView.setText("");
          }
          else
          {
        	  statusView.setText("暂无实时信息");
        	  destinationView.setText("");
          }
      }
      else if (nextTrainMillis == -2L)
      {
    	  leadView.setText("");
    	  minutesView.setText("");
    	  statusView.setText("停止运营");
    	  destinationView.setText("");
      }
      else
      {
    	  minutesView.setText("");
    	  leadView.setText("");
	      // At standIndex == 0 a non-last station shows "即将发车". The remaining cases reach "即将到达" with the
	      // destination.
	      if (standIndex == 0)
	      {
	        if (!lastStand)
	        {
		    	  statusView.setText("即将发车");
		    	  destinationView.setText("");
	            return;
	          }
	      }
	      else  if (firstStand)
	      {
	    	  statusView.setText("即将发车");
	    	  destinationView.setText("");
	    	  return;
	      }
	      // For example, 45000 ms at standIndex 3 gives 45 s, skips the earlier branches and ends
	      // here.
	      statusView.setText("即将到达");
	      destinationView.setText(destination);
      }
      
    }
    
}
