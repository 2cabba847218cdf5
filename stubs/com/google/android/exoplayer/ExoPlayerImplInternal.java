/*
 * Stand-in for ExoPlayer's internal playback engine (ExoPlayerImplInternal), which is not rebuilt:
 * it runs on its own thread, keeps plain state and answers through the player's Handler with
 * 1 prepared (obj: one format array per renderer, arg1: state), 2 state change (arg1: state),
 * 3 a play/pause change applied, 4 an ExoPlaybackException thrown by a component.
 * States: 1 idle, 4 ready.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

final class ExoPlayerImplInternal implements Handler.Callback {

    private static final String TAG = "ExoPlayer";

    private final Handler eventHandler;
    private final HandlerThread internalPlaybackThread;
    private final Handler handler;
    private volatile long positionMs;
    private boolean playWhenReady;

    /**
     * The selected track indices are ignored and the buffer sizes only logged, where the real
     * engine uses them to choose tracks and to decide when playback can start.
     */
    ExoPlayerImplInternal(Handler eventHandler, boolean playWhenReady, int[] selectedTrackIndices, int minBufferMs,
            int minRebufferMs) {
        this.eventHandler = eventHandler;
        this.playWhenReady = playWhenReady;
        internalPlaybackThread = new HandlerThread("ExoPlayer:Internal");
        internalPlaybackThread.start();
        handler = new Handler(internalPlaybackThread.getLooper(), this);
        Log.i(TAG, "init buffer " + minBufferMs + "/" + minRebufferMs + " ms");
    }

    void prepare(TrackRenderer... renderers) {
        handler.obtainMessage(1, renderers).sendToTarget();
    }

    void setPlayWhenReady(boolean playWhenReady) {
        handler.obtainMessage(2, playWhenReady ? 1 : 0, 0).sendToTarget();
    }

    /**
     * Only stores the position, with no message to the playback thread and no state change, where
     * the real engine seeks on that thread.
     */
    void seekTo(long positionMs) {
        Log.i(TAG, "seek " + positionMs);
        this.positionMs = positionMs;
    }

    void stop() {
        handler.sendEmptyMessage(3);
    }

    void release() {
        Log.i(TAG, "release");
        internalPlaybackThread.quitSafely();
        try {
            internalPlaybackThread.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    void sendMessage(ExoPlayer.ExoPlayerComponent target, int messageType, Object message) {
        handler.obtainMessage(4, messageType, 0, new Object[] {target, message}).sendToTarget();
    }

    long getCurrentPosition() {
        return positionMs;
    }

    /**
     * Always -1, the unknown duration, since no media is read.
     */
    long getDuration() {
        return -1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                MediaFormat[][] formats = new MediaFormat[((TrackRenderer[]) msg.obj).length][];
                for (int i = 0; i < formats.length; i++) {
                    formats[i] = new MediaFormat[0];
                }
                Log.i(TAG, "prepare " + formats.length + " renderers");
                // Every renderer gets an empty format array and the state goes straight to ready,
                // with no buffering.
                eventHandler.obtainMessage(1, 4, 0, formats).sendToTarget();
                break;
            }
            case 2:
                playWhenReady = msg.arg1 == 1;
                Log.i(TAG, "playWhenReady " + playWhenReady);
                eventHandler.sendEmptyMessage(3);
                break;
            case 3:
                Log.i(TAG, "stop");
                positionMs = 0;
                eventHandler.obtainMessage(2, 1, 0).sendToTarget();
                break;
            case 4: {
                Object[] m = (Object[]) msg.obj;
                try {
                    ((ExoPlayer.ExoPlayerComponent) m[0]).handleMessage(msg.arg1, m[1]);
                } catch (ExoPlaybackException error) {
                    eventHandler.obtainMessage(4, error).sendToTarget();
                }
                break;
            }
        }
        return true;
    }
}
