// Stand-in for the Five ad SDK's FiveAdInterstitial: not the real SDK, an interstitial ad that plays nothing.
package com.elvovia.ad;

import android.app.Activity;

public class FiveAdInterstitial extends FiveAdLoader {

    public FiveAdInterstitial(Activity activity, String slotId) {
    }

    /** Returns true when the ad was loaded and is shown. */
    public boolean show(Activity activity) {
        return show();
    }
}
