/*
 * Caches a station row's name and distance views, reused through the row's tag.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.widget.TextView;

final class StationViewHolder
{
  TextView nameView;
  TextView distanceView;
  final StationAdapter owner;

  StationViewHolder(StationAdapter paramStationAdapter)
  {
    this.owner = paramStationAdapter;
  }
}
