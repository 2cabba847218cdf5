/*
 * Runs the session as one Robolectric test, turning each script line into one event: a native
 * message, an activity result, an installed package, a back press, a static library call or a
 * mediation ad load. After every event, report drains the main looper and prints the activities,
 * dialogs and toasts that are new. It also records the latest request code, so a later result line
 * answers that request.
 */
package com.valsalor.example;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Toast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example game's session: starts GameActivity, then plays the file named by -Dmessages= (default
 * example/messages.jsonl) line by line as native code, player, screens and ad mediation would (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * The one activity for the whole run; every event goes to host.get().
     */
    private ActivityController<GameActivity> host;
    /**
     * Request code of the last activity started for result, or -1 before there is any; result
     * lines reuse it.
     */
    private int requestCode = -1;
    /**
     * The last dialog and toast already printed, compared by reference so that each one is printed
     * once.
     */
    private Object lastDialog, lastToast;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        ExampleDevice.setUp();
        // setup() runs create, start and resume, so the library's lifecycle hooks have already run
        // before the first script line.
        host = Robolectric.buildActivity(GameActivity.class).setup();
        report();
        String file = System.getProperty("messages", "example/messages.jsonl");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                System.out.println("> " + line);
                play(new JSONObject(line));
                report();
            }
        }
        // Ends the lifecycle after the script, then reports once more for anything the teardown
        // shows or starts.
        host.pause().stop().destroy();
        report();
    }

    /**
     * Each line is matched by its first known key, in this order; a line that has none of these
     * keys does nothing.
     */
    private void play(JSONObject line) throws Exception {
        GameActivity activity = host.get();
        if (line.has("message")) {
            NativeGame.send(line.getString("message"), line.optJSONObject("params"));
        } else if (line.has("result")) {
            Intent data = new Intent();
            JSONObject extras = line.has("extras") ? line.getJSONObject("extras") : new JSONObject();
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = extras.get(key);
                // Only ints and booleans keep their type; other values, such as longs or doubles,
                // become strings. For example {"RESPONSE_CODE":0} becomes an int extra of 0.
                if (value instanceof Integer) {
                    data.putExtra(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    data.putExtra(key, (Boolean) value);
                } else {
                    data.putExtra(key, value.toString());
                }
            }
            // Answers the last start for result that report saw; if there has been none yet, the
            // request code is -1.
            activity.onActivityResult(requestCode, line.getInt("result"), data);
        } else if (line.has("install")) {
            PackageInfo app = new PackageInfo();
            app.packageName = line.getString("install");
            shadowOf(activity.getPackageManager()).installPackage(app);
        } else if (line.has("back")) {
            activity.onBackPressed();
        } else if (line.has("static")) {
            // Only the first two dot-separated parts are used: the first names the class under
            // com.valsalor.lib and the second names the method.
            String[] name = line.getString("static").split("\\.");
            JSONArray args = line.optJSONArray("args");
            Object[] values = new Object[args == null ? 0 : args.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = args.get(i);
            }
            // Every public method with that name and argument count is invoked statically with the
            // raw JSON values, so all overloads of equal arity run.
            for (Method m : Class.forName("com.valsalor.lib." + name[0]).getMethods()) {
                if (m.getName().equals(name[1]) && m.getParameterCount() == values.length) {
                    System.out.println("native: " + line.getString("static") + Arrays.toString(values) + " = " + m.invoke(null, values));
                }
            }
        } else if (line.has("customEvent")) {
            Object event = Class.forName(line.getString("customEvent")).newInstance();
            // A parameter key selects requestInterstitialAd, whose listener is its first
            // parameter; otherwise loadInterstitial is used, whose listener comes after the
            // context.
            boolean admob = line.has("parameter");
            Method load = method(event, admob ? "requestInterstitialAd" : "loadInterstitial");
            Class<?> type = load.getParameterTypes()[admob ? 0 : 1];
            Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                    // equals, hashCode and toString go to the handler itself, so the proxy behaves
                    // as an ordinary object; every other callback is printed and returns null.
                    if (m.getDeclaringClass() == Object.class) {
                        return m.invoke(this, args);
                    }
                    System.out.println("mediation listener: " + m.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }
            });
            if (admob) {
                load.invoke(event, listener, activity, "ExampleGame", line.getString("parameter"), null, null);
            } else {
                // Server extras are copied as strings; the local extras map is always empty.
                Map<String, String> serverExtras = new HashMap<String, String>();
                JSONObject extras = line.getJSONObject("serverExtras");
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    serverExtras.put(key, extras.getString(key));
                }
                load.invoke(event, activity, listener, new HashMap<String, Object>(), serverExtras);
            }
            // Reports what loading produced before showing the ad, so the output of loading and of
            // showing stays apart.
            report();
            method(event, "showInterstitial").invoke(event);
        }
    }

    /** Runs the main looper until idle, also after background work, and prints what the library started or showed. */
    private void report() throws InterruptedException {
        // Idles once, waits 100 ms for background threads to post their work, then idles again to
        // run that work.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity screen = shadowOf(host.get());
        LinkedList<ShadowActivity.IntentForResult> started = new LinkedList<ShadowActivity.IntentForResult>();
        // Drains the queue of activities started for result; addFirst reverses the order in which
        // the shadow hands them out.
        for (ShadowActivity.IntentForResult next; (next = screen.getNextStartedActivityForResult()) != null; ) {
            started.addFirst(next);
        }
        for (ShadowActivity.IntentForResult next : started) {
            // A negative request code marks a plain start, and in that case the previous code is
            // kept.
            requestCode = next.requestCode >= 0 ? next.requestCode : requestCode;
            System.out.println("library started: " + next.intent + " " + next.intent.getExtras()
                    + (next.requestCode >= 0 ? " for result " + next.requestCode : ""));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The named method of the object's class or a superclass, callable even when protected. */
    private static Method method(Object object, String name) {
        // Walks from the object's class up through its superclasses and takes the first declared
        // method with the name, whatever its parameters.
        for (Class<?> c = object.getClass(); ; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
    }
}
