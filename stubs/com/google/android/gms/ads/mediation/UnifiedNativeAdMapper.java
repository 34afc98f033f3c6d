// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdMapper: not the real SDK, the native ad's elements as the host reads them.
package com.google.android.gms.ads.mediation;

import android.view.View;

/**
 * Concrete here, while the SDK's mapper is abstract; this stub also lacks images, icon, rating and
 * extras, and the handleClick, recordImpression and trackViews hooks.
 */
public class UnifiedNativeAdMapper {

    private String headline;
    private String body;
    private String callToAction;
    private String advertiser;
    private View mediaView;
    private boolean hasVideoContent;
    private boolean overrideClickHandling;
    private boolean overrideImpressionRecording;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    public void setHasVideoContent(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    /** True when the adapter reports clicks itself, so the host doesn't. */
    public boolean getOverrideClickHandling() {
        return overrideClickHandling;
    }

    public void setOverrideClickHandling(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
    }

    /** True when the adapter reports impressions itself, so the host doesn't. */
    public boolean getOverrideImpressionRecording() {
        return overrideImpressionRecording;
    }

    public void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }
}
