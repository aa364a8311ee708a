// Stand-in for the ShareSDK: the name of the QZone sign-in platform.
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
