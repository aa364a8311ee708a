/*
 * Creates threads marked as daemons, so threads it makes do not keep the JVM alive on their own.
 */
package com.android.suzhoumap.logic.capture;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {

  DaemonThreadFactory() {
    super();
  }

  public final Thread newThread(Runnable runnable) {
    Thread thread = new Thread(runnable);
    thread.setDaemon(true);
    return thread;
  }
  
}
