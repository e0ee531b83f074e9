// Stand-in for the ad SDK's banner view (the SDK is not served): an empty view that shows no ad.
package com.bjmwxx.gjrqmw224517;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerType(String bannerType) {
    }

    public void setBannerAnimation(String animation) {
    }

    public void showMRinInApp(boolean show) {
    }

    public void setNewAdListener(AdListener listener) {
    }

    public void loadAd() {
    }
}
