// Stand-in for the Google Mobile Ads SDK's MediationConfiguration: not the real SDK, only the server parameter key the adapters read.
package com.google.android.gms.ads.mediation;

public class MediationConfiguration {

    /** Key of the ad unit's "parameter" text in the server parameters. */
    public static final String CUSTOM_EVENT_SERVER_PARAMETER_FIELD = "parameter";
}
