/*
 * Feeds a Gallery an endlessly repeating strip of ads. getView folds each position onto the list,
 * shows any picture cached on disk or in assets, starts a GalleryLoadTask when the ad needs a
 * fresh download, and attaches a GalleryClickListener. Each task writes into cacheDir and marks
 * its ImageView in loadingViews while it runs, so a recycled view is not given a second download.
 */
package com.android.suzhoumap.ui.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.info.model.AdInfo;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采用无限轮替方式显示广告列表的GalleryAdapter
 * 增加缓存机制，避免每次都从服务端更新图片
 */
public final class AdGalleryAdapter extends BaseAdapter {

    public AdGalleryAdapter(Context context, List ads) {
        tag = "GalleryAdapter";
        loadingViews = new HashMap();
        cacheDir = (new StringBuilder(String.valueOf(Environment
                .getExternalStorageDirectory().getAbsolutePath()))).append(
                "/139cx/ad/").toString();
        this.context = context;
        this.ads = ads;
        loadingViews.clear();
        // The cache folder starts as 139cx/ad/ under external storage; when the storage state is
        // anything but mounted, the app's private files directory is used instead, so downloads
        // still have somewhere to be saved.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            cacheDir = (new StringBuilder(String.valueOf(this.context.getApplicationContext().getFilesDir().getAbsolutePath())))
                    .append("/139cx/ad/").toString();
        }
    }

    //设置为最大，保证ImageGallery可以一直cycle
    public final int getCount() {
        // Reporting Integer.MAX_VALUE lets the user scroll almost without end; getView maps every
        // position back onto the real list with a modulo.
        return Integer.MAX_VALUE;
    }

    public final void setAds(List ads) {
        this.ads = ads;
        loadingViews.clear();
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ad_gallery_tiem, null);
            holder = new GalleryViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.gallery_img);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.gallery_progress);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }

        // The list must not be empty, since a modulo by zero throws; with 3 ads, position 7 gives
        // index 7 % 3 = 1.
        int i = position % ads.size();
        AdInfo info = (AdInfo) ads.get(i);
        try {
            InputStream inputStream = null;
            //首先查看本地缓存是否有图片
            if (AppUtil2.isEmpty(info.getLocalPath()) || !info.getLocalPath().startsWith("assets://")) {
                if (!AppUtil2.isEmpty(info.getLocalPath()) && (new File(info.getLocalPath())).exists()) {
                    inputStream = new FileInputStream(info.getLocalPath());
                }
            } else {
                inputStream = context.getAssets().open(info.getLocalPath().substring(9));
            }

            if (inputStream != null) {
                // The stream only shows that the source can be opened and is closed at once; the
                // picture is decoded by BitmapUtil.loadBitmap from the stored path, and an
                // OutOfMemoryError there leaves the row's previous image in place.
                inputStream.close();
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapUtil.loadBitmap(info.getLocalPath());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                if(bitmap!= null) {
                    holder.imageView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        //只要暂无本地缓存图片或者缓存文件无效都需要从服务端重新下载图片
        if (info.getEnabled() || AppUtil2.isEmpty(info.getLocalPath())
                || !info.getLocalPath().startsWith("assets://")
                && !(new File(info.getLocalPath())).exists()) {
            // A download is needed when the ad is flagged enabled (GalleryLoadTask clears that
            // flag after caching a file), has no local path, or names a non-asset file that is
            // missing.
            holder.progressBar.setVisibility(View.VISIBLE);
            if (!loadingViews.containsKey(holder.imageView)) {
                new GalleryLoadTask(this, holder.imageView, holder.progressBar).execute(new AdInfo[] { info });
            }
        }

        //点击后，会跳转到图片指定的链接
        holder.imageView.setOnClickListener(new GalleryClickListener(this, info));

        return convertView;
    }

    Map loadingViews;
    Context context;

    public String cacheDir;
    private GalleryViewHolder holder;
    private List ads;
    private final String tag;
}
