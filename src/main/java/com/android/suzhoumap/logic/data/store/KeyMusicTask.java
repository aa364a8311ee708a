/*
 * Runs one keyword music search off the calling thread. run asks MusicQueryInterface for results
 * using the stored context, search string, search type, start index and a fixed page size of 20,
 * then passes the response to the loader with code 58, which differs from the codes the sibling
 * tag tasks use.
 */
package com.android.suzhoumap.logic.data.store;

import android.content.Context;

import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.data.MusicListRsp;

final class KeyMusicTask
  implements Runnable
{
  private final Context context;
  private final int index;
  final MusicTaskLoader loader;
  private final int pageSize = 20;
  private final String searchString;
  private final String searchType;

  KeyMusicTask(MusicTaskLoader paramMusicTaskLoader, Context paramContext, String paramString1, String paramString2, int paramInt)
  {
    this.loader = paramMusicTaskLoader;
    this.context = paramContext;
    this.searchString = paramString1;
    this.searchType = paramString2;
    this.index = paramInt;
  }

  public final void run()
  {
    MusicListRsp localMusicListRsp = MusicQueryInterface.getMusicsByKey(this.context, this.searchString, this.searchType, this.index, this.pageSize);
    this.loader.sendMessage(58, localMusicListRsp);
  }
}
