package com.android.suzhoumap;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.suzhoumap.ui.main.SlidingMainActivity;

/**
 * The start command (README): the app starts as its users start it, under Robolectric with the
 * backend replacement running, and the texts of the screen it reaches are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.prepare();
        Activity splash = AppHost.launch();
        System.out.println("== " + splash.getClass().getSimpleName() + ": " + AppHost.visibleTexts(splash));
        Activity main = AppHost.follow(splash, SlidingMainActivity.class, 15000);
        AppHost.waitForText(main, "℃", 10000);
        System.out.println("== " + main.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(main)) {
            System.out.println(text);
        }
    }
}
