// Stand-in for the ad SDK's configuration (the SDK is not served): it takes the settings and keeps none.
package com.bjmwxx.gjrqmw224517;

public class AdConfig {
    public enum AdType { smartwall }

    public enum EulaLanguage { ENGLISH }

    public static void setAppId(int appId) {
    }

    public static void setApiKey(String apiKey) {
    }

    public static void setAdListener(AdListener listener) {
    }

    public static void setEulaListener(EulaListener listener) {
    }

    public static void setCachingEnabled(boolean enabled) {
    }

    public static void setPlacementId(int placementId) {
    }

    public static void setEulaLanguage(EulaLanguage language) {
    }
}
