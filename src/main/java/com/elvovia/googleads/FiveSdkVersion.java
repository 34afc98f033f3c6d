/*
 * Turns the Five SDK's dotted version text into the VersionInfo that the Google Mobile Ads SDK
 * asks for.
 */
package com.elvovia.googleads;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAd;
import com.google.android.gms.ads.mediation.VersionInfo;

public class FiveSdkVersion {

    /**
     * Returns the Five SDK's own version, read from its "major.minor.micro" version string.
     */
    @NonNull
    public static VersionInfo getSDKVersionInfo() {
        // split takes a regex, so the dot is escaped. Fewer than three parts, or a part that is
        // not a number, throws; "2.9.0" gives 2, 9, 0.
        String[] parts = FiveAd.getSdkSemanticVersion().split("\\.");
        return new VersionInfo(
                Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }
}
