// Stand-in for the Umeng feedback SDK: one conversation with the developer, kept in memory; nothing is sent or received. Its conversation screen is the app's FeedBackActivity.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.android.suzhoumap.ui.menu.feedback.FeedBackActivity;
import com.umeng.fb.d.a;

public class FeedbackAgent {
    final Context context;
    private a conversation;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    a conversation() {
        if (conversation == null) {
            conversation = new a();
        }
        return conversation;
    }

    /** Syncs the conversation; no developer reply can arrive. */
    public void b() {
        conversation().a((a.SyncListener) null);
    }

    /** Opens the conversation screen. */
    public void d() {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }
}
