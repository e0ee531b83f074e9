// Stand-in for the ad SDK's listener (the SDK is not served): the callbacks the app implements.
package com.bjmwxx.gjrqmw224517;

public interface AdListener {
    void onAdCached(AdConfig.AdType adType);

    void onIntegrationError(String errorMessage);

    void onAdError(String error);

    void noAdListener();

    void onAdShowing();

    void onAdClosed();

    void onAdLoadingListener();

    void onAdLoadedListener();

    void onCloseListener();

    void onAdExpandedListner();

    void onAdClickedListener();
}
