/*
 * Holds the child views of one line_station row, found once by LineStationAdapter.getView and kept
 * as the row's tag, plus a reference to that adapter.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class StationViewHolder
{
  public View firstDivider;
  public View lastDivider;
  ImageView typeIcon;
  TextView stationText;
  TextView nameText;
  TextView descText;
  ImageView arrowIcon;
  final LineStationAdapter adapter;

  StationViewHolder(LineStationAdapter lineStationAdapter)
  {
    this.adapter = lineStationAdapter;
  }
}
