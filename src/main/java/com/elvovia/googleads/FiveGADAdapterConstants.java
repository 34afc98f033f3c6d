package com.elvovia.googleads;

import com.google.android.gms.ads.mediation.VersionInfo;

public class FiveGADAdapterConstants {

    /**
     * Instance shared by all four adapters and returned as is from getVersionInfo.
     */
    public static VersionInfo VersionInfo = new VersionInfo(1, 5, 0);
    /**
     * Must stay below VersionInfo because it is built from it: (1, 5, 0) gives "1.5.0".
     */
    public static String VersionString = VersionInfo.getMajorVersion() + "." + VersionInfo.getMinorVersion() + "." + VersionInfo.getMicroVersion();

    public static String VideoViewWidthKey = "com.elvovia.googleads.FIVE_VIDEO_VIEW_WIDTH";

    public static String ErrorDomain = "com.elvovia.googleads";
}
