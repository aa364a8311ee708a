/*
 * Footer "more" button handler that requests the next result page for the trimmed keyword;
 * onHandlerMessage appends the reply to the list.
 */
package com.android.suzhoumap.ui.menu.normalstation;

import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;

import java.io.UnsupportedEncodingException;

final class NextPageClickListener implements View.OnClickListener {
    final MyNormalStationSettingActivity activity;

    NextPageClickListener(MyNormalStationSettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View paramView) {
        // Advances only while another page exists: with totalPages 3 and currentPage 1 it requests
        // page 2, while at currentPage 2 nothing happens.
        if (activity.currentPage < activity.totalPages - 1) {
            activity.currentPage = (1 + activity.currentPage);
            activity.showProgress(null, activity.getString(R.string.loading_hint_continue));
            if (activity.currentPage != 0) {
                try {
                    // A nonzero currentPage makes the reply take the append branch in
                    // onHandlerMessage.
                    activity.presenter.searchPoi(activity.currentPage, activity.keywordEdit.getText().toString().trim());
                    return;
                } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                    ErrorLogger.log(localUnsupportedEncodingException);
                }
            }
        }
    }
}
