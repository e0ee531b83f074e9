// Stand-in for the Facebook SDK's share dialog (sign-in bound; this workplace must not reach
// Facebook's servers): show() hands nothing on and logs the content it was given.
package com.facebook.share.widget;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    private static final String TAG = "ShareDialog";

    public ShareDialog(Fragment fragment) {
    }

    public void show(ShareLinkContent content) {
        Log.i(TAG, "share: " + content);
    }
}
