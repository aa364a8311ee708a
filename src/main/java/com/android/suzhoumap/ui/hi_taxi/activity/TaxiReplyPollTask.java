/*
 * Background poller that waits for a driver to answer a taxi order from the waiting screen.
 * sendReply must run first to build the POST request, and start then runs the activity's countdown
 * and launches pollReply on the default executor. The loop repeats about once a second until a
 * parsed reply is ready, destroy stops it, or more than 120 seconds pass. A lock and condition are
 * shared with pause, resume and destroy. onPostExecute cancels the order when no status came back
 * and otherwise passes the reply to the activity.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.message.BasicNameValuePair;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.BackgroundTask;
import com.android.suzhoumap.core.net.HttpClient2;
import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequest;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.logic.taxi.model.TaxiStatus;
import com.android.suzhoumap.logic.taxi.parser.TaxiDetailParser;
import com.android.suzhoumap.util.AppUtil2;

final class TaxiReplyPollTask extends BackgroundTask
{
  final TaxiOrderWaitingActivity activity;
  /**
   * Set by destroy or by the timeout, and checked before each poll.
   */
  boolean stopped;
  /**
   * Built by sendReply and reused unchanged for every poll, so it must exist before start.
   */
  private HttpRequest request;
  private final long timeout;
  private ReentrantLock lock;
  private Condition condition;
  /**
   * Guarded by lock; while true, the loop waits on condition instead of polling.
   */
  private boolean paused;
  /**
   * Base for the 120-second timeout. resume resets it, so time spent paused does not count.
   */
  private long startTime;

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return pollReply();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
	    TaxiStatus localTaxiStatus = (TaxiStatus)paramObject;
	    // Null means the loop ended without a ready reply, through the timeout or a stop, and that
	    // leads to cancelling the order.
	    if (localTaxiStatus == null)
	      try
	      {
	        TaxiOrderWaitingActivity.markCancelling(this.activity);
	        this.activity.showProgress("订单取消", "长时间无司机应答，正在为您取消订单");
	        TaxiController localTaxiController = this.activity.taxiOrderService;
	        UserInfo localUserInfo = this.activity.orderParams;
	        String str1 = this.activity.taxiGuid;
	        String str2 = this.activity.address;
	        int i = this.activity.taxiType;
	        // Only taxiGuid reaches cancelOrder; an encoding failure is printed and nothing else
	        // is done.
	        localTaxiController.cancelOrder(str1);
	      }
	      catch (UnsupportedEncodingException localUnsupportedEncodingException)
	      {
	        localUnsupportedEncodingException.printStackTrace();
	      }
	    else
	      TaxiOrderWaitingActivity.onTaxiReply(this.activity, localTaxiStatus);
	  }

  @Override
  protected final void onProgressUpdate(Object[] paramArrayOfObject)
  {
    notifyProgress();
  }

    /**
     * Starts unpaused and not stopped; the lock and its condition are created once here and shared
     * by every thread that calls pollReply, pause, resume and destroy.
     */
    TaxiReplyPollTask(TaxiOrderWaitingActivity paramTaxiOrderWaitingActivity)
    {
      this.activity = paramTaxiOrderWaitingActivity;
      this.timeout = 120000L;
      this.stopped = false;
      this.lock = new ReentrantLock();
      this.condition = this.lock.newCondition();
      this.paused = false;
    }

  public final void sendReply(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("orderGuid", paramString));
    // The order guid is the only signed parameter of the reply URL.
    String str = AppUtil2.buildSignedUrl("http://api.citytaxi.example/cmcc139/taxiv2/order/reply", localArrayList);
    this.request = new HttpRequest();
    this.request.setUrl(str);
    this.request.setMethod(HttpMethod.POST);
    this.request.clearFlag();
  }

  public final void start()
  {
    // Runs the activity's countdown once, on the calling thread, just before polling begins.
    this.activity.countdownTimer.runImmediately();
    executeOnExecutor(BackgroundTask.DEFAULT_EXECUTOR, new String[0]);
  }

  // Polls the reply endpoint every second until a driver answers, the task is stopped
  // or 120 seconds pass without a reply; waits while paused.
  private TaxiStatus pollReply()
  {
    // Clears any pause left over from an earlier run.
    this.paused = false;
    new TaxiDetailParser();
    TaxiStatus localTaxiStatus = null;
    this.startTime = System.currentTimeMillis();
    while (!this.stopped)
    {
      ErrorLogger.getInstance();
      HttpResponse localHttpResponse = HttpClient2.execute(this.request);
      // Only a successful response is parsed; a failed one falls through to the pause and timeout
      // checks.
      if (localHttpResponse.getStatus() == ResultCode.Succeed)
      {
        SessionData localSessionData = new SessionData();
        // A fresh SessionData and TaxiStatus for each poll, so nothing from an earlier unready
        // reply carries over.
        localSessionData.setTaxiOrder(new TaxiStatus());
        TaxiDetailParser.parseTaxiDetail(localSessionData, localHttpResponse.getMessage());
        // isReady decides whether a reply counts; the parsed TaxiStatus becomes the task result
        // passed to onPostExecute.
        if (localSessionData.isReady())
        {
          ErrorLogger.getInstance();
          return localSessionData.getTaxiOrder();
        }
      }
      // The pause flag and the timeout are read under the lock, so changes made by pause, resume
      // and destroy on other threads are seen.
      this.lock.lock();
      try
      {
        if (this.paused)
        {
          try
          {
            // await releases the lock until resume or destroy signals. An interrupt is ignored,
            // and continue returns to the stopped check, skipping the timeout test and the sleep.
            this.condition.await();
          }
          catch (InterruptedException localInterruptedException1)
          {
          }
          continue;
        }
        // Example: with startTime 0, a check at 120001 ms ends the loop, while one at exactly
        // 120000 ms polls again.
        if (System.currentTimeMillis() - this.startTime > 120000L)
        {
          this.stopped = true;
          return localTaxiStatus;
        }
      }
      finally
      {
        this.lock.unlock();
      }
      try
      {
        // The sleep happens outside the lock, so pause and destroy do not block during the
        // one-second gap.
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException2)
      {
      }
    }
    // Reached when destroy set stopped; it returns null, as the timeout path does.
    return localTaxiStatus;
  }

  // Nothing to show between polls; the countdown runs on its own.
  final void notifyProgress()
  {
  }

  // Stops polling and wakes a paused poll so the task can end.
  public final void destroy()
  {
    this.lock.lock();
    this.stopped = true;
    this.paused = false;
    // Wakes a loop blocked in await; with paused cleared, the loop sees stopped and ends.
    this.condition.signal();
    this.lock.unlock();
  }

  public final void pause()
  {
    // Takes effect at the next check after a poll, so a request already in flight still completes.
    this.lock.lock();
    this.paused = true;
    this.lock.unlock();
  }

  public final void resume()
  {
    this.lock.lock();
    this.paused = false;
    // Restarting the clock gives the order a fresh 120 seconds after each resume.
    this.startTime = System.currentTimeMillis();
    this.condition.signal();
    this.lock.unlock();
  }
}
