// Stand-in for the ad SDK's entry point (the SDK is not served): it starts no ad.
package com.bjmwxx.gjrqmw224517;

import android.app.Activity;

public class Main {
    public Main(Activity activity) {
    }

    public void start360BannerAd(Activity activity) {
    }

    public void startInterstitialAd(AdConfig.AdType adType) {
    }
}
