// Small replacement for the China Mobile music SDK: answers a catalogue song's vibrate-ring download address on the backend's host.
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmsc.cmmusic.common.data.DownloadResult;

public class VibrateRingManagerInterface {

    public static void queryVibrateRingDownloadUrlByNet(Context context, final String musicId, boolean showDialog,
            final CMMusicCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadResult result;
                if (Catalogue.songs() == null) {
                    result = new DownloadResult(Catalogue.UNAVAILABLE, "曲库暂不可用", null);
                } else if (Catalogue.find(musicId) == null) {
                    result = new DownloadResult(Catalogue.NO_MATCH, "没有找到该歌曲", null);
                } else {
                    result = new DownloadResult(Catalogue.SUCCESS, "成功", Catalogue.MEDIA_BASE + "vibrate/" + musicId + ".mp3");
                }
                callback.operationResult(result);
            }
        });
    }
}
