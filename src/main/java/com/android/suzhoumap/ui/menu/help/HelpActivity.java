/*
 * Shows a title bar with the help menu title and a back button, and loads the help page bundled in
 * the app's assets into a WebView.
 */
package com.android.suzhoumap.ui.menu.help;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;

public class HelpActivity extends BasicActivity implements View.OnClickListener
{
    /**
     * Android serves files in the app's assets folder under this base URL, so help.html must sit
     * at the root of assets for the load to succeed.
     */
    private final String assetBaseUrl = "file:///android_asset/";
    private final String helpPage = "help.html";
    private TextView titleText;
    private Button backButton;
    private LinearLayout titleBar;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.help );

        titleBar = (LinearLayout) findViewById( R.id.title );
        titleText = (TextView) findViewById( R.id.title_text );
        titleText.setText( getString( R.string.menu_help ) );

        backButton = (Button) findViewById( R.id.title_back );
        backButton.setOnClickListener( this );
        // 设置WebView
        WebView webview = (WebView) findViewById( R.id.webview );
        webview.loadUrl( assetBaseUrl + helpPage );
    }

    @Override
    public void onClick( View view )
    {
        // Only the back button is wired to this listener. Any other id falls through and does
        // nothing.
        switch ( view.getId() )
        {
            case R.id.title_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to set up here; all wiring happens in onCreate.
     */
    @Override
    protected final void initLogic()
    {
    }
}
