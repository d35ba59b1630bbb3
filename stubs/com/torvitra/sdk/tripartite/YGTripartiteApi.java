// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// third-party services. Facebook is not signed in here, so shares and the friend list fail, and the
// picture picker closes without a picture; the storage check asks Android for the real permission.
package com.torvitra.sdk.tripartite;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.torvitra.sdk.entity.GameFacebookFriendEntity;
import com.torvitra.sdk.listener.YGCallBack;

import java.util.List;

public class YGTripartiteApi {

    private static final YGTripartiteApi instance = new YGTripartiteApi();

    public static YGTripartiteApi getInstance() {
        return instance;
    }

    public void goToAppSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public void shareLink(Activity activity, String content, String url, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("not signed in to Facebook"));
    }

    public void sharePhoto(Activity activity, List<SharePhoto> photos, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("not signed in to Facebook"));
    }

    public void getFacebookFriends(Activity activity, YGCallBack<List<GameFacebookFriendEntity>> callBack) {
        callBack.onFail(-1);
    }

    /** True when reading images is allowed; otherwise it asks with requestCode and returns false. */
    public boolean hasStoragePermission(Activity activity, int requestCode) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public void updatePicture(Activity activity, int clipRatio, YGCallBack<String> callBack) {
        callBack.onFail(-1);
    }
}
