// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: the app
// overrides the dismiss and failed-to-show calls.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
