/*
 * Gathers image-cache statistics on a dedicated background thread. a_2 receives messages on that
 * thread's looper and updates counters and running averages in the outer object. a() takes a
 * snapshot of those values together with the LruCache's maximum and current size and the current
 * time.
 */
package com.squareup.picasso;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.LruCache;

// Collects counters, totals and averages that are posted to a background stats thread.
public final class y_2 {
  public long c;
  public long d;
  public long e;
  public long f;
  public long g;
  public long h;
  public long i;
  public long j;
  public int k;
  public int l;
  public int m;
  public final m_2 a;
  public final a_2 b;

  public y_2(m_2 cache) {
    a = cache;
    // The thread is started before its looper is requested, because getLooper waits for the
    // started thread to have a looper.
    HandlerThread statsThread = new HandlerThread("Picasso-Stats", Process.THREAD_PRIORITY_BACKGROUND);
    statsThread.start();
    Looper looper = statsThread.getLooper();
    StringBuilder builder = C_2.a;
    // Posts an empty message to the stats looper after one second.
    Handler flushHandler = new B_2(looper);
    flushHandler.sendMessageDelayed(flushHandler.obtainMessage(), 1000L);
    b = new a_2(statsThread.getLooper(), this);
  }

  public final z_2 a() {
    LruCache lruCache = a.a;
    return new z_2(lruCache.maxSize(), lruCache.size(), c, d,
            e, f, g,
            h, i, j,
            k, l,
            m, System.currentTimeMillis());
  }

  public static final class a_2 extends Handler {
    public final y_2 a;

    public a_2(Looper looper, y_2 stats) {
      super(looper);
      a = stats;
    }

    @Override
    public final void handleMessage(final Message msg) {
      // Messages 0 and 1 increment plain counters. Messages 2 and 3 add arg1 to a total and
      // recompute the average by integer division: arg1 values 100 and 51 give a total of 151, a
      // count of 2 and an average of 75. Message 4 does the same with a Long taken from obj.
      y_2 stats = a;
      switch (msg.what) {
        case 0:
          stats.c++;
          break;
        case 1:
          stats.d++;
          break;
        case 2:
          stats.l++;
          stats.i = (stats.f += (long) msg.arg1) / stats.l;
          break;
        case 3:
          stats.m++;
          stats.j = (stats.g += (long) msg.arg1) / stats.m;
          break;
        case 4:
          Long size = (Long) msg.obj;
          stats.k++;
          stats.h = (stats.e += size) / stats.k;
          break;
        default:
          // An unknown code is not thrown on the stats thread; instead, a runnable that throws
          // AssertionError is posted to Picasso.i.
          Picasso.i.post(new Runnable() {
            @Override
            public void run() {
              throw new AssertionError("Unhandled stats message." + msg.what);
            }
          });
      }
    }
  }

}
