/*
 * Schedules a debounced search whenever the keyword text changes to something non-empty; only
 * afterTextChanged acts.
 */
package com.android.suzhoumap.ui.menu.normalstation;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.suzhoumap.util.AppUtil2;

final class SearchTextWatcher implements TextWatcher {
    final MyNormalStationSettingActivity activity;

    SearchTextWatcher(MyNormalStationSettingActivity activity) {
        this.activity = activity;
    }

    public final void onTextChanged(CharSequence paramCharSequence,
                                    int paramInt1, int paramInt2, int paramInt3) {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence,
                                        int paramInt1, int paramInt2, int paramInt3) {
    }

    public final void afterTextChanged(Editable paramEditable) {
        // Each non-empty edit restarts the 500 ms delay; clearing the box schedules nothing, so
        // the list keeps its last results.
        if (!AppUtil2.isEmpty(paramEditable.toString())) {
            activity.scheduleSearch();
        }
    }
}
