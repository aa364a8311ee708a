/*
 * Downloads one ad picture off the UI thread for AdPagerAdapter and caches it on disk.
 * doInBackground fetches the bitmap, saves it as a JPEG in the adapter's cacheDir, and records the
 * path in AdInfoDao and on the AdInfo while clearing its enabled flag, so later pages read the
 * file. onPostExecute then installs the image on the UI thread.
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
 * 从网络下载广告位图片
 * 成功后更新本地图片缓存地址和更新状态
 */
final class AdLoadTask extends AsyncTask {
    public AdLoadTask(AdPagerAdapter pagerAdapter, ImageView imageView, ProgressBar progressBar){
        super();
        this.adapter = pagerAdapter;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    private BitmapDrawable loadAndCacheBitmap(AdInfo... infos){
        BitmapDrawable bitmap = null;
        ad = infos[0];
        // Registered before the download starts, so instantiateItem will not start another task
        // for this ImageView until onPostExecute removes it.
        adapter.loadingViews.put(imageView, ad.getId());
        try{
            if (!AppUtil2.isEmpty(ad.getDownloadUrl())){
                Bitmap downloaded = BitmapUtil.loadBitmap(ad.getDownloadUrl());
                if (downloaded == null){
                    return null;
                }

                bitmap = new BitmapDrawable(downloaded);
                File dir = new File(adapter.cacheDir);
                // flag records whether the folder exists or could be created; if mkdirs fails
                // nothing is saved, but the downloaded image is still returned.
                boolean flag = true;
                if (!dir.exists()){
                    flag = dir.mkdirs();
                }

                //创建本地缓存文件，并将网络下载的图片保存到本地
                if (flag){
                    // Each save gets a new file named by the current millisecond count plus .img,
                    // so repeated downloads do not overwrite earlier files.
                    File imgFile = new File(adapter.cacheDir + System.currentTimeMillis() + ".img");
                    flag = true;
                    if (!imgFile.exists()){
                        flag = imgFile.createNewFile();
                    }

                    if (flag){
                        FileOutputStream outputStream = new FileOutputStream(imgFile);
                        boolean compressed;
                        try{
                            compressed = downloaded.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        }finally{
                            outputStream.close();
                        }
                        // The database, the AdInfo path and the enabled flag change only when
                        // compress reports success, so a failed write is not recorded as the
                        // cache.
                        if (compressed){
					        //更新数据库中该图片的本地缓存路径
                            AdInfoDao.getInstance().updateLocalPath(ad.getId(),	imgFile.getAbsolutePath());
                            ad.setEnabled(false);
                            ad.setLocalPath(imgFile.getAbsolutePath());
                        }
                    }
                }
            }
        }catch(Exception ex){
            ErrorLogger.logException(ex);
        }

        return bitmap;
    }

    protected final Object doInBackground(Object... params){
        return loadAndCacheBitmap((AdInfo[])params);
    }

    protected final void onPostExecute(Object result){
        BitmapDrawable bitmap = (BitmapDrawable)result;
        super.onPostExecute(bitmap);
        if (bitmap != null){
            imageView.setImageDrawable(bitmap);

            //当获取到图片后，设置视图的tag
            imageView.setTag(bitmap);
        }
        // The spinner is hidden and the view released from loadingViews on every result, so a
        // failed download can be retried by a later instantiateItem.
        progressBar.setVisibility(View.GONE);
        adapter.loadingViews.remove(imageView);
    }

    final AdPagerAdapter adapter;
    private ImageView imageView;
    private ProgressBar progressBar;
    private AdInfo ad;
}
