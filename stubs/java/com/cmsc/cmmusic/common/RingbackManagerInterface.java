// Small replacement for the China Mobile music SDK: ordering a ringback is billing, and the stand-in always answers that it was not paid.
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmsc.cmmusic.common.data.Result;

public class RingbackManagerInterface {

    public static void buyRingbackByNet(Context context, String musicId, boolean showDialog, final CMMusicCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.operationResult(new Result(Catalogue.UNPAID, "未完成支付，彩铃未订购"));
            }
        });
    }
}
