package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's error (see InterstitialAd). */
public class AdError {
}
