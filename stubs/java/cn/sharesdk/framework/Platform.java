// Stand-in for the ShareSDK: a third-party sign-in and share platform; every sign-in and share reports that the platform is not available.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    /** What a share carries. */
    public static class ShareParams {
        String title;
        String text;
        String url;
        String imagePath;
        String comment;
        String site;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSite(String site) {
            this.site = site;
        }
    }

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Posts onError to the listener: no sign-in platform is available. */
    public void authorize() {
        reportNotAvailable(ACTION_AUTHORIZING, "sign-in");
    }

    /** Posts onError to the listener: no share platform is available. */
    public void share(ShareParams params) {
        reportNotAvailable(ACTION_SHARE, "sharing");
    }

    private void reportNotAvailable(final int action, final String what) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, new IllegalStateException(name + " " + what + " is not available"));
            }
        });
    }
}
