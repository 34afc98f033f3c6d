// Stand-in for the Five ad SDK's FiveAd: not the real SDK, an ad service reduced to being initialized or not.
package com.elvovia.ad;

import android.content.Context;

public class FiveAd {

    private static boolean initialized;

    /** The app calls this before the Google Mobile Ads SDK starts the adapters. */
    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The SDK's own version, "major.minor.micro". */
    public static String getSdkSemanticVersion() {
        return "2.9.0";
    }
}
