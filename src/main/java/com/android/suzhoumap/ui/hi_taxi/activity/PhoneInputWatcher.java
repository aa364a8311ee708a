/*
 * Watches the registration phone field. After each edit it checks the whole text and, when it is
 * an eleven-digit mobile number, asks the activity to show the direct-login dialog.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.suzhoumap.util.AppUtil2;

/**
 * 注册第一步的手机号输入监听: 输入完整的中国移动号码时提示可用服务密码直接登录
 */
final class PhoneInputWatcher implements TextWatcher {

	final UserRegistFirstActivity activity;

	PhoneInputWatcher(UserRegistFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String phone = s.toString();
		// Both checks run on the full current text, not just the changed part. Each edit that
		// leaves a matching number calls the dialog again, for example retyping the last digit.
		if (AppUtil2.isElevenDigits(phone) && AppUtil2.isMobileNumber(phone)) {
			UserRegistFirstActivity.showSuzhouMobileDialog(activity);
		}
	}
}
