package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.model.ActivityBgInfo;
import com.android.suzhoumap.logic.net.request.MessageLogic;
import com.android.suzhoumap.ui.NavigateActivity;
import com.android.suzhoumap.ui.SplashActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.user.NewUserGuideActivity;
import com.android.suzhoumap.util.PrefsAccessor;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's start as its users start it: splash, the first run's guide, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void laterStartOpensMainScreenWithWeatherAdsButtonsAndMenu() throws Exception {
        // The guide was seen on the first run.
        PrefsAccessor.getPrefs().clearFirstNavigate();
        assertTrue(AppHost.launch() instanceof SplashActivity);
        Activity main = AppHost.follow(10000, SlidingMainActivity.class, NavigateActivity.class);
        assertTrue(main instanceof SlidingMainActivity);
        // Suzhou's weather from the backend, its two ads (one dot each), the feature buttons.
        assertTrue(AppHost.waitForText(main, "18℃~25℃", 10000));
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ad_dots)).getChildCount());
        List<String> texts = AppHost.visibleTexts(main);
        for (String shown : new String[] { "苏州市", "公交", "换乘", "地铁", "自行车", "打车", "周边" }) {
            assertTrue(shown, texts.contains(shown));
        }
        assertFalse(texts.contains("设置"));
        main.findViewById(R.id.menu_btn).performClick();
        texts = AppHost.visibleTexts(main);
        for (String item : new String[] { "点击登录", "热门活动", "分享给好友", "应用推荐", "意见反馈", "检查更新", "设置" }) {
            assertTrue(item, texts.contains(item));
        }
    }

    @Test
    public void firstStartShowsFourGuidePagesAndLastTapGoesOn() throws Exception {
        AppHost.launch();
        Activity guide = AppHost.follow(10000, NavigateActivity.class, SlidingMainActivity.class);
        assertTrue(guide instanceof NavigateActivity);
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertFalse(PrefsAccessor.getPrefs().isFirstNavigate());
        AppHost.finishGuide(guide);
        assertTrue(guide.isFinishing());
        // The new-user activity of the backend is running, so the guide goes on to the main screen.
        assertTrue(AppHost.follow(5000, SlidingMainActivity.class, NewUserGuideActivity.class) instanceof SlidingMainActivity);
    }

    @Test
    public void fixInOtherRegionOffersItsCity() throws Exception {
        // The device is in Kunshan, the city is still Suzhou.
        AppHost.fix(31.3812, 120.9565);
        PrefsAccessor.getPrefs().clearFirstNavigate();
        AppHost.launch();
        Activity main = AppHost.follow(10000, SlidingMainActivity.class, NavigateActivity.class);
        AppHost.waitFor(() -> offer("昆山市") != null);
        offer("昆山市").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "昆山市".equals(((TextView) main.findViewById(R.id.city_name)).getText().toString()));
        // Back in Suzhou, the next fix offers Suzhou.
        AppHost.fix(AppHost.LAT, AppHost.LON);
        AppDroid.getInstance().resetLocation();
        AppHost.waitFor(() -> offer("苏州市") != null);
    }

    /** On a day without a splash the reply names only the activity background, which is still fetched. */
    @Test
    public void splashReplyWithOnlyAnActivityBackground() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ActivityBgInfo background = new ActivityBgInfo();
        background.setId("9E8D7C6B5A4938271605F4E3D2C1B0A9");
        background.setDownloadUrl("http://api2.citytransit.example/cmcc139/splash/img/activity_bg.png");
        SessionData reply = new SessionData();
        reply.setReady(true);
        reply.setBusStop(background);
        HttpResponse response = new HttpResponse();
        response.setStatus(ResultCode.Succeed);
        response.setResult(reply);
        new MessageLogic().onResponse(61, response);
        AppHost.waitFor(() -> background.getId().equals(PrefsAccessor.getPrefs().getActivityPid()));
    }

    /** The shown dialog that offers to switch to the city, or null. */
    static AlertDialog offer(String city) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog
                    && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("定位到您在" + city)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
