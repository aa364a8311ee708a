/*
 * Fragment base that keeps one reusable Toast and one reusable ProgressDialog, created from the
 * hosting activity the first time they are needed. The lifecycle overrides only call super or
 * trace, except onDestroy, which also dismisses the progress dialog. Unlike BasicActivity, toasts
 * are shown even while the fragment is stopped and use the short duration. showProgress also sets
 * the title and message even when they are empty.
 */
package com.android.suzhoumap.ui.basic;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.suzhoumap.common.log.ErrorLogger;

/**
 * Fragment基类
 */
public class BasicFragment extends Fragment {
	/**
	 * 进度条
	 */
	private ProgressDialog progressDialog;
	/**
	 * Toast对象
	 */
	private Toast toast;
	public final String tag = "BasicFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 显示一个Toast消息
	 * 
	 * @param msg
	 *            消息内容
	 */
	public final void showToast(CharSequence msg) {
		ErrorLogger.trace();
		if (toast == null) {
			// getActivity() must be non-null when the first toast is created.
			toast = Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * 显示一个进度条
	 * 
	 * @param title
	 *            进度标题
	 * @param message
	 *            进度内容
	 */
	public final void showProgress(String title, String message) {
		ErrorLogger.trace();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this.getActivity());
			progressDialog.setCanceledOnTouchOutside(false);
		} else if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Unlike the activity version, empty values are applied too, which overwrites the previous
		// text.
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * 隐藏进度条
	 */
	public final void dismissProgress() {
		ErrorLogger.trace();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ErrorLogger.trace();
	}

	@Override
	public void onPause() {
		super.onPause();
		ErrorLogger.trace();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A progress dialog still showing at destroy time is closed here.
		dismissProgress();
		ErrorLogger.trace();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
