package com.google.android.exoplayer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl  implements ExoPlayer{

  // Handler given to internalPlayer; its messages are dispatched to handleEvent(Message).
  private final Handler eventHandler;
  private final ExoPlayerImplInternal internalPlayer;
  /**
   * Copy-on-write set: duplicates are ignored, and listeners may be added while a notification
   * loop runs.
   */
  private final CopyOnWriteArraySet<Listener> listeners;

  private final MediaFormat[][] trackFormats;
  private final int[] selectedTrackIndices;

  private boolean playWhenReady;
  private int playbackState;

  // Changes made by setPlayWhenReady that message 3 has not yet acknowledged.
  private int pendingPlayWhenReadyAcks;

  @SuppressLint("HandlerLeak")
  public ExoPlayerImpl(int rendererCount, int minBufferMs, int minRebufferMs) {
	  Log.i("ExoPlayerImpl", "Init 1.5.6");
    this.playWhenReady = false;
    this.playbackState = 1;
    listeners = new CopyOnWriteArraySet<Listener>();

    trackFormats = new MediaFormat[rendererCount][];
    selectedTrackIndices = new int[rendererCount];

    // Built with the no-argument constructor, so it binds to the Looper of the constructing thread
    // and messages are handled there.
    eventHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        ExoPlayerImpl.this.handleEvent(msg);
      }
    };
    internalPlayer = new ExoPlayerImplInternal(eventHandler, playWhenReady, selectedTrackIndices,
        minBufferMs, minRebufferMs);
  }

  @Override
  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override
  public void prepare(TrackRenderer... renderers) {
    Arrays.fill(trackFormats, null);
    internalPlayer.prepare(renderers);
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    // Only real changes are counted, so pendingPlayWhenReadyAcks equals the number of message 3
    // acknowledgements still expected.
    if (this.playWhenReady != playWhenReady) {
      this.playWhenReady = playWhenReady;
      pendingPlayWhenReadyAcks++;
      internalPlayer.setPlayWhenReady(playWhenReady);
      for (Listener listener : listeners) {
        listener.onPlayerStateChanged(playWhenReady, playbackState);
      }
    }
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public void seekTo(long positionMs) {
    internalPlayer.seekTo(positionMs);
  }

  @Override
  public void stop() {
    internalPlayer.stop();
  }

  @Override
  public void release() {
    internalPlayer.release();
    // Drops queued messages so listeners receive none of them after this call.
    eventHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
    internalPlayer.sendMessage(target, messageType, message);
  }

  @Override
  public long getDuration() {
    return internalPlayer.getDuration();
  }

  @Override
  public long getCurrentPosition() {
    return internalPlayer.getCurrentPosition();
  }

  void handleEvent(Message msg) {
    switch (msg.what) {
      case 1: {
        // msg.obj must be an array with at least trackFormats.length elements.
        System.arraycopy(msg.obj, 0, trackFormats, 0, trackFormats.length);
        playbackState = msg.arg1;
        for (Listener listener : listeners) {
          listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        break;
      }
      case 2: {
        playbackState = msg.arg1;
        for (Listener listener : listeners) {
          listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        break;
      }
      case 3: {
        // onPlayWhenReadyCommitted fires only once every change is acknowledged. Two quick toggles
        // make pendingPlayWhenReadyAcks 2; the first message 3 leaves 1 with no callback, and the
        // second reaches 0 and notifies.
        pendingPlayWhenReadyAcks--;
        if (pendingPlayWhenReadyAcks == 0) {
          for (Listener listener : listeners) {
            listener.onPlayWhenReadyCommitted();
          }
        }
        break;
      }
      case 4: {
        ExoPlaybackException error = (ExoPlaybackException) msg.obj;
        for (Listener listener : listeners) {
          listener.onPlayerError(error);
        }
        break;
      }
    }
  }

}
