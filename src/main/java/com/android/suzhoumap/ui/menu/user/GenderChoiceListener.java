/*
 * Applies the gender index chosen in the dialog: it stores the index on the activity and its user,
 * shows a progress message and sends the user to userApi.modifyUser.
 */
package com.android.suzhoumap.ui.menu.user;

import android.content.DialogInterface;

/**
 * 性别选择对话框: 0 男, 1 女 (R.array.gender_items 的顺序), 选中后提交修改
 */
final class GenderChoiceListener implements DialogInterface.OnClickListener {

	final MyProfileActivity activity;

	GenderChoiceListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.gender = which;
		activity.user.setSex(which);
		activity.showProgress(null, "正在修改...");
		activity.userApi.modifyUser(activity.user, null, false);
	}
}
