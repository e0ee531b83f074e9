// Stand-in for the Facebook SDK (sign-in bound; this workplace must not reach Facebook's servers):
// initialising it queues no request.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
