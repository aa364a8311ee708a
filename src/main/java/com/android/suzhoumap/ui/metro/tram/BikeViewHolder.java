/*
 * Holds one bike row's views, found once when the row is inflated and reused from the row's tag on
 * each later bind.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;

final class BikeViewHolder
{
  TextView nameView;
  TextView priceView;
  GifView priceGif;
  TextView extraView;
  GifView extraGif;
  ImageView iconView;
  TextView distanceView;
  final BikeInfoAdapter owner;

  BikeViewHolder(BikeInfoAdapter paramBikeInfoAdapter)
  {
    this.owner = paramBikeInfoAdapter;
  }
}
