package com.android.suzhoumap.ui.cmmusic;

import android.text.Editable;
import android.text.TextWatcher;

/** 在音乐搜索文本框更改事件的处理器。 */
final class SearchTextWatcher implements TextWatcher {

	final MusicListActivity activity;

	/**
	 * 构造实例。
	 * 
	 * @param activity 输入参数。
	 */
	SearchTextWatcher(MusicListActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	public final void afterTextChanged(Editable text) {
		// Keeps activity.keyword in step with the box. Search, retry and load-more all read this
		// field, not the EditText.
		activity.keyword = text.toString();
	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
