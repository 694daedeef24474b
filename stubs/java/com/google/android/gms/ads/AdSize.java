// Stand-in for the Google Mobile Ads SDK's AdSize: the width asked for, in dp, and a plain banner
// height of 50 dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
