// Stand-in for the Google Mobile Ads SDK's MediationRewardedAd: not the real SDK, only what the rewarded adapter implements.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {

    void showAd(Context context);
}
