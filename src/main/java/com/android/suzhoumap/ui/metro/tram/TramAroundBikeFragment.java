/*
 * Shows the bikes around the host TramAroundActivity's position in a pull-to-refresh list and lets
 * the user search again. Both the refresh button and a pull call the activity's
 * bikePresenter.searchAround, passing the activity's longitude and latitude twice. Results come
 * back through showBikes, which binds a new BikeInfoAdapter to this fragment.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.bike.view.PullToRefreshListView;
import com.android.suzhoumap.ui.bike.view.RefreshListener;
import com.android.suzhoumap.ui.metro.TramAroundActivity;

import java.util.List;

public final class TramAroundBikeFragment extends Fragment
  implements View.OnClickListener, RefreshListener
{
  TramAroundActivity activity;
  private BikeInfoAdapter adapter;
  private View contentView;
  public View refreshButton;
  public ProgressBar progressBar;
  public TextView statusText;
  public PullToRefreshListView listView;

  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // BikeInfoAdapter's constructor reads this field, so showBikes must come after onCreate.
    this.activity = ((TramAroundActivity)getActivity());
  }

  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.contentView = paramLayoutInflater.inflate(R.layout.tram_around_bike_content_view, paramViewGroup, false);
    return this.contentView;
  }

  public final void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    this.refreshButton = this.contentView.findViewById(R.id.refresh_button_2);
    this.progressBar = ((ProgressBar)this.contentView.findViewById(R.id.progress_bar_2));
    this.statusText = ((TextView)this.contentView.findViewById(R.id.title_view_3));
    this.listView = ((PullToRefreshListView)this.contentView.findViewById(R.id.list_view_3));
    this.refreshButton.setOnClickListener(this);
    // A pull on the list calls onRefresh.
    this.listView.setonRefreshListener(this);
  }

  public final void showBikes(List paramList)
  {
    // Each call builds a new adapter, so its detail cache starts empty and details cached for
    // earlier results are dropped.
    this.adapter = new BikeInfoAdapter(this, paramList);
    this.listView.setAdapter(this.adapter);
  }

  public final void onClick(View paramView)
  {
    // The hidden status text marks a search in progress; further taps are ignored until it is
    // visible again.
    if (this.statusText.getVisibility() == View.VISIBLE)
    {
      this.statusText.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.VISIBLE);
      this.activity.bikePresenter.searchAround(this.activity.longitude, this.activity.latitude, this.activity.longitude, this.activity.latitude, 300);
    }
  }

  @Override
  public final void onRefresh()
  {
    // A pull that arrives while the list is already refreshing starts no second search.
    if (!this.listView.isRefreshing())
      this.activity.bikePresenter.searchAround(this.activity.longitude, this.activity.latitude, this.activity.longitude, this.activity.latitude, 2000, true, -1);
  }
}
