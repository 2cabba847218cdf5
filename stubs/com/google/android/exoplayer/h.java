/*
 * Stand-in for ExoPlayer's internal playback engine (ExoPlayerImplInternal), which is not rebuilt:
 * it runs on its own thread, keeps plain state and answers through the player's Handler with
 * 1 prepared (obj: one format array per renderer, arg1: state), 2 state change (arg1: state),
 * 3 a play/pause change applied, 4 an e_2 thrown by a component.
 * States: 1 idle, 4 ready.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

final class h implements Handler.Callback {

    private static final String TAG = "ExoPlayer";

    private final Handler a;
    private final HandlerThread b;
    private final Handler c;
    private volatile long d;
    private boolean e;

    h(Handler eventHandler, boolean playWhenReady, int[] selectedTracks, int minBufferMs,
            int minRebufferMs) {
        a = eventHandler;
        e = playWhenReady;
        b = new HandlerThread("ExoPlayer:Internal");
        b.start();
        c = new Handler(b.getLooper(), this);
        Log.i(TAG, "init buffer " + minBufferMs + "/" + minRebufferMs + " ms");
    }

    void a(v... renderers) {
        c.obtainMessage(1, renderers).sendToTarget();
    }

    void a(boolean playWhenReady) {
        c.obtainMessage(2, playWhenReady ? 1 : 0, 0).sendToTarget();
    }

    void a(long positionMs) {
        Log.i(TAG, "seek " + positionMs);
        d = positionMs;
    }

    void c() {
        c.sendEmptyMessage(3);
    }

    void d() {
        Log.i(TAG, "release");
        b.quitSafely();
        try {
            b.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    void a(f.a target, int messageType, Object message) {
        c.obtainMessage(4, messageType, 0, new Object[] {target, message}).sendToTarget();
    }

    long a() {
        return d;
    }

    long b() {
        return -1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                o[][] formats = new o[((v[]) msg.obj).length][];
                for (int i = 0; i < formats.length; i++) {
                    formats[i] = new o[0];
                }
                Log.i(TAG, "prepare " + formats.length + " renderers");
                a.obtainMessage(1, 4, 0, formats).sendToTarget();
                break;
            }
            case 2:
                e = msg.arg1 == 1;
                Log.i(TAG, "playWhenReady " + e);
                a.sendEmptyMessage(3);
                break;
            case 3:
                Log.i(TAG, "stop");
                d = 0;
                a.obtainMessage(2, 1, 0).sendToTarget();
                break;
            case 4: {
                Object[] m = (Object[]) msg.obj;
                try {
                    ((f.a) m[0]).a(msg.arg1, m[1]);
                } catch (e_2 error) {
                    a.obtainMessage(4, error).sendToTarget();
                }
                break;
            }
        }
        return true;
    }
}
