// Stand-in for the ShareSDK: a platform's stored account; empty, as no sign-in ever succeeds.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getUserName() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getPlatformNname() {
        return platformName;
    }
}
