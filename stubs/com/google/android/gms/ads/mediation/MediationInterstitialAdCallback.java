// Stand-in for the Google Mobile Ads SDK's MediationInterstitialAdCallback: not the real SDK, only what the interstitial adapter calls.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialAdCallback {

    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdFailedToShow(AdError adError);

    void onAdClosed();
}
