/*
 * Reads the bundled tag XML on a background thread and sends the parsed tag list to the loader
 * with code 59.
 */
package com.android.suzhoumap.logic.data.store;

import android.content.Context;

import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.music.parse.TagXmlParser;

import java.io.InputStream;

final class RawTagLoadTask
  implements Runnable
{
  private final Context context;
  final MusicTaskLoader loader;

  RawTagLoadTask(MusicTaskLoader paramMusicTaskLoader, Context paramContext)
  {
    this.loader = paramMusicTaskLoader;
    this.context = paramContext;
  }

  public final void run()
  {
    // raw resource holding the tag list XML
    InputStream localInputStream = this.context.getResources().openRawResource(R.raw.music_tags);
    SessionData localSessionData = new SessionData();
    new TagXmlParser().parse(localSessionData, localInputStream);
    // TagXmlParser stores its list as the extra before parsing starts, so this is always that
    // list. If parsing fails partway, it holds only the tags finished before the failure.
    Object localObject = localSessionData.getExtra();
    this.loader.sendMessage(59, localObject);
  }
}
