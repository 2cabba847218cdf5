/* Stand-in for ExoPlayer's track format (MediaFormat): ExoPlayerImpl only keeps arrays of it. */
package com.google.android.exoplayer;

/**
 * Empty, where the real format describes a track's mime type, size and rates.
 */
public class MediaFormat {
}
