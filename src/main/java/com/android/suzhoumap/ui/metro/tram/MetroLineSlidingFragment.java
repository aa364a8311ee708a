/*
 * Drawer content with two sliding panels: slideLayout lists the lines, and contentLayout lists the
 * tapped line's stations. onActivityCreated has to run before anything else, since it finds the
 * views, builds both adapters and loads the four slide animations. LineItemClickListener fills
 * stations and calls switchPanel(2), and the back button returns with switchPanel(1). Tapping a
 * station or the title closes the host activity's drawer and reports a point to the listener given
 * to setListener. refreshLineList lets the owner drop the progress hint and redraw the line list.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.metro.model.ExitPoint;
import com.android.suzhoumap.ui.basic.BasicFragment;
import com.android.suzhoumap.ui.metro.TextItemAdapter;
import com.android.suzhoumap.ui.metro.activity.NewMetroLineActivity;
import com.android.suzhoumap.ui.streetcar.NewStreetCarActivity;

import java.util.ArrayList;
import java.util.List;

public final class MetroLineSlidingFragment extends BasicFragment
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  private ListView lineListView;
  private ListView pagerView;
  /**
   * Null until onActivityCreated builds it around this fragment and its activity.
   */
  public MetroLineAdapter lineAdapter = null;
  private Animation contentInAnim;
  private View rootView;
  private TextView titleView;
  /**
   * Null from the constructor and an empty list after onActivityCreated. LineItemClickListener
   * then replaces it with the tapped line's stations and hands the same list to pagerAdapter, so
   * onItemClick indexes what is on screen.
   */
  List stations;
  private TextView backButton;
  private Animation panelInAnim;
  public LinearLayout contentLayout;
  private Activity activity;
  private Animation contentOutAnim;
  private Animation panelOutAnim;
  public RelativeLayout slideLayout;
  /**
   * Sections in line-list order; LineItemClickListener uses the tapped position as an index here.
   */
  public List lineGroups;
  /**
   * Both the title tap and a station tap call this listener, so setListener has to run before
   * either view can be tapped.
   */
  private OnPointSelectedListener listener;
  /**
   * Null until onActivityCreated builds it over stations; LineItemClickListener later swaps its
   * items with setItems.
   */
  public TextItemAdapter pagerAdapter = null;
  private final String tag = "MetroLineSlidingFragment";

  public MetroLineSlidingFragment()
  {
    this.stations = null;
  }

  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    this.rootView = paramLayoutInflater.inflate(R.layout.metro_line_sliding_root_view, paramViewGroup, false);
    return this.rootView;
  }

  public final void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // Kept for the adapters, the animations and the instanceof checks that choose which drawer to
    // close.
    this.activity = getActivity();
    this.slideLayout = ((RelativeLayout)this.rootView.findViewById(R.id.slide_layout));
    this.titleView = ((TextView)this.rootView.findViewById(R.id.title_view_2));
    this.lineListView = ((ListView)this.rootView.findViewById(R.id.line_list_view));
    this.contentLayout = ((LinearLayout)this.rootView.findViewById(R.id.content_layout));
    this.pagerView = ((ListView)this.rootView.findViewById(R.id.pager_view));
    this.backButton = ((TextView)this.rootView.findViewById(R.id.back_button_3));
    // Starts empty, so the station list shows nothing until a line is tapped.
    this.stations = new ArrayList();
    this.lineAdapter = new MetroLineAdapter(this, this.activity);
    this.lineListView.setAdapter(this.lineAdapter);
    this.lineListView.setOnItemClickListener(new LineItemClickListener(this));
    this.pagerAdapter = new TextItemAdapter(this.activity, this.stations);
    this.pagerView.setAdapter(this.pagerAdapter);
    this.pagerView.setOnItemClickListener(this);
    this.titleView.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
    // The content pair slides the station panel from the right; the panel pair slides the line
    // list from the left.
    this.contentInAnim = AnimationUtils.loadAnimation(this.activity, R.anim.translate_move_from_right_in);
    this.contentOutAnim = AnimationUtils.loadAnimation(this.activity, R.anim.translate_move_from_right_out);
    this.panelInAnim = AnimationUtils.loadAnimation(this.activity, R.anim.translate_move_from_left_in);
    this.panelOutAnim = AnimationUtils.loadAnimation(this.activity, R.anim.translate_move_from_left_out);
  }

  public final void onResume()
  {
    super.onResume();
  }

  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    // Taps on any other view with this listener are ignored.
    default:
      break;
    case R.id.title_view_2:
      if ((this.activity instanceof NewMetroLineActivity))
        ((NewMetroLineActivity)this.activity).drawerLayout.closeDrawers();
      else if ((this.activity instanceof NewStreetCarActivity))
        ((NewStreetCarActivity)this.activity).drawerLayout.closeDrawers();
      // The title tap reports the fixed pair (-1.0, -1.0) rather than a station's coordinates.
      this.listener.onPointSelected(-1.0D, -1.0D);
      break;
    case R.id.back_button_3:
      switchPanel(1);
    }
  }

  /**
   * 1 shows the line list and 2 the station list. Each acts only when the target panel is not
   * already visible, so a repeated call replays no animation; any other value does nothing.
   */
  public final void switchPanel(int paramInt)
  {
    if (paramInt == 1)
    {
      if (this.slideLayout.getVisibility() == View.GONE)
      {
        this.contentLayout.setVisibility(View.GONE);
        this.contentLayout.startAnimation(this.contentOutAnim);
        this.slideLayout.setVisibility(View.VISIBLE);
        this.slideLayout.startAnimation(this.panelInAnim);
      }
    }
    else if ((paramInt == 2) && (this.slideLayout.getVisibility() == View.VISIBLE))
    {
      this.slideLayout.setVisibility(View.GONE);
      this.slideLayout.startAnimation(this.panelOutAnim);
      this.contentLayout.setVisibility(View.VISIBLE);
      this.contentLayout.startAnimation(this.contentInAnim);
    }
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if ((this.activity instanceof NewMetroLineActivity))
      ((NewMetroLineActivity)this.activity).drawerLayout.closeDrawers();
    else if ((this.activity instanceof NewStreetCarActivity))
      ((NewStreetCarActivity)this.activity).drawerLayout.closeDrawers();
    // Longitude is passed first, then latitude. The listener must already be set.
    this.listener.onPointSelected(((ExitPoint)this.stations.get(paramInt)).getLongitude(), ((ExitPoint)this.stations.get(paramInt)).getLatitude());
  }

  /**
   * Ends the loading hint and redraws the line list, after the lines reply or its failure.
   */
  public final void refreshLineList()
  {
    dismissProgress();
    this.lineAdapter.notifyDataSetChanged();
  }

  /**
   * Must be called before the user can tap the title or a station.
   */
  public final void setListener(OnPointSelectedListener paramOnPointSelectedListener)
  {
    this.listener = paramOnPointSelectedListener;
  }
}
