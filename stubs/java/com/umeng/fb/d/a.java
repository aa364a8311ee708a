// Stand-in for the Umeng feedback SDK (obfuscated name as the app calls it): a feedback conversation; user replies are kept, no developer reply arrives.
package com.umeng.fb.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a {

    /** Hears the end of a sync. */
    public interface SyncListener {
        /** Replies from the developer that arrived in this sync. */
        void onReceiveDevReply(List<String> replies);

        /** The user's replies that this sync sent. */
        void onSendUserReply(List<String> replies);
    }

    private final List<String> replies = new ArrayList<String>();
    private final List<String> unsent = new ArrayList<String>();

    /** Adds a reply from the user; the next sync sends it. */
    public void a(String content) {
        replies.add(content);
        unsent.add(content);
    }

    /** The user's replies so far, oldest first. */
    public List<String> b() {
        return Collections.unmodifiableList(replies);
    }

    /** Syncs: pending user replies count as sent; no developer reply arrives. */
    public void a(SyncListener listener) {
        List<String> sent = new ArrayList<String>(unsent);
        unsent.clear();
        if (listener != null) {
            listener.onReceiveDevReply(new ArrayList<String>());
            listener.onSendUserReply(sent);
        }
    }
}
