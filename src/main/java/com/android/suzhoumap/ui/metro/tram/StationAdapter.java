/*
 * Binds LineDetail entries to rows of the station layout for StationListFragment's list. The name
 * line shows getTicketType, followed by getEndStop in parentheses when that is not empty; the
 * distance line shows getStatus followed by 米. Rows are reused through a StationViewHolder kept in
 * each row's tag.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.util.AppUtil2;

import java.util.List;

final class StationAdapter extends BaseAdapter
{
  /**
   * Held as passed in; showStations builds a new adapter for each new result list.
   */
  private List stations;
  private LayoutInflater inflater;
  final StationListFragment owner;

  public final Object getItem(int paramInt)
  {
    return (LineDetail)this.stations.get(paramInt);
  }

  public StationAdapter(StationListFragment paramFragment, List paramList)
  {
    this.owner = paramFragment;
    this.stations = paramList;
    // Reads the fragment's activity field, which is set in the fragment's onCreate.
    this.inflater = LayoutInflater.from(paramFragment.activity);
  }

  public final int getCount()
  {
    return this.stations.size();
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Object localObject;
    if (paramView == null)
    {
      localObject = new StationViewHolder(this);
      paramView = this.inflater.inflate(R.layout.station, null);
      ((StationViewHolder)localObject).nameView = ((TextView)paramView.findViewById(R.id.name_view));
      ((StationViewHolder)localObject).distanceView = ((TextView)paramView.findViewById(R.id.distance_view));
      paramView.setTag(localObject);
    }
    else
    {
      localObject = (StationViewHolder)paramView.getTag();
    }
    LineDetail localLineDetail = (LineDetail)this.stations.get(paramInt);
    // With ticket type X and end stop Y the name reads "X(Y)"; with an empty end stop it reads
    // just "X".
    if (AppUtil2.isEmpty(localLineDetail.getEndStop()))
      ((StationViewHolder)localObject).nameView.setText(localLineDetail.getTicketType());
    else
      ((StationViewHolder)localObject).nameView.setText(localLineDetail.getTicketType() + "(" + localLineDetail.getEndStop() + ")");
    ((StationViewHolder)localObject).distanceView.setText(String.valueOf(localLineDetail.getStatus()) + "米");
    return paramView;
  }
}
