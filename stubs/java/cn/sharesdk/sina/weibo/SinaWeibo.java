// Stand-in for the ShareSDK: the name of the SinaWeibo sign-in platform.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
