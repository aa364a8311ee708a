package com.android.suzhoumap.ui.menu.remind.adapter;

import android.view.View;

/**
 * 删除提醒接口
 * @Title: DeleteRemindListener.java
 * @Package com.android.suzhoumap.ui.menu.remind.adapter
 */
public interface DeleteRemindListener extends View.OnClickListener {

	/**
	 * 删除提醒
	 * @param view
	 */
	public abstract void onDeleteRemind(View view);
}
