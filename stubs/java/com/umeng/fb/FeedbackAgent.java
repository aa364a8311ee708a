// Stand-in for the Umeng feedback SDK: one conversation with the developer, kept in memory; nothing is sent or received.
package com.umeng.fb;

import android.content.Context;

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

    /** Drops the conversation kept so far. */
    public void d() {
        conversation = null;
    }
}
