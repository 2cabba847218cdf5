/* Stand-in for the Facebook SDK's ShareDialog: starts the Facebook app's share screen
 * for a result; OK answers the post id from the extras' "postId". */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xFB01;
    public static final String FACEBOOK_APP = "com.facebook.katana";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /** Whether the Facebook app, which shows the share screen, is installed. */
    public boolean canShow(Class<?> contentType) {
        // Only checks that the Facebook app is installed and ignores contentType, where the SDK
        // weighs the content type and can fall back to the web for links.
        try {
            activity.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.i("Facebook", "cannot show share dialog for " + contentType.getSimpleName());
            return false;
        }
    }

    public void show(ShareLinkContent content) {
        start(new Intent(Intent.ACTION_SEND)
                .putExtra("contentUrl", String.valueOf(content.contentUrl))
                .putExtra("title", content.title)
                .putExtra("imageUrl", String.valueOf(content.imageUrl))
                .putExtra("description", content.description));
    }

    public void show(SharePhotoContent content) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (SharePhoto photo : content.photos) {
            bitmaps.add(photo.bitmap);
        }
        start(new Intent(Intent.ACTION_SEND).putParcelableArrayListExtra("photos", bitmaps));
    }

    private void start(Intent intent) {
        Log.i("Facebook", "share " + intent.getExtras());
        activity.startActivityForResult(intent.setPackage(FACEBOOK_APP), REQUEST_CODE);
    }
}
