/*
 * Runs one tag-based music query off the calling thread. It asks MusicQueryInterface for results
 * for the tag id from startIndex with a fixed page size of 20, and passes the response to the
 * loader with code 57.
 */
package com.android.suzhoumap.logic.data.store;

import android.content.Context;

import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.data.MusicListRsp;

final class TagMusicTask
  implements Runnable
{
  private final Context context;
  final MusicTaskLoader loader;
  private final int pageSize = 20;
  private final int startIndex;
  private final String tagId;

  TagMusicTask(MusicTaskLoader paramMusicTaskLoader, Context paramContext, String paramString, int paramInt)
  {
    this.loader = paramMusicTaskLoader;
    this.context = paramContext;
    this.tagId = paramString;
    this.startIndex = paramInt;
  }

  public final void run()
  {
    MusicListRsp localMusicListRsp = MusicQueryInterface.getMusicsByTagId(this.context, this.tagId, this.startIndex, this.pageSize);
    this.loader.sendMessage(57, localMusicListRsp);
  }
}
