package com.android.suzhoumap.ui.metro.tram;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.ant.liao.GifView;

import java.util.List;

/**
 * Fetches one bike's details by id and fills a row's count and time fields. A -1 in either count
 * shows a GIF instead of a number.
 */
final class BikeInfoLoadTask extends AsyncTask
{
  private GifView countGif;
  private GifView timeGif;
  private TextView countView;
  private TextView timeView;
  final BikeInfoAdapter parent;
  private String bikeId;

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // execute is given a one-element String array, and only index 0 is read.
    paramArrayOfObject = (String[])paramArrayOfObject;
    this.bikeId = (String) paramArrayOfObject[0];
    return this.parent.loadBikeInfo((String) paramArrayOfObject[0]);
  }

  protected final void onPostExecute(Object paramObject)
  {
    paramObject = (List)paramObject;
    super.onPostExecute(paramObject);
    // A null result from a failed fetch leaves the "..." placeholders in place, and a row
    // recycled for another bike keeps that bike's fields.
    if (paramObject != null && this.bikeId.equals(this.countView.getTag()))
      showCounts((List)paramObject);
  }

  /**
   * Fills the count and time fields from the first entry. BikeInfoAdapter also calls this for a
   * cached detail, so both show a -1 count the same way.
   */
  final void showCounts(List paramObject)
  {
    int i = ((BikeInfo)((List)paramObject).get(0)).getAvailBikeCount();
    // -1 means there is no number: the text view is hidden and a GIF loaded from getBikeGuid is
    // shown instead.
    if (-1 != i)
    {
      this.countView.setText(String.valueOf(i));
      this.countView.setVisibility(View.VISIBLE);
      this.countGif.setVisibility(View.GONE);
    }
    else
    {
      this.countView.setVisibility(View.GONE);
      this.countGif.setVisibility(View.VISIBLE);
      String str = ((BikeInfo)((List)paramObject).get(0)).getBikeGuid();
      if (str != null)
        new GifImageLoadTask(this.parent.owner, this.countGif, str).execute(new String[0]);
    }
    // Same rule for the parking-space count, with getStationName as the GIF source.
    i = ((BikeInfo)((List)paramObject).get(0)).getParkBikeCount();
    if (-1 != i)
    {
      this.timeView.setText(String.valueOf(i));
      this.timeView.setVisibility(View.VISIBLE);
      this.timeGif.setVisibility(View.GONE);
    }
    else
    {
      this.timeView.setVisibility(View.GONE);
      this.timeGif.setVisibility(View.VISIBLE);
      String str = ((BikeInfo)((List)paramObject).get(0)).getStationName();
      if (str != null)
        new GifImageLoadTask(this.parent.owner, this.timeGif, str).execute(new String[0]);
    }
  }

  public BikeInfoLoadTask(BikeInfoAdapter paramAdapter, TextView paramCountView, TextView paramTimeView, GifView paramCountGif, GifView paramTimeGif)
  {
    this.parent = paramAdapter;
    this.countView = paramCountView;
    this.timeView = paramTimeView;
    this.countGif = paramCountGif;
    this.timeGif = paramTimeGif;
  }
}
