/*
 * Wraps a loaded FiveAdNative so the Google Mobile Ads SDK can show it as a native ad.
 * mappingElements copies the ad's title, description, button text, advertiser name and main view
 * into the mapper's fields.
 */
package com.elvovia.googleads.nativead;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdNative;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

/**
 * Hands a loaded FiveAdNative's elements to the Google Ads SDK.
 */
public class FiveGADUnifiedNativeAdMapper extends UnifiedNativeAdMapper {

    private final FiveAdNative fiveAdNative;

    public FiveGADUnifiedNativeAdMapper(@NonNull FiveAdNative fiveAdNative) {
        this.fiveAdNative = fiveAdNative;
    }

    /**
     * Copies the ad's texts and main view. Call it once the ad is loaded.
     */
    public void mappingElements() {
        setHeadline(fiveAdNative.getAdTitle());
        setBody(fiveAdNative.getDescriptionText());
        setCallToAction(fiveAdNative.getButtonText());
        setAdvertiser(fiveAdNative.getAdvertiserName());
        setMediaView(fiveAdNative.getAdMainView());
        // Video content is reported for every ad, whatever the Five ad actually holds.
        setHasVideoContent(true);
        // FiveGADCustomEventNativeAd reports clicks and impressions itself.
        setOverrideClickHandling(true);
        setOverrideImpressionRecording(true);
    }
}
