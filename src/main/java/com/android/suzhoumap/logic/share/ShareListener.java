/*
 * Passes share outcomes from the share library to ShareManager's handler: message 1 on completion,
 * 2 on error and 3 on cancel. ShareMessageHandler then shows the matching toast.
 */
package com.android.suzhoumap.logic.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.suzhoumap.ui.basic.ShareTarget;

import java.util.HashMap;

public final class ShareListener implements PlatformActionListener
{
	@Override
	public void onCancel(Platform platform, int action) 
	{
		this.owner.handler.obtainMessage(3).sendToTarget();
	}

	@Override
	public void onComplete(Platform platform, int acion, HashMap res) 
	{
		System.out.println(res.toString());
		// The platform name is stored before the message is posted, so it is already set when the
		// handler runs.
		this.owner.platformName = platform.getName();
		this.owner.handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) 
	{
		throwable.printStackTrace();
		this.owner.handler.obtainMessage(2).sendToTarget();
	}
	final ShareManager owner;
	public ShareListener(ShareManager owner,ShareTarget callback)
	{
		this.owner = owner;
		// Creating a listener also replaces the manager's callback with this target.
		this.owner.callback = callback;
	}
	

}
