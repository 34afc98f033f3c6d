// Stand-in for the Google Mobile Ads SDK's MediationBannerAd: not the real SDK, only what the banner adapter implements.
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationBannerAd {

    View getView();
}
