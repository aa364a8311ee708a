// Stand-in for the Umeng feedback SDK (obfuscated name as the app calls it): the feedback agent with its conversation and the user's contact details.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.d.a;
import com.umeng.fb.d.k;

public class c_2 extends FeedbackAgent {
    private k userInfo;

    public c_2(Context context) {
        super(context);
    }

    /** The conversation. */
    public a a() {
        return conversation();
    }

    /** The user's details, or null before any were stored. */
    public k c() {
        return userInfo;
    }

    /** Stores the user's details. */
    public void a(k userInfo) {
        this.userInfo = userInfo;
    }
}
