// Stand-in for the Google Mobile Ads SDK's MediationBannerAdCallback: not the real SDK, only what the banner adapter calls.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback {

    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdLeftApplication();
}
