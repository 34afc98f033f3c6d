// Stand-in for the Google Mobile Ads SDK's MediationRewardedAdCallback: not the real SDK, only what the rewarded adapter calls.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {

    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdFailedToShow(AdError adError);

    void onAdClosed();

    void onUserEarnedReward(RewardItem rewardItem);

    void onVideoStart();

    void onVideoComplete();
}
