package com.elvovia.googleads;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdErrorCode;
import com.google.android.gms.ads.AdRequest;

public class FiveGADAdapterErrorCode {

    /**
     * Maps a Five SDK error to an AdRequest error code so the Google Ads SDK can classify the
     * failure. Any value not listed here falls back to ERROR_CODE_INTERNAL_ERROR.
     */
    public static int fromFiveErrorCode(@NonNull FiveAdErrorCode fiveAdErrorCode) {
        switch (fiveAdErrorCode) {
            case INTERNAL_ERROR:
            case INVALID_STATE:
            case STORAGE_ERROR:
            case PLAYER_ERROR:
                // error occurred inside the SDK.
                return AdRequest.ERROR_CODE_INTERNAL_ERROR;
            case BAD_SLOT_ID:
            case BAD_APP_ID:
                // configuration error, e.g. the app ID or slot ID isn't valid.
                return AdRequest.ERROR_CODE_INVALID_REQUEST;
            case NETWORK_ERROR:
                // communication error with the ad server.
                return AdRequest.ERROR_CODE_NETWORK_ERROR;
            case NO_AD:
            // SUPPRESSED is reported as no fill, the same as NO_AD.
            case SUPPRESSED:
                // No ad fill.
                return AdRequest.ERROR_CODE_NO_FILL;
            default:
                return AdRequest.ERROR_CODE_INTERNAL_ERROR;
        }
    }
}
