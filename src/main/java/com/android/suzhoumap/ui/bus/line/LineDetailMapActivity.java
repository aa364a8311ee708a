/*
 * Shows the line map layout; the back button closes it and the right button opens another instance
 * of this same activity.
 */
package com.android.suzhoumap.ui.bus.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;

public class LineDetailMapActivity extends BasicActivity implements
        View.OnClickListener {
    private final String tag = "LineDetailMapActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_linedetail_map_activity);
    }

    @Override
    protected final void initLogic() {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                this.finish();
                break;

            // Starts a new LineDetailMapActivity on top of this one rather than switching a view
            // in place.
            case R.id.rightbtn:
                this.startActivity(new Intent(this,
                        LineDetailMapActivity.class));
                break;
        }
    }
}
