// Stand-in for the Google Mobile Ads SDK's AdError: a plain class, as the app
// only receives it.
package com.google.android.gms.ads;

public class AdError {
}
