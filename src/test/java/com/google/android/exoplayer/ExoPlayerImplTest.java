/*
 * Drives ExoPlayerImpl with two empty renderers and records every listener callback as text in ev.
 * Callbacks posted to the main looper reach ev only when that looper is idled, so await polls and
 * idles until enough entries exist. The first test covers playWhenReady changes, an error thrown
 * by a message target, seeking, duration and stop. The second checks that release drops callbacks
 * still queued.
 */
package com.google.android.exoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerImplTest {
    private final List<String> ev = new ArrayList<>();
    private final ExoPlayer p = new ExoPlayerImpl(2, 1000, 5000);

    private void start() {
        p.addListener(new ExoPlayer.Listener() {
            public void onPlayerStateChanged(boolean play, int state) { ev.add(play + ":" + state); }
            public void onPlayWhenReadyCommitted() { ev.add("commit"); }
            public void onPlayerError(ExoPlaybackException e) { ev.add(e.getMessage()); }
        });
        p.prepare(new TrackRenderer() {}, new TrackRenderer() {});
    }

    /**
     * Polls up to 300 times with 10 ms sleeps, about three seconds, idling the main looper each
     * round; if n is never reached it returns quietly and the next assertion fails.
     */
    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 300 && ev.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void preparesPlaysAndDeliversMessages() throws Exception {
        start();
        await(1);
        p.setPlayWhenReady(true);
        // The repeated false adds no entry, so the list holds the prepare entry plus one entry per
        // actual change.
        p.setPlayWhenReady(false);
        p.setPlayWhenReady(false);
        // These entries are asserted without idling, so they are added during the setPlayWhenReady
        // calls themselves.
        assertEquals("[false:4, true:4, false:4]", ev.toString());
        // The target throws an ExoPlaybackException built from type and message, which reaches
        // onPlayerError as the text 7x.
        p.sendMessage(new ExoPlayer.ExoPlayerComponent() {
            public void handleMessage(int type, Object msg) throws ExoPlaybackException {
                throw new ExoPlaybackException(type + "" + msg);
            }
        }, 7, "x");
        await(5);
        p.seekTo(5000L);
        // The position reports the seek target at once, while the duration stays -1.
        assertEquals(5000, p.getCurrentPosition());
        assertEquals(-1, p.getDuration());
        p.stop();
        await(6);
        assertEquals("[false:4, true:4, false:4, commit, 7x, false:1]", ev.toString());
        p.release();
    }

    @Test
    public void releaseDropsQueuedEvents() throws Exception {
        start();
        p.setPlayWhenReady(true);
        // Release comes before the looper is idled, so only the entry added during
        // setPlayWhenReady survives and the queued prepare callback is dropped.
        p.release();
        shadowOf(getMainLooper()).idle();
        assertEquals("[true:1]", ev.toString());
    }
}
