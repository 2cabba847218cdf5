/* Stand-in for ExoPlayer's playback exception (ExoPlaybackException). */
package com.google.android.exoplayer;

public class e_2 extends Exception {

    public e_2(String message) {
        super(message);
    }
}
