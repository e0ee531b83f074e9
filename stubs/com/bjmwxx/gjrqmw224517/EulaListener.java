// Stand-in for the ad SDK's EULA listener (the SDK is not served).
package com.bjmwxx.gjrqmw224517;

public interface EulaListener {
    void optinResult(boolean accepted);

    void showingEula();
}
