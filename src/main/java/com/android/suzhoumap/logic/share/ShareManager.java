/*
 * Wraps the share library for one Context. initSdk and stopSdk start and stop the library. share
 * builds a ShareContent from the non-null arguments and shows it. The outcome returns through a
 * ShareListener into this object's handler, which shows a toast.
 */
package com.android.suzhoumap.logic.share;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;

import com.android.suzhoumap.ui.basic.ShareTarget;
import com.android.suzhoumap.ui.sharesdk.ShareContent;

public final class ShareManager 
{
	Context context;
	/**
	 * Created together with the manager, so its messages are handled on the thread that
	 * constructed the manager.
	 */
	Handler handler = new ShareMessageHandler(this);
	ShareTarget callback;
	String platformName;
	
public ShareManager(Context context)
	{
		this.context = context;
	}
public final void initSdk()
{
	ShareSDK.initSDK(this.context);
}
public final void stopSdk()
{
	ShareSDK.stopSDK(this.context);
}
public final void share(String text,String comment,String weburl,String path,ShareTarget target)
{
	
    ShareContent content = new ShareContent();  
    if(text!=null) 
    {

        content.setText(text);
    }

    if(comment!=null)
    {

        content.setComment(comment);

    }
    // A url is kept only if it contains an http or https scheme. Any other url is dropped without
    // notice.
    if(weburl!=null&&(weburl.contains("http://")||weburl.contains("https://")))
    {

        content.setUrl(weburl);
    }
    if(path!=null)
    {
        // The same path is used as both the image and the file to share.
        content.setImagePath(path);
        content.setFilePath(path);

    }
    content.setSite("139出行");
    // prepare runs after all fields are set, and before the callback is attached and the content
    // is shown.
    content.prepare();
    
    content.setCallback(new ShareListener(this,target));
    
	content.show(this.context);
    
		
}
}
