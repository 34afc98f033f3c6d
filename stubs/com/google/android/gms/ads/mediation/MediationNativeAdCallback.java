// Stand-in for the Google Mobile Ads SDK's MediationNativeAdCallback: not the real SDK, only what the native adapter calls.
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback {

    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdLeftApplication();
}
