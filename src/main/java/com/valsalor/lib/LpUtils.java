/*
 * Singleton of device helpers: a native setup hook, checks for installed apps and network, Twitter
 * sharing with a browser fallback, clearing saved preferences, and a rating dialog. Every method
 * except getInstance goes through ValsaLor.getActivity(), so the activity must be set before any
 * of them is called.
 */
package com.valsalor.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.valsalor.ndkwrapper.AndroidNDKHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LpUtils {
    private static LpUtils instance = null;

    public static LpUtils getInstance() {
        if (instance == null) {
            instance = new LpUtils();
        }

        return instance;
    }

    /**
     * Implemented in a loaded native library. setUpPC passes it the current activity and ignores
     * its own argument.
     */
    public native void setUpFromJNI(Activity activity);

    public void setUpPC(JSONObject jsonObj) {
        this.setUpFromJNI(ValsaLor.getActivity());
    }


    /**
     * uri is treated as a package name. getPackageInfo throws NameNotFoundException for an absent
     * package, and that is the only false result.
     */
    public static boolean isAppInstalled(String uri) {
        PackageManager pm = ValsaLor.getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * A null active network counts as offline. This needs ValsaLor's activity to be set.
     */
    public static boolean isNetworkAvailable() {
        // Requires the activity because the ConnectivityManager is obtained from it.
        ConnectivityManager cm = (ConnectivityManager) ValsaLor.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private LpUtils() {
        AndroidNDKHelper.SetNDKReceiver(this);
    }

    /**
     * jsonObj is ignored and the text is fixed. When the explicit Twitter activity cannot start,
     * startActivity throws and the web compose page opens instead.
     */
    public void shareIntend(JSONObject jsonObj) {
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
        try {
            tweetIntent.putExtra(Intent.EXTRA_TEXT, "Your message to post");
            ValsaLor.getActivity().startActivity(tweetIntent);
        } catch (Exception ex) {

            Log.e("In Exception", "Comes here");
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, "Your message to post");
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://mobile.twitter.com/compose/tweet"));

            ValsaLor.getActivity().startActivity(i);
        }
    }


    /**
     * "image" (a file path) and "text" are both required. The app path attaches the file as a file
     * Uri. The browser fallback carries only the text, so the image is dropped there.
     */
    public void shareTwitter(JSONObject jsonObj) throws UnsupportedEncodingException, JSONException {

        String imagePathString = jsonObj.getString("image");
        String messageText = jsonObj.getString("text");

        File myImageFileLocation = new File(imagePathString);
        Uri myImageFileUri = Uri.fromFile(myImageFileLocation);

        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setClassName("com.twitter.android",
                    "com.twitter.android.composer.ComposerActivity");

            shareIntent.putExtra(Intent.EXTRA_TEXT, messageText);
            shareIntent.putExtra(Intent.EXTRA_STREAM, myImageFileUri);
            shareIntent.setType("image/*");

            ValsaLor.getActivity().startActivity(shareIntent);
        } catch (Exception ex) {
            // The text is URL-encoded as UTF-8 before it goes into the query. For example, "hi
            // there!" becomes "hi+there%21".
            String text = String.format("https://twitter.com/intent/tweet?text=%s",
                    URLEncoder.encode(messageText, "UTF-8"));


            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
            ValsaLor.getActivity().startActivity(intent2);
        }


    }

    /**
     * jsonObj is ignored. clear followed by commit removes every key in that preferences file and
     * writes synchronously before returning.
     */
    public void deleteAllLocalData(JSONObject jsonObj) {
        SharedPreferences prefs = ValsaLor.getActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
        LpLog.e("LpUtils","delete all local data roi nha");
    }

    /**
     * "title" and "message" are required. Ok opens this app's own store page, or only closes the
     * dialog when no store app is installed; Cancel only closes the dialog.
     */
    public void rateAlert(JSONObject jsonObj) throws JSONException {
        String title = jsonObj.getString("title");
        String message = jsonObj.getString("message");

        AlertDialog.Builder builder = new AlertDialog.Builder(ValsaLor.getActivity());
        builder.setMessage(message)
                .setTitle(title);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ValsaLor.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Uri uri = Uri.parse("market://details?id=" + ValsaLor.getActivity().getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);

                        try {
                            ValsaLor.getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LpLog.e("LpUtils", "no store app for " + uri);
                        }
                    }
                });

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
