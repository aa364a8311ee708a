/*
 * Loads a GIF off the UI thread by passing the path stored at construction to GifImageLoader.load,
 * then hands the resulting stream to the stored GifView on the UI thread. Arguments given to
 * execute are ignored.
 */
package com.android.suzhoumap.ui.metro;

import android.os.AsyncTask;

import com.ant.liao.GifView;

import java.io.InputStream;

final class GifLoadTask extends AsyncTask {

    private GifView gifView;
    private String gifPath;

    public GifLoadTask(MetroExitAroundActivity metroexitaround, GifView gifview, String path) {
        super();
        activity = metroexitaround;
        gifView = gifview;
        gifPath = path;
    }
    
    final MetroExitAroundActivity activity;
   

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return com.android.suzhoumap.ui.metro.gif.GifImageLoader.load(gifPath);

    }

    @Override
    protected final void onPostExecute(Object obj) {
        // The result is the stream from GifImageLoader.load. A null result leaves the view as it
        // was.
        InputStream inputstream = (InputStream) obj;
        super.onPostExecute(inputstream);
        if (inputstream != null) {
            gifView.setGifImage(inputstream);
        }
       
    }
}
