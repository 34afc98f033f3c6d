// Stand-in for the Google Mobile Ads SDK's MediationAdLoadCallback: not the real SDK, only what the adapters call.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

/**
 * Receives one load outcome: onSuccess with the loaded ad, which returns the callback for the ad's
 * later events, or onFailure.
 */
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {

    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(AdError adError);
}
