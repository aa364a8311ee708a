/*
 * Loads a GIF from a URL string off the UI thread through GifImageLoader.load, then on the UI
 * thread hands the resulting stream to the GifView it was built with. A null stream leaves that
 * view unchanged.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.os.AsyncTask;

import com.ant.liao.GifView;
import com.android.suzhoumap.ui.metro.gif.GifImageLoader;

import java.io.InputStream;

final class GifImageLoadTask extends AsyncTask
{
  private GifView gifView;
  private String url;
  final TramAroundBikeFragment owner;

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return GifImageLoader.load(this.url);
  }

  protected final void onPostExecute(Object paramObject)
  {
    InputStream localInputStream = (InputStream)paramObject;
    super.onPostExecute(localInputStream);
    if (localInputStream != null)
      this.gifView.setGifImage(localInputStream);
  }

  public GifImageLoadTask(TramAroundBikeFragment paramFragment, GifView paramGifView, String paramString)
  {
    this.owner = paramFragment;
    this.gifView = paramGifView;
    this.url = paramString;
  }
}
