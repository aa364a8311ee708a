/*
 * Callback that ConfirmDeleteClickListener fires once a delete leaves storage with no peccancy
 * records.
 */
package com.android.suzhoumap.ui.peccancy.violation;

/**
 * 结果列表为空监听器
 */
public interface EmptyListener {

	public void onEmpty();
}
