// Stand-in for the Google Mobile Ads SDK's InitializationCompleteCallback: not the real SDK, only what the adapters call.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {

    void onInitializationSucceeded();

    void onInitializationFailed(String error);
}
