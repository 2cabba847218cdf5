package com.google.android.exoplayer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl  implements f{

  // Handler given to b; its messages are dispatched to a(Message).
  private final Handler a;
  private final h b;
  /**
   * Copy-on-write set: duplicates are ignored, and listeners may be added while a notification
   * loop runs.
   */
  private final CopyOnWriteArraySet<c> c;

  private final o[][] d;
  private final int[] e;

  private boolean f;
  private int g;

  // Changes made by a(boolean) that message 3 has not yet acknowledged.
  private int h;

  @SuppressLint("HandlerLeak")
  public ExoPlayerImpl(int rendererCount, int minBufferMs, int minRebufferMs) {
	  Log.i("ExoPlayerImpl", "Init 1.5.6");
    this.f = false;
    this.g = 1;
    c = new CopyOnWriteArraySet<c>();

    d = new o[rendererCount][];
    e = new int[rendererCount];

    // Built with the no-argument constructor, so it binds to the Looper of the constructing thread
    // and messages are handled there.
    a = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        ExoPlayerImpl.this.a(msg);
      }
    };
    b = new h(a, f, e,
        minBufferMs, minRebufferMs);
  }

  @Override
  public void a(c listener) {
    c.add(listener);
  }

  @Override
  public void a(v... renderers) {
    Arrays.fill(d, null);
    b.a(renderers);
  }

  @Override
  public void a(boolean playWhenReady) {
    // Only real changes are counted, so h equals the number of message 3 acknowledgements still
    // expected.
    if (f != playWhenReady) {
      f = playWhenReady;
      h++;
      b.a(playWhenReady);
      for (f.c listener : c) {
        listener.a(playWhenReady, g);
      }
    }
  }

  @Override
  public boolean a() {
    return f;
  }

  @Override
  public void a(long positionMs) {
    b.a(positionMs);
  }

  @Override
  public void b() {
    b.c();
  }

  @Override
  public void c() {
    b.d();
    // Drops queued messages so listeners receive none of them after this call.
    a.removeCallbacksAndMessages(null);
  }

  @Override
  public void a(f.a target, int messageType, Object message) {
    b.a(target, messageType, message);
  }

  @Override
  public long d() {
    return b.b();
  }

  @Override
  public long e() {
    return b.a();
  }

  void a(Message msg) {
    switch (msg.what) {
      case 1: {
        // msg.obj must be an array with at least d.length elements.
        System.arraycopy(msg.obj, 0, d, 0, d.length);
        g = msg.arg1;
        for (f.c listener : c) {
          listener.a(f, g);
        }
        break;
      }
      case 2: {
        g = msg.arg1;
        for (f.c listener : c) {
          listener.a(f, g);
        }
        break;
      }
      case 3: {
        // Listener a() fires only once every change is acknowledged. Two quick toggles make h 2;
        // the first message 3 leaves 1 with no callback, and the second reaches 0 and notifies.
        h--;
        if (h == 0) {
          for (f.c listener : c) {
            listener.a();
          }
        }
        break;
      }
      case 4: {
        e_2 error = (e_2) msg.obj;
        for (f.c listener : c) {
          listener.a(error);
        }
        break;
      }
    }
  }

}
