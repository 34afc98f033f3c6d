// Stand-in for the Five ad SDK's FiveAdLoadListener: not the real SDK, the load outcome the adapters receive.
package com.elvovia.ad;

public interface FiveAdLoadListener {

    void onFiveAdLoad(FiveAdInterface ad);

    void onFiveAdLoadError(FiveAdInterface ad, FiveAdErrorCode errorCode);
}
