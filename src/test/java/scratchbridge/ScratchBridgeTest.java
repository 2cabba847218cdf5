package scratchbridge;

import android.content.*;
import android.content.pm.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchBridgeTest {
    @Test public void t() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        PackageManager p = c.getPackageManager();
        ShadowPackageManager pm = shadowOf(p);
        ComponentName tw = new ComponentName("com.twitter.android", "com.twitter.android.PostActivity");
        pm.addActivityIfNotPresent(tw);
        Intent i = new Intent(Intent.ACTION_SEND); i.setComponent(tw);
        System.out.println("R1 " + p.resolveActivity(i, 65536) + " / " + p.resolveActivity(i, 0) + " / " + p.queryIntentActivities(i, 0)+ " " + p.getActivityInfo(tw, 0));
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND); f.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(tw, f);
        System.out.println("R2 " + p.resolveActivity(i, 65536) + " / " + p.resolveActivity(i, 0));
        PackageInfo pi = new PackageInfo(); pi.packageName = "com.twitter.android";
        pm.installPackage(pi);
        System.out.println("R3 " + p.resolveActivity(i, 65536) + " / " + p.resolveActivity(i, 0)+ " " + p.getPackageInfo("com.twitter.android", 0));
    }
}
