/*
 * Binds a list of BikeInfo entries to rows of the bike_info layout and fills each row's two detail
 * counts, fetched by the entry's getAddress id. getView reuses rows through a BikeViewHolder kept
 * in the row's tag and resets the count fields to text. It then either shows cached details at
 * once through BikeInfoLoadTask.showCounts, or shows "..." and starts a BikeInfoLoadTask whose
 * background step calls loadBikeInfo. loadBikeInfo keeps each non-empty result in detailCache
 * under a soft reference, and getCachedBikes reads that cache and prunes it. The id written into
 * priceView's tag is what the task checks before writing, so a row recycled during a fetch is left
 * alone.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.bike.parse.BikeInfoParser;
import com.android.suzhoumap.util.AppUtil2;
import com.ant.liao.GifView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

final class BikeInfoAdapter extends BaseAdapter
{
  /**
   * The list passed in by the fragment, kept as given rather than copied; getCount and getView
   * read it directly.
   */
  private List bikes;
  private LayoutInflater inflater;
  final TramAroundBikeFragment owner;
  /**
   * Bike id to a SoftReference of its parsed detail list. It is synchronized because loadBikeInfo
   * writes it from the task's background thread while getView reads it on the UI thread.
   */
  private Map detailCache = Collections.synchronizedMap(new HashMap());

  public final Object getItem(int paramInt)
  {
    return (BikeInfo)this.bikes.get(paramInt);
  }

  public BikeInfoAdapter(TramAroundBikeFragment paramFragment, List paramList)
  {
    this.owner = paramFragment;
    this.bikes = paramList;
    // Reads the fragment's activity field, which the fragment sets in its onCreate, so the adapter
    // has to be built after that.
    this.inflater = LayoutInflater.from(paramFragment.activity);
  }

  public final int getCount()
  {
    return this.bikes.size();
  }

  /**
   * The position doubles as the id, so ids are not stable if the list changes.
   */
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Object localObject1;
    // A fresh row looks up its views once and stores them in a holder; a recycled row reads the
    // holder back from its tag.
    if (paramView == null)
    {
      localObject1 = new BikeViewHolder(this);
      paramView = this.inflater.inflate(R.layout.bike_info, null);
      ((BikeViewHolder)localObject1).nameView = ((TextView)paramView.findViewById(R.id.name_view_2));
      ((BikeViewHolder)localObject1).distanceView = ((TextView)paramView.findViewById(R.id.distance_view_2));
      ((BikeViewHolder)localObject1).priceView = ((TextView)paramView.findViewById(R.id.price_view));
      ((BikeViewHolder)localObject1).priceGif = ((GifView)paramView.findViewById(R.id.price_gif));
      ((BikeViewHolder)localObject1).extraView = ((TextView)paramView.findViewById(R.id.extra_view));
      ((BikeViewHolder)localObject1).extraGif = ((GifView)paramView.findViewById(R.id.extra_gif));
      ((BikeViewHolder)localObject1).iconView = ((ImageView)paramView.findViewById(R.id.icon_view));
      // The holder is stored in the row's tag so later binds of this row skip the findViewById
      // calls.
      paramView.setTag(localObject1);
    }
    else
    {
      localObject1 = (BikeViewHolder)paramView.getTag();
    }
    ((BikeViewHolder)localObject1).iconView.setVisibility(View.VISIBLE);
    // A recycled row may still show a GIF from an earlier bike, so the counts start as text.
    ((BikeViewHolder)localObject1).priceView.setVisibility(View.VISIBLE);
    ((BikeViewHolder)localObject1).extraView.setVisibility(View.VISIBLE);
    ((BikeViewHolder)localObject1).priceGif.setVisibility(View.GONE);
    ((BikeViewHolder)localObject1).extraGif.setVisibility(View.GONE);
    // The row's bike id, so a task started for an earlier bike of a recycled row writes nothing.
    ((BikeViewHolder)localObject1).priceView.setTag(((BikeInfo)this.bikes.get(paramInt)).getAddress());
    String str3 = ((BikeInfo)this.bikes.get(paramInt)).getName();
    ((BikeViewHolder)localObject1).nameView.setText(str3);
    // getDistance is shown in metres. Only the part before the first '.' is kept, e.g. "152.37"
    // becomes "152米".
    str3 = ((BikeInfo)this.bikes.get(paramInt)).getDistance();
    // A null distance blanks the field. With no '.' the whole string is kept ("152" gives "152米"),
    // and ".5" gives "米".
    if (str3 != null)
      ((BikeViewHolder)localObject1).distanceView.setText(String.valueOf(str3.split("\\.")[0]) + "米");
    else
      ((BikeViewHolder)localObject1).distanceView.setText("");
    Object localObject2 = (BikeInfo)this.bikes.get(paramInt);
    // With a null id, both detail fields are cleared during this bind.
    if (((BikeInfo)localObject2).getAddress() == null)
    {
      ((BikeViewHolder)localObject1).priceView.setText("");
      ((BikeViewHolder)localObject1).extraView.setText("");
    }
    else if (getCachedBikes(((BikeInfo)localObject2).getAddress()) != null)
      {
        // Shown by the task's own rule, so a -1 count shows its GIF here too.
        new BikeInfoLoadTask(this, ((BikeViewHolder)localObject1).priceView, ((BikeViewHolder)localObject1).extraView, ((BikeViewHolder)localObject1).priceGif, ((BikeViewHolder)localObject1).extraGif).showCounts(getCachedBikes(((BikeInfo)localObject2).getAddress()));
      }
      else
      {
        ((BikeViewHolder)localObject1).priceView.setText("...");
        ((BikeViewHolder)localObject1).extraView.setText("...");
        // One-element array: BikeInfoLoadTask.doInBackground reads the id from index 0.
        String[] arrayOfString = new String[1];
        arrayOfString[0] = ((BikeInfo)localObject2).getAddress();
        new BikeInfoLoadTask(this, ((BikeViewHolder)localObject1).priceView, ((BikeViewHolder)localObject1).extraView, ((BikeViewHolder)localObject1).priceGif, ((BikeViewHolder)localObject1).extraGif).execute(arrayOfString);
      }
    return paramView;
  }

  // Returns the cached details for a bike id, dropping the entry once the GC has cleared it.
  private List getCachedBikes(String paramString)
  {
    SoftReference localSoftReference = (SoftReference)this.detailCache.get(paramString);
    List localObject;
    if (localSoftReference != null)
    {
      localObject = (List)localSoftReference.get();
      // A cleared reference is removed, so later binds take the fetch path instead of meeting the
      // dead entry again.
      if (localObject == null)
        this.detailCache.remove(paramString);
    }
    else
    {
      localObject = null;
    }
    return localObject;
  }

  /**
   * Runs on BikeInfoLoadTask's background thread and blocks on network I/O. It returns and caches
   * the parsed list on a 200 response that holds the bike. It returns null on any other response
   * (such as success=false), response code or caught exception, and caches nothing then.
   */
  public final List loadBikeInfo(String paramString)
  {
    // Read buffer; the body is copied in chunks of up to 1024 bytes into the output stream.
    byte[] arrayOfByte = new byte[1024];
    SessionData localSessionData = new SessionData();
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    HttpURLConnection localHttpURLConnection = null;
    try
    {
      // The request URL is the base path with the bike id appended, signed by
      // AppUtil2.buildSignedUrl with an empty parameter list.
      String str = AppUtil2.buildSignedUrl("http://api2.transit.example/api/bike/bikeId/" + paramString, new ArrayList());
      URL localURL = new URL(str);
      // The TLS branch is taken only when the signed URL starts with "https"; otherwise a plain
      // HttpURLConnection is used.
      if (str.startsWith("https"))
      {
        SecureRandom localSecureRandom = new SecureRandom();
        SSLContext localSSLContext = SSLContext.getInstance("TLS");
        // default trust managers, so the server certificate is verified
        localSSLContext.init(null, null, localSecureRandom);
        HttpsURLConnection localHttpsURLConnection = (HttpsURLConnection)localURL.openConnection();
        localHttpsURLConnection.setSSLSocketFactory(localSSLContext.getSocketFactory());
        localHttpURLConnection = localHttpsURLConnection;
      }
      else
      {
        localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
      }
      localHttpURLConnection.setRequestMethod("GET");
      localHttpURLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
      // Any other status code skips the body, falls through to return null and is still
      // disconnected in finally.
      if (localHttpURLConnection.getResponseCode() == 200)
      {
        InputStream localInputStream = localHttpURLConnection.getInputStream();
        // read returns -1 at end of stream; each pass writes only the i bytes actually read.
        for (int i = localInputStream.read(arrayOfByte); i != -1; i = localInputStream.read(arrayOfByte))
          localByteArrayOutputStream.write(arrayOfByte, 0, i);
        localInputStream.close();
        byte[] arrayOfBytes = localByteArrayOutputStream.toByteArray();
        String str2 = new String(arrayOfBytes, "UTF-8");
        // A fresh empty segment list goes in before parsing, so an unchanged empty list after
        // parseJson means no bike was found.
        localSessionData.setSegments(new ArrayList());
        new BikeInfoParser();
        BikeInfoParser.parseJson(localSessionData, str2);
        // An empty result is not cached, so a later bind tries the fetch again.
        if (localSessionData.getSegments().isEmpty())
          return null;
        // The cached list is the same object returned to the task, so a later bind shows exactly
        // what this fetch showed.
        this.detailCache.put(paramString, new SoftReference(localSessionData.getSegments()));
        return localSessionData.getSegments();
      }
    }
    catch (KeyManagementException localKeyManagementException)
    {
      localKeyManagementException.printStackTrace();
    }
    catch (MalformedURLException localMalformedURLException)
    {
      localMalformedURLException.printStackTrace();
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      localNoSuchAlgorithmException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    finally
    {
      // Runs on every path, including the early returns, so the connection is released whether the
      // fetch worked or not.
      if (localHttpURLConnection != null)
        localHttpURLConnection.disconnect();
    }
    return null;
  }
}
