/*
 * Downloads one ad picture off the UI thread for AdGalleryAdapter and caches it in the adapter's
 * cacheDir as a JPEG named after the URL's file name. After a successful save it stores the path
 * through AdInfoDao and on the AdInfo and clears the enabled flag, so getView reads the file next
 * time. onPostExecute shows the image.
 */
package com.android.suzhoumap.ui.main.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.cache.AdInfoDao;
import com.android.suzhoumap.logic.info.model.AdInfo;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Gallery控件的AdInfo广告列表载入AsyncTask
 */
final class GalleryLoadTask extends AsyncTask {

    public GalleryLoadTask(AdGalleryAdapter adapter, ImageView imageView,
                           ProgressBar progressBar) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    private BitmapDrawable loadAndCacheBitmap(AdInfo adinfo[]) {
        BitmapDrawable bitmapDrawable;
        bitmapDrawable = null;
        ad = adinfo[0];
        // Marks this ImageView busy before downloading; getView checks this map so a recycled view
        // is not given a second task.
        adapter.loadingViews.put(imageView, ad.getId());
        try {
            if (!AppUtil2.isEmpty(ad.getDownloadUrl())) {
                Bitmap bitmap = BitmapUtil.loadBitmap(ad.getDownloadUrl());
                if (bitmap == null) {
                    return null;
                }
                bitmapDrawable = new BitmapDrawable(bitmap);
                File cacheDirFile = new File(adapter.cacheDir);
                //如果缓存目录不存在则重新建立
                boolean flag = true;
                // If the folder is missing and mkdirs fails, the image is still returned but not
                // cached.
                if (!cacheDirFile.exists()) {
                    flag = cacheDirFile.mkdirs();
                }

                //创建本地缓存文件，并将网络下载的图片保存到本地
                if (flag) {
                    // The name is the last path segment without its extension: a URL ending in
                    // /img/banner01.png gives banner01, saved as banner01_.img, so the same URL
                    // reuses one cache file.
                    String newName = ad.getDownloadUrl().substring(ad.getDownloadUrl().lastIndexOf("/") + 1, ad.getDownloadUrl().lastIndexOf("."));
                    File localFile = new File(adapter.cacheDir + newName.trim() + "_.img");
                    flag = true;
                    // An existing file is reused and overwritten rather than created again.
                    if (!localFile.exists())
                        flag = localFile.createNewFile();
                    if (flag) {
                        FileOutputStream fileoutputstream = new FileOutputStream(localFile);
                        // Saved at JPEG quality 100; the database, the AdInfo path and its enabled
                        // flag change only when compress reports success.
                        if (bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100,
                                fileoutputstream)) {
                            fileoutputstream.flush();
                            fileoutputstream.close();
                            //更新数据库中该图片的本地缓存路径
                            AdInfoDao.getInstance().updateLocalPath(ad.getId(), localFile.getAbsolutePath());
                            ad.setEnabled(false);
                            ad.setLocalPath(localFile.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        // Null when there was no URL, the download failed, or an exception came before the
        // drawable was made.
        return bitmapDrawable;
    }

    protected final Object doInBackground(Object params[]) {
        return loadAndCacheBitmap((AdInfo[]) params);
    }

    protected final void onPostExecute(Object obj) {
        BitmapDrawable bitmapdrawable = (BitmapDrawable) obj;
        super.onPostExecute(bitmapdrawable);
        if (bitmapdrawable != null) {
            imageView.setImageDrawable(bitmapdrawable);
            imageView.setTag(bitmapdrawable);
        }
        progressBar.setVisibility(View.GONE);
        // Runs on every result, so a failed download can be retried by a later getView.
        adapter.loadingViews.remove(imageView);
    }

    final AdGalleryAdapter adapter;
    private AdInfo ad;
    private ImageView imageView;
    private ProgressBar progressBar;
}
