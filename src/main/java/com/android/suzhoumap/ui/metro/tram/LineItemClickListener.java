/*
 * Handles a tap on the line list: the tapped position indexes the fragment's lineGroups, so that
 * list has to match the order of the lines shown. The chosen Section's stations feed the station
 * adapter, and switchPanel(2) slides to them.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.view.View;
import android.widget.AdapterView;

import com.android.suzhoumap.logic.metro.model.Section;

final class LineItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MetroLineSlidingFragment owner;

  LineItemClickListener(MetroLineSlidingFragment paramMetroLineSlidingFragment)
  {
    this.owner = paramMetroLineSlidingFragment;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.owner.stations = ((Section)this.owner.lineGroups.get(paramInt)).getStations();
    this.owner.pagerAdapter.setItems(this.owner.stations);
    this.owner.switchPanel(2);
  }
}
