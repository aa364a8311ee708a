/*
 * Runs the app start as one test that prints what each screen shows instead of asserting: launch,
 * the first-run guide if it appears, the main screen once a temperature shows, the cached ad
 * records, and the side menu. print writes the activity's simple name followed by each visible
 * text.
 */
package com.android.suzhoumap;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.suzhoumap.ui.NavigateActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.user.NewUserGuideActivity;

/**
 * The start command (README): the app starts as its users start it, under Robolectric with the
 * backend replacement running, and the texts of each screen it reaches are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.prepare();
        Activity screen = AppHost.launch();
        print(screen);
        // Either the guide or the main screen may come next; only the guide is finished, after
        // which the main screen or the new-user guide follows.
        screen = AppHost.follow(15000, NavigateActivity.class, SlidingMainActivity.class);
        if (screen instanceof NavigateActivity) {
            print(screen);
            AppHost.finishGuide(screen);
            screen = AppHost.follow(10000, SlidingMainActivity.class, NewUserGuideActivity.class);
        }
        // Waits for the temperature unit "℃" so the weather has arrived before printing; the
        // boolean result is ignored.
        AppHost.waitForText(screen, "℃", 10000);
        print(screen);
        // getAllAds yields plain objects, so each is cast to AdInfo before its remark is printed.
        for (Object ad : com.android.suzhoumap.logic.cache.AdInfoDao.getInstance().getAllAds()) {
            com.android.suzhoumap.logic.info.model.AdInfo info = (com.android.suzhoumap.logic.info.model.AdInfo) ad;
            System.out.println("(ad banner image: " + info.getRemark() + ")");
        }
        screen.findViewById(R.id.menu_btn).performClick();
        // Waits for the "settings" item as a sign the menu is open, but prints whether or not it
        // appears.
        AppHost.waitForText(screen, "设置", 2000);
        System.out.println("== side menu open");
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println(text);
        }
    }
}
