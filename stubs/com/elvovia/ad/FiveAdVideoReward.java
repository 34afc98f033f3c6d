// Stand-in for the Five ad SDK's FiveAdVideoReward: not the real SDK, a rewarded video ad that plays nothing.
package com.elvovia.ad;

import android.app.Activity;

public class FiveAdVideoReward extends FiveAdLoader {

    public FiveAdVideoReward(Activity activity, String slotId) {
    }

    /** Returns true when the ad was loaded and is shown. */
    public boolean show(Activity activity) {
        return show();
    }
}
