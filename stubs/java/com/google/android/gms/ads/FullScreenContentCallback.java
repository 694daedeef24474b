// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: the app
// overrides the dismiss call only.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
