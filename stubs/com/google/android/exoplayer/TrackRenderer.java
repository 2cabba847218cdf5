/* Stand-in for ExoPlayer's track renderer (TrackRenderer): ExoPlayerImpl only passes it on. */
package com.google.android.exoplayer;

/**
 * No members, where the real renderer does the decoding and rendering.
 */
public abstract class TrackRenderer {
}
