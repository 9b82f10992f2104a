package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's full-screen callback (see InterstitialAd). */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
