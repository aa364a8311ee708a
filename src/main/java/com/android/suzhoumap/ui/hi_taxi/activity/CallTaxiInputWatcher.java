/*
 * Keeps a CallTaxiActivity's form controls in step with an input field: each text change asks the
 * activity to refresh its submit button, and after each change the clear button is shown or
 * hidden.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.suzhoumap.util.AppUtil2;

/** 呼叫的士         输入框监听器 */
final class CallTaxiInputWatcher implements TextWatcher {

    final CallTaxiActivity activity;// 所属的 CallTaxiActivity

    CallTaxiInputWatcher(CallTaxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.updateSubmitButton();

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

        String textString = s.toString();
        // Any non-empty text shows the clear button; empty text sets it to GONE, so it takes no
        // layout space.
        if (!AppUtil2.isEmpty(textString)) {
            this.activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.clearButton.setVisibility(View.GONE);
        }
    }

}
