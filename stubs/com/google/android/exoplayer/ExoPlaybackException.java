/* Stand-in for ExoPlayer's playback exception (ExoPlaybackException). */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    /**
     * Only the message constructor, where the SDK's also takes a cause.
     */
    public ExoPlaybackException(String message) {
        super(message);
    }
}
