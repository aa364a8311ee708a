// Small replacement for a GIF view: decodes the GIF with android.graphics.Movie and plays it; where Movie cannot decode, shows the first frame through BitmapFactory.
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF by drawing, on each draw, the Movie frame chosen from elapsed time and scaled to
 * fit; without a decodable animation it shows the first frame as a plain bitmap.
 */
public class GifView extends ImageView {
    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the GIF held in a raw or drawable resource. */
    public void setGifImage(int resId) {
        setGifImage(getResources().openRawResource(resId));
    }

    /** Shows the GIF read from the stream, which is read to its end and closed. */
    public void setGifImage(InputStream stream) {
        byte[] data;
        try {
            data = readAll(stream);
        } catch (IOException e) {
            return;
        }
        Bitmap firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
        Movie decoded;
        try {
            decoded = Movie.decodeByteArray(data, 0, data.length);
        } catch (RuntimeException | LinkageError e) {
            decoded = null;
        }
        movie = decoded != null && decoded.duration() > 0 ? decoded : null;
        movieStart = 0;
        setImageBitmap(firstFrame);
        invalidate();
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            stream.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        movie.setTime((int) ((now - movieStart) % movie.duration()));
        float scaleX = movie.width() > 0 ? (float) getWidth() / movie.width() : 1f;
        float scaleY = movie.height() > 0 ? (float) getHeight() / movie.height() : 1f;
        float scale = Math.min(scaleX, scaleY);
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
