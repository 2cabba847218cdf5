/* Stand-in for ExoPlayer's player interface (ExoPlayer): only the members ExoPlayerImpl overrides. */
package com.google.android.exoplayer;

public interface ExoPlayer {

    /** A component that receives messages on the playback thread. */
    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** A play/pause change is committed. */
        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    void addListener(Listener listener);

    /** Prepares the player with the given renderers. */
    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** Seeks to the given position in milliseconds. */
    void seekTo(long positionMs);

    void stop();

    void release();

    void sendMessage(ExoPlayerComponent target, int messageType, Object message);

    /** Duration in milliseconds, -1 when unknown. */
    long getDuration();

    /** Current position in milliseconds. */
    long getCurrentPosition();
}
