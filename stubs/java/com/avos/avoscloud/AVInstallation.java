// Stand-in for the AVOS Cloud SDK: this installation's id, made once and kept in the app's preferences; nothing is uploaded.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AVInstallation {
    private static final String PREFS = "avoscloud_installation";
    private static final String KEY_ID = "installationId";
    private static AVInstallation current;

    private final String installationId;

    private AVInstallation(String installationId) {
        this.installationId = installationId;
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            String id = null;
            SharedPreferences prefs = null;
            if (AVOSCloud.applicationContext != null) {
                prefs = AVOSCloud.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                id = prefs.getString(KEY_ID, null);
            }
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString(KEY_ID, id).commit();
                }
            }
            current = new AVInstallation(id);
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    /** Nothing to upload to: the id stays on the device. */
    public void saveInBackground() {
    }
}
