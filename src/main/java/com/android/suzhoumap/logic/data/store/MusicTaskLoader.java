/*
 * Starts each music query or tag load on a new thread of its own, and each task reports back
 * through this loader, whose handler is set once at construction. Overlapping calls run in
 * parallel, so their results can arrive in any order.
 */
package com.android.suzhoumap.logic.data.store;

import android.content.Context;
import android.os.Handler;

import com.android.suzhoumap.framework.data.MessageSender;

public final class MusicTaskLoader extends MessageSender
{
  public MusicTaskLoader(Handler paramHandler)
  {
    setHandler(paramHandler);
  }

  public final void loadMusicsByKey(Context paramContext, String paramString1, String paramString2, int paramInt)
  {
    new Thread(new KeyMusicTask(this, paramContext, paramString1, paramString2, paramInt)).start();
  }

  public final void loadMusicsByTag(Context paramContext, String paramString, int paramInt)
  {
    new Thread(new TagMusicTask(this, paramContext, paramString, paramInt)).start();
  }

  public final void loadRawTags(Context paramContext)
  {
    new Thread(new RawTagLoadTask(this, paramContext)).start();
  }
}
