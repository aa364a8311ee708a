/*
 * Makes the male and female radio buttons of UserRegistSecondActivity act as a pair. When one is
 * checked, the listener unchecks the other, gives the checked one the first color and gives the
 * other the second. Any other checked id, including -1 when the group is cleared, changes nothing.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.graphics.Color;
import android.widget.RadioGroup;

import com.android.suzhoumap.R;

/** 性别选择 监听器 */
final class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final UserRegistSecondActivity activity;

    SexCheckedListener(UserRegistSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
        case R.id.rb_male:
            this.activity.femaleButton.setChecked(false);
            this.activity.maleButton.setTextColor(Color.parseColor("#2AB0E3"));
            this.activity.femaleButton.setTextColor(Color.parseColor("#909090"));
            break;
        case R.id.rb_female:
            this.activity.maleButton.setChecked(false);
            this.activity.femaleButton.setTextColor(Color.parseColor("#2AB0E3"));
            this.activity.maleButton.setTextColor(Color.parseColor("#909090"));
            break;
        }
    }
}
