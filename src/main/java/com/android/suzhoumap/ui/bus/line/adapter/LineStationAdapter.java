/*
 * Feeds a ListView with one row per StopDetail in the given list, inflating line_station and
 * caching its child views in a StationViewHolder kept as the row's tag, so recycled rows skip the
 * lookups. Each row hides its upper divider on the first position and its lower divider on the
 * last. It picks an icon from the stop's code, remark and sequence, and shows the open time with
 * its parentheses swapped for vertical forms.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.StopDetail;

import java.util.List;

public final class LineStationAdapter extends BaseAdapter
{
  private List items;
  final BusLineActivity activity;

  public LineStationAdapter(BusLineActivity busLineActivity, List items)
  {
    this.activity = busLineActivity;
    this.items = items;
  }

  public final int getCount()
  {
    // A null list reports zero rows; getItem and getView read the list directly, so they need it
    // non-null.
    return this.items == null ? 0 : this.items.size();
  }

  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View view, ViewGroup parent)
  {
    StationViewHolder holder;
    if (view == null)
    {
      holder = new StationViewHolder(this);
      // Inflated with a null parent, so the ListView's layout params are not applied to the row's
      // root at this point.
      view = LayoutInflater.from(this.activity.context).inflate(R.layout.line_station, null);
      holder.arrowIcon = ((ImageView)view.findViewById(R.id.arrow_icon_2));
      holder.firstDivider = view.findViewById(R.id.first_divider);
      holder.lastDivider = view.findViewById(R.id.last_divider);
      holder.typeIcon = ((ImageView)view.findViewById(R.id.type_icon_2));
      holder.stationText = ((TextView)view.findViewById(R.id.name_text_2));
      holder.nameText = ((TextView)view.findViewById(R.id.name_text_3));
      holder.descText = ((TextView)view.findViewById(R.id.desc_text));
      view.setTag(holder);
    }
    else
    {
      // A recycled row already carries the holder set as its tag when it was first inflated, so no
      // findViewById calls are repeated.
      holder = (StationViewHolder)view.getTag();
    }
    // Dividers are set on every call, not only on inflation, because a recycled row may have been
    // shown at another position.
    if (position == 0)
      holder.firstDivider.setVisibility(View.GONE);
    else
      holder.firstDivider.setVisibility(View.VISIBLE);
    // With a single item, position 0 is also the last, so both dividers are hidden.
    if (position == this.items.size() - 1)
      holder.lastDivider.setVisibility(View.GONE);
    else
      holder.lastDivider.setVisibility(View.VISIBLE);
    // The arrow and both texts are only filled when code and remark are both non-null. Otherwise the
    // texts are cleared and the arrow is INVISIBLE, so it still takes its space.
    if ((((StopDetail)this.items.get(position)).getStopCode() != null) && (((StopDetail)this.items.get(position)).getRemark() != null))
    {
      holder.arrowIcon.setVisibility(View.VISIBLE);
      holder.typeIcon.setBackgroundResource(R.drawable.line_station_icon);
      holder.nameText.setText(((StopDetail)this.items.get(position)).getStopCode());
      holder.descText.setText(((StopDetail)this.items.get(position)).getRemark());
    }
    else
    {
      holder.arrowIcon.setVisibility(View.INVISIBLE);
      holder.typeIcon.setBackgroundResource(R.drawable.line_station_icon_3);
      holder.nameText.setText("");
      holder.descText.setText("");
    }
    // Runs after the branch above so that a sequence of 1 overrides whichever icon it chose, e.g.
    // a stop with sequence 1 gets line_station_icon_2 even when its code and remark are set.
    if (((StopDetail)this.items.get(position)).getSequence() == 1)
      holder.typeIcon.setBackgroundResource(R.drawable.line_station_icon_2);
    // The open time must be non-null, since replace is called on it straight away; both ASCII and
    // full-width parentheses are mapped.
    String str = ((StopDetail)this.items.get(position)).getOpenTime();
    // Use the vertical presentation forms of the parentheses
    str = str.replace("(", "︵").replace("（", "︵").replace(")", "︶").replace("）", "︶");
    holder.stationText.setText(str);
    return view;
  }
}
