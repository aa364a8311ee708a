/*
 * Groups the image, text, layout and list views of one bus line row with the BusLineActivity it
 * belongs to. It only stores references and has no behaviour of its own.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BusLineViewHolder
{
  public ImageView logoView;
  ImageView iconView;
  ImageView arrowIcon;
  TextView nameText;
  TextView countText;
  TextView priceText;
  TextView stationText;
  TextView timeText;
  TextView titleText;
  LinearLayout expandLayout;
  RelativeLayout headerLayout;
  ListView stationList;
  final BusLineActivity activity;

  BusLineViewHolder(BusLineActivity busLineActivity)
  {
    this.activity = busLineActivity;
  }
}
