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
    private final f p = new ExoPlayerImpl(2, 1000, 5000);

    private void start() {
        p.a(new f.c() {
            public void a(boolean play, int state) { ev.add(play + ":" + state); }
            public void a() { ev.add("commit"); }
            public void a(e_2 e) { ev.add(e.getMessage()); }
        });
        p.a(new v() {}, new v() {});
    }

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
        p.a(true);
        p.a(false);
        p.a(false);
        assertEquals("[false:4, true:4, false:4]", ev.toString());
        p.a(new f.a() {
            public void a(int type, Object msg) throws e_2 { throw new e_2(type + "" + msg); }
        }, 7, "x");
        await(5);
        p.a(5000L);
        assertEquals(5000, p.e());
        assertEquals(-1, p.d());
        p.b();
        await(6);
        assertEquals("[false:4, true:4, false:4, commit, 7x, false:1]", ev.toString());
        p.c();
    }

    @Test
    public void releaseDropsQueuedEvents() throws Exception {
        start();
        p.a(true);
        p.c();
        shadowOf(getMainLooper()).idle();
        assertEquals("[true:1]", ev.toString());
    }
}
