/*
 * First-run guide with two choices: register or log in, or go straight to the main screen. The
 * register button opens UserLoginActivity with close_sucess, user_center, from_new_user and
 * main_board all true. The other button opens SlidingMainActivity. Both buttons finish the guide
 * so it is not left below. Back also opens the main screen after the inherited handling.
 */
package com.android.suzhoumap.ui.menu.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;

public class NewUserGuideActivity extends BasicActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ueser_guide);

        findViewById(R.id.btn_regist).setOnClickListener(this);
        findViewById(R.id.btn_enter_main_board).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The four extras are all set to true, which tells UserLoginActivity that it was
            // opened from this guide.
            case R.id.btn_regist: {
                Intent i = new Intent(this, UserLoginActivity.class);
                i.putExtra("close_sucess", true);
                i.putExtra("user_center", true);
                i.putExtra("from_new_user", true);
                i.putExtra("main_board", true);
                this.startActivity(i);
                this.finish();
            }
            break;

            case R.id.btn_enter_main_board:
                this.startActivity(new Intent(this, SlidingMainActivity.class));
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling runs first. SlidingMainActivity is then started so that
        // leaving the guide still lands on the main screen.
        super.onBackPressed();
        this.startActivity(new Intent(this, SlidingMainActivity.class));
    }

    @Override
    protected final void initLogic() {

    }
}
