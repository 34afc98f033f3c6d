// Stand-in for the Google Mobile Ads SDK's MediationInterstitialAd: not the real SDK, only what the interstitial adapter implements.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {

    void showAd(Context context);
}
