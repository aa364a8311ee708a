/*
 * Shows the help screen for a user of the CMCC account type who has forgotten the password. It
 * offers two ways to recover it. One option places a phone call at once. The other opens a
 * recovery web page inside AdvertActivity. The title's back button closes the screen.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.main.AdvertActivity;

/**
 * 中国移动用户找回密码界面
 */
public class UserFindCMPswActivity extends BasicActivity implements View.OnClickListener {
    /**
     * 界面上的控件
     */
    private LinearLayout callLayout;
    private LinearLayout advertLayout;
    private Button backButton;
    private TextView hintText;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_taxi_findpsw_cmcc_activity);
        // The layout must hold these ids; a missing one leaves its field null, and the setText or
        // setOnClickListener calls below would then throw.
        callLayout = (LinearLayout) findViewById(R.id.id_fogot_password_call);
        advertLayout = (LinearLayout) findViewById(R.id.id_fogot_password_advert);
        backButton = (Button) findViewById(R.id.title_text_left_back);
        hintText = (TextView) findViewById(R.id.title_tv);
        emptyView = findViewById(R.id.empty_layout);
        hintText.setText(R.string.forgot_password_hi_order);
        callLayout.setOnClickListener(this);
        advertLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected final void initLogic() {
    }


    @Override
    public void onClick(final View v) {

        // The activity registers itself as the listener for all three views, so it tells them
        // apart by view id.
        switch (v.getId()) {
            // 立即拨打10086
            case R.id.id_fogot_password_call:
                Intent intent = new Intent();
                // ACTION_CALL places the call straight away and does not open the dialer, so the
                // app needs the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:10086"));
                startActivity(intent);
                break;
            // 打开找回密码网页
            case R.id.id_fogot_password_advert:
                // AdvertActivity reads the page address from the "intent_url" extra.
                intent = new Intent(this, AdvertActivity.class);
                intent.putExtra("intent_url", "http://wap.js.10086.cn/page?FOLDERID=0007000400100001&forwardTag=1");
                startActivity(intent);
                break;
            case R.id.title_text_left_back:
                // Closing the screen leaves no result, so the screen that started this one sees
                // RESULT_CANCELED.
                finish();
                break;
        }
    }
}
