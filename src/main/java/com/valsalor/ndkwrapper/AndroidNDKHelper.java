/*
 * Routes JSON messages between native code and the registered Java receivers. Native calls
 * RecieveCppMessage, which posts the text to the main looper. dispatch then parses the method name
 * and optional params and, by reflection, calls every receiver that has a public method of that
 * name taking a JSONObject or nothing. Java sends the other way through SendMessageWithParameters,
 * which builds the same two-key envelope and hands it to the native handler. The receiver list is
 * the only shared state, and a receiver must be registered before a message for it is dispatched.
 */
package com.valsalor.ndkwrapper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the game's native code and the Java receivers. Every receiver registers itself
 * once; a message from native names a public method and carries its JSON parameters.
 */
public class AndroidNDKHelper {
    private static final String logTag = "AndroidNDKHelper";
    private static final String METHOD_NAME = "calling_method_name";
    private static final String METHOD_PARAMS = "calling_method_params";

    /**
     * Copy-on-write, so dispatch iterates a snapshot: a receiver registered during a dispatch
     * neither throws nor joins that dispatch.
     */
    private static final CopyOnWriteArrayList<Object> receivers = new CopyOnWriteArrayList<Object>();

    /**
     * Implemented by the game's native library, which must be loaded before a message is sent.
     */
    private static native void CPPNativeCallHandler(String json);

    public static void SetNDKReceiver(Object receiver) {
        // addIfAbsent compares with equals, so registering the same receiver twice still gives one
        // call per message.
        receivers.addIfAbsent(receiver);
    }

    /**
     * The entry for native code. json is {"calling_method_name": NAME, "calling_method_params": {...}};
     * the call runs on the main thread.
     */
    public static void RecieveCppMessage(final String json) {
        // Posting lets native code call from any thread; messages then run later on the main
        // thread, in posting order.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dispatch(json);
            }
        });
    }

    private static void dispatch(String json) {
        String name;
        JSONObject params;
        try {
            JSONObject message = new JSONObject(json);
            name = message.getString(METHOD_NAME);
            // optJSONObject gives null when params are absent or not an object, and one-argument
            // methods receive that null; {"calling_method_name":"foo"} calls foo(null).
            params = message.optJSONObject(METHOD_PARAMS);
        } catch (JSONException e) {
            Log.e(logTag, "Bad message " + json, e);
            return;
        }

        boolean found = false;
        for (Object receiver : receivers) {
            Method method = null;
            boolean withParams = true;
            try {
                // getMethod sees only public methods, inherited ones included, and the JSONObject
                // form wins when both forms exist.
                method = receiver.getClass().getMethod(name, JSONObject.class);
            } catch (NoSuchMethodException e) {
                try {
                    method = receiver.getClass().getMethod(name);
                    withParams = false;
                } catch (NoSuchMethodException e2) {
                    // A receiver with neither form is skipped, and the remaining receivers are
                    // still tried.
                    continue;
                }
            }
            // Every receiver with a matching method is called, not only the first.
            found = true;
            try {
                if (withParams) {
                    method.invoke(receiver, params);
                } else {
                    method.invoke(receiver);
                }
            } catch (InvocationTargetException e) {
                // The method's own exception is logged unwrapped and does not stop the remaining
                // receivers.
                Log.e(logTag, name + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                Log.e(logTag, name + " is not accessible", e);
            }
        }
        if (!found) {
            Log.e(logTag, "No receiver has " + name);
        }
    }

    /**
     * Sends name and params (which may be null) to native as one JSON text.
     */
    public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
        JSONObject message = new JSONObject();
        try {
            message.put(METHOD_NAME, methodToCall);
            // With null params the key is left out, so the envelope carries only the method name.
            if (paramList != null) {
                message.put(METHOD_PARAMS, paramList);
            }
        } catch (JSONException e) {
            Log.e(logTag, "Cannot send " + methodToCall, e);
            return;
        }
        CPPNativeCallHandler(message.toString());
    }
}
