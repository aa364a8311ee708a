/*
 * Supplies an endless ViewPager of ad pages. instantiateItem inflates a page for the position
 * modulo the ad count, shows a picture from assets or the disk cache, starts an AdLoadTask when
 * the ad needs downloading, attaches an AdClickListener and adds the page to the pager;
 * destroyItem removes it again. loadingViews, filled and emptied by AdLoadTask, keeps one
 * ImageView from running two downloads.
 */
package com.android.suzhoumap.ui.main.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.info.model.AdInfo;
import com.android.suzhoumap.util.AppUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 采用无限轮替方式显示广告列表的PagerAdapter
 * 增加缓存机制，避免每次都从服务端更新图片
 */
public final class AdPagerAdapter extends PagerAdapter {

    /**
     * Static and read by AdLoadTask; it is set from external storage only, with no fallback to
     * internal files.
     */
    public static String cacheDir = Environment.getExternalStorageDirectory()
    .getAbsolutePath() + "/139cx/ad/";
    private List ads;
    private LayoutInflater inflater;
    Context context;
    Map loadingViews;

    public AdPagerAdapter(Context context, List ads){
        this.context = context;
        this.ads = ads;
        this.inflater = LayoutInflater.from(context);
        this.loadingViews = new java.util.HashMap();
    }

    public final int getCount(){
        return Integer.MAX_VALUE;
    }

    public final int getItemPosition(Object object){
        // POSITION_NONE makes the ViewPager treat every page as gone after notifyDataSetChanged,
        // so all pages are rebuilt from the current ads.
        return android.support.v4.view.PagerAdapter.POSITION_NONE;
    }

    public final void destroyItem(View container, int position,Object object){
        ((ViewPager)container).removeView((View)object);
    }

    public final void finishUpdate(View container){
    }

    public final boolean isViewFromObject(View view, Object object){
        if (view == object){
            return true;
        }
        return false;
    }

    public final Object instantiateItem(View container,int position){
        View view = inflater.inflate(R.layout.ad_gallery_tiem,  null);
        // Requires a non-empty list; position 5 with 2 ads gives index 1, which is also stored as
        // the page's tag.
        int i = position % ads.size();
        view.setTag(Integer.valueOf(i));
        ImageView imageView = (ImageView)view.findViewById(R.id.gallery_img);
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.gallery_progress);

        AdInfo info = (AdInfo)ads.get(i);
        try{
            InputStream inputStream = null;
            //首先查看本地缓存是否有图片
            if (!AppUtil2.isEmpty(info.getLocalPath()) && info.getLocalPath().startsWith("assets://")){
                inputStream = context.getAssets().open(info.getLocalPath().substring(9));
            } else if (!AppUtil2.isEmpty(info.getLocalPath()) && new File(info.getLocalPath()).exists()){
                inputStream = new FileInputStream(info.getLocalPath());
            }

            if (inputStream != null) {
                try {
                    // Decoded straight from the stream, which the finally block closes whether or
                    // not decoding succeeds.
                    imageView.setImageDrawable(new BitmapDrawable(inputStream));
                } finally {
                    inputStream.close();
                }
            }
        }catch(Exception ex){
            ErrorLogger.logException(ex);
        }

        //只要暂无本地缓存图片或者缓存文件无效都需要从服务端重新下载图片
        if (info.getEnabled() || AppUtil2.isEmpty(info.getLocalPath()) || !(info.getLocalPath().startsWith("assets://") || new File(info.getLocalPath()).exists())){
            // A download starts when the ad is flagged enabled (AdLoadTask clears the flag after
            // caching), has no local path, or names a missing non-asset file.
            progressBar.setVisibility(View.VISIBLE);
            if(!loadingViews.containsKey(imageView)) {
                new AdLoadTask(this,imageView,progressBar).execute(new AdInfo[] { info });
            }
        }

        //点击后，会跳转到图片指定的链接
        imageView.setOnClickListener(new AdClickListener(this, info));

        ((ViewPager)container).addView(view, 0);
        return view;
    }

    public final void restoreState(Parcelable state,ClassLoader loader){
    }

    public final Parcelable saveState(){
        // No pager state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    public final void startUpdate(View container){
    }
}
