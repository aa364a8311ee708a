/*
 * Lists the stations near the host TramAroundActivity's position and opens a station's detail
 * screen on tap. Results come in through showStations, which builds a new StationAdapter each
 * time. The refresh button, while the title is visible, swaps the title for the progress bar and
 * asks the activity's stationPresenter for a new search at the activity's longitude and latitude.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.ui.bus.station.StationActivity;
import com.android.suzhoumap.ui.metro.TramAroundActivity;

import java.util.List;

public final class StationListFragment extends Fragment
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  TramAroundActivity activity;
  private View contentView;
  private ListView listView;
  public View refreshButton;
  public TextView titleView;
  public ProgressBar progressBar;
  private StationAdapter adapter;

  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The host has to be a TramAroundActivity, or this cast throws; StationAdapter and onClick
    // both read this field.
    this.activity = ((TramAroundActivity)getActivity());
  }

  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.contentView = paramLayoutInflater.inflate(R.layout.station_list_content_view, paramViewGroup, false);
    return this.contentView;
  }

  public final void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    this.refreshButton = this.contentView.findViewById(R.id.refresh_button_2);
    this.progressBar = ((ProgressBar)this.contentView.findViewById(R.id.progress_bar_2));
    this.titleView = ((TextView)this.contentView.findViewById(R.id.title_view_3));
    this.listView = ((ListView)this.contentView.findViewById(R.id.list_view_2));
    this.listView.setOnItemClickListener(this);
    this.refreshButton.setOnClickListener(this);
  }

  public final void showStations(List paramList)
  {
    this.adapter = new StationAdapter(this, paramList);
    this.listView.setAdapter(this.adapter);
  }

  public final void onClick(View paramView)
  {
    // While a search is shown in progress the title is hidden, so further taps do nothing until it
    // is visible again.
    if (this.titleView.getVisibility() == View.VISIBLE)
    {
      this.titleView.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.VISIBLE);
      // Longitude is passed before latitude, both taken from the activity at tap time.
      this.activity.stationPresenter.searchPoiByCategory(this.activity.longitude, this.activity.latitude, 500, 4);
    }
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The entry is read back through the tapped list's own adapter.
    LineDetail localLineDetail = (LineDetail)((Adapter)paramAdapterView.getAdapter()).getItem(paramInt);
    Intent localIntent = new Intent(this.activity, StationActivity.class);
    // Five LineDetail fields go into a Stand, passed to StationActivity as the "FStation" extra.
    localIntent.putExtra("FStation", new Stand(localLineDetail.getTicketType(), localLineDetail.getDescription(), localLineDetail.getInterval(), localLineDetail.getEndStop(), localLineDetail.getCode()));
    startActivity(localIntent);
  }
}
