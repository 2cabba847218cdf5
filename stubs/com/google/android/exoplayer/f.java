/* Stand-in for ExoPlayer's player interface (ExoPlayer): only the members ExoPlayerImpl overrides. */
package com.google.android.exoplayer;

public interface f {

    /** A component that receives messages on the playback thread. */
    interface a {
        void a(int messageType, Object message) throws e_2;
    }

    /** Player listener. */
    interface c {
        void a(boolean playWhenReady, int playbackState);

        /** A play/pause change is committed. */
        void a();

        void a(e_2 error);
    }

    void a(c listener);

    /** Prepares the player with the given renderers. */
    void a(v... renderers);

    void a(boolean playWhenReady);

    boolean a();

    /** Seeks to the given position in milliseconds. */
    void a(long positionMs);

    /** Stops playback. */
    void b();

    /** Releases the player. */
    void c();

    void a(a target, int messageType, Object message);

    /** Duration in milliseconds, -1 when unknown. */
    long d();

    /** Current position in milliseconds. */
    long e();
}
