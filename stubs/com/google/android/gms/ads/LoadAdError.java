package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's load error (see InterstitialAd). */
public class LoadAdError extends AdError {
}
