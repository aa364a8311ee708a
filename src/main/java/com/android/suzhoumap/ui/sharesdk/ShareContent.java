/*
 * Gathers share fields set by the caller, shows a dialog listing three platforms, and shares
 * through ShareSDK on the one tapped. prepare must run before show: share reads title and comment,
 * and prepare is what fills them from text. The callback is registered as the chosen platform's
 * listener, and it also gets onCancel when the dialog is dismissed without a choice.
 */
package com.android.suzhoumap.ui.sharesdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 一键分享: 收集分享内容, 弹出平台列表, 用选中的平台分享
 */
public final class ShareContent {

	/** 平台名称和显示文字, 顺序即列表顺序 */
	private static final String[] PLATFORMS = { SinaWeibo.NAME, Wechat.NAME, QZone.NAME };
	/**
	 * Must stay in the same order as PLATFORMS, because the tapped index selects from both arrays.
	 */
	private static final String[] PLATFORM_TITLES = { "新浪微博", "微信好友", "QQ空间" };

	private String text;
	private String comment;
	private String url;
	private String imagePath;
	private String filePath;
	private String site;
	private String title;
	private PlatformActionListener callback;

	public final void setText(String text) {
		this.text = text;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final void setSite(String site) {
		this.site = site;
	}

	public final void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * 分享内容以评论为正文, 文字作标题; 没有评论时正文用文字
	 */
	public final void prepare() {
		title = text;
		if (comment == null) {
			// Only a null comment falls back to text. Once prepare has filled it, a later prepare
			// after changing text keeps the old comment.
			comment = text;
		}
	}

	/**
	 * 弹出平台列表; 取消时回调onCancel
	 */
	public final void show(final Context context) {
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(PLATFORM_TITLES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(ShareSDK.getPlatform(context, PLATFORMS[which]));
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (callback != null) {
							// The cancel is reported with no platform, because no platform was
							// chosen.
							callback.onCancel(null, 9);
						}
					}
				}).show();
	}

	private void share(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		// comment is used both as the body text and as the comment field.
		params.setText(comment);
		params.setUrl(url);
		// imagePath wins; filePath is used only when imagePath is null.
		params.setImagePath(imagePath != null ? imagePath : filePath);
		params.setComment(comment);
		params.setSite(site);
		platform.setPlatformActionListener(callback);
		platform.share(params);
	}
}
