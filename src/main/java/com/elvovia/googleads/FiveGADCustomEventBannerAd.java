/*
 * Bridges a Five banner built as a FiveAdCustomLayout into Google Mobile Ads mediation.
 * loadBannerAd turns the ad unit's server parameter into a slot ID, builds a layout sized to the
 * requested banner width, registers this object as both load listener and view-event listener, and
 * starts an async load. The stored load callback takes the first load result only and is then
 * cleared. On success it is swapped for a banner callback that later click and impression events
 * report through. getView hands Google the same layout object that Five loads into, so the view
 * Google shows is the one that receives Five's events.
 */
package com.elvovia.googleads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.FiveAd;
import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdViewEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

/**
 * We define our custom event in order to bridge our SDK into the AdMob SDK.
 */
@Keep
public class FiveGADCustomEventBannerAd extends Adapter implements
        MediationBannerAd, FiveAdLoadListener, FiveAdViewEventListener {

    /**
     * getClass() gives the runtime class name, so a subclass would log under its own name.
     */
    private String TAG = getClass().getName();

    // keep track of the instance variables across invocations of the lifecycle methods.
    private String lateSlotId;
    /**
     * Created in loadBannerAd and also returned by getView as the banner view; it is left unset
     * when the slot check fails.
     */
    @Nullable
    private FiveAdCustomLayout lateFiveAd;
    /**
     * Held only while a load is in flight; onFiveAdLoad and onFiveAdLoadError each clear it after
     * use, so only the first load result reaches Google.
     */
    @Nullable
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback;
    /**
     * Comes from onSuccess, so it stays null until the ad has loaded; click and impression events
     * that arrive before then are dropped.
     */
    @Nullable
    private MediationBannerAdCallback bannerAdCallback;
    /**
     * Cleared by reportAdImpressionIfNeeded, so repeated Five impression events give at most one
     * Google impression per adapter instance.
     */
    private boolean shouldReportAdImpression = true;

    /**
     * Succeeds only if the Five SDK has already been initialized.
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> mediationConfigurations) {
        // No Five setup happens here; the outcome depends only on whether Five was initialized
        // before this call.
        if (FiveAd.isInitialized()) {
            initializationCompleteCallback.onInitializationSucceeded();
        } else {
            initializationCompleteCallback.onInitializationFailed("FiveSDK must be initialized before initializing Google Ads SDK");
        }
    }

    /**
     * Returns the Five Google Ads custom event version.
     */
    @Override
    public VersionInfo getVersionInfo() {
        // The same shared VersionInfo instance is returned by every call.
        return FiveGADAdapterConstants.VersionInfo;
    }

    /**
     * Returns the Five SDK version.
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        return FiveSdkVersion.getSDKVersionInfo();
    }

    /**
     * Null and "" both count as missing. For example, {"FIVE_SLOT_ID":""} parses successfully but
     * yields "", and a JSON array or a decimal such as 1.5 yields null.
     */
    private static boolean isEmptySlotId(@Nullable String slotId) {
        return slotId == null || slotId.length() == 0;
    }

    /**
     * Entry point from the AdMob SDK to load a banner ad.
     */
    public void loadBannerAd(MediationBannerAdConfiguration mediationAdConfiguration, MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {

        String slotId = null;
        // parse returns null when the field is absent or is not a valid JSON value. In that case
        // slotId stays null and the empty check below fails the request. Examples: a raw value of
        // 12345 parses as an Integer and gives "12345"; {"FIVE_SLOT_ID":"abc"} gives "abc".
        FiveGADAdapterServerParameter parsedServerParameter = FiveGADAdapterServerParameter.parse(
                mediationAdConfiguration.getServerParameters().getString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD));
        if (parsedServerParameter != null) {
            slotId = parsedServerParameter.getSlotId();
        }
        if (isEmptySlotId(slotId)) {
            String m = "Missing slotId.";
            Log.e(TAG, m);
            // The failure is reported synchronously and no Five object is created, so the fields
            // keep their earlier values.
            mediationAdLoadCallback.onFailure(new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, FiveGADAdapterConstants.ErrorDomain, m));
            return;
        }

        Context ctx = mediationAdConfiguration.getContext();
        AdSize adSize = mediationAdConfiguration.getAdSize();
        lateSlotId = slotId;
        // The width passed in is the requested AdSize converted to pixels for this context's
        // display.
        lateFiveAd = new FiveAdCustomLayout(ctx, lateSlotId, adSize.getWidthInPixels(ctx));
        // The callback is stored before the listeners are set and the load starts, so a result
        // delivered during loadAdAsync still finds it.
        loadCallback = mediationAdLoadCallback;
        lateFiveAd.setLoadListener(this);
        lateFiveAd.setViewEventListener(this);
        // The result arrives later through onFiveAdLoad or onFiveAdLoadError.
        lateFiveAd.loadAdAsync();
    }

    /**
     * Returns the ad view to the Google Ads SDK.
     */
    @NonNull
    public View getView() {
        return lateFiveAd;
    }

    /**
     * Reports the ad impression to the Google Ads SDK at most once.
     */
    private void reportAdImpressionIfNeeded() {
        // A missing callback does not use up the flag, so an impression that fires before the load
        // succeeds leaves a later impression still reportable.
        if (shouldReportAdImpression && bannerAdCallback != null) {
            shouldReportAdImpression = false;
            bannerAdCallback.reportAdImpression();
        }
    }

    /**
     * Invoked when the ad load succeeds.
     */
    @Override
    public void onFiveAdLoad(@NonNull FiveAdInterface fiveAd) {
        Log.i(TAG, "onFiveAdLoad: slotId=" + lateSlotId);
        if (loadCallback != null) {
            // Passing this makes getView the source of the displayed view. The returned callback
            // is kept for forwarding clicks and impressions.
            bannerAdCallback = loadCallback.onSuccess(this);
            loadCallback = null;
        }
    }

    /**
     * Invoked when the ad load fails.
     */
    @Override
    public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAd, @NonNull FiveAdErrorCode fiveAdErrorCode) {
        String m = "onFiveAdLoadError: slotId=" + lateSlotId + ", errorCode=" + fiveAdErrorCode;
        Log.i(TAG, m);
        if (loadCallback != null) {
            // The Five code is mapped through FiveGADAdapterErrorCode. For example, NO_AD becomes
            // ERROR_CODE_NO_FILL and BAD_SLOT_ID becomes ERROR_CODE_INVALID_REQUEST. The message
            // carries both the slot and the Five code.
            loadCallback.onFailure(new AdError(
                    FiveGADAdapterErrorCode.fromFiveErrorCode(fiveAdErrorCode),
                    FiveGADAdapterConstants.ErrorDomain, m));
            loadCallback = null;
        }
    }

    @Override
    public void onFiveAdViewError(@NonNull FiveAdInterface fiveAd, @NonNull FiveAdErrorCode fiveAdErrorCode) {
        // View errors are only logged; no Google callback is called.
        String m = "onFiveAdViewError: slotId=" + lateSlotId + ", errorCode=" + fiveAdErrorCode;
        Log.i(TAG, m);
    }

    @Override
    public void onFiveAdClick(@NonNull FiveAdInterface fiveAd) {
        Log.i(TAG, "onFiveAdClick: slotId=" + lateSlotId);
        if (bannerAdCallback != null) {
            // One Five click is reported to Google as three events in this order: clicked, opened,
            // then left application.
            bannerAdCallback.reportAdClicked();
            bannerAdCallback.onAdOpened();
            bannerAdCallback.onAdLeftApplication();
        }
    }

    @Override
    public void onFiveAdClose(@NonNull FiveAdInterface fiveAd) {
        // Close, start, pause, resume, view-through, replay, stall and recover are only logged for
        // banners.
        Log.i(TAG, "onFiveAdClose: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdStart(@NonNull FiveAdInterface fiveAd) {
        Log.i(TAG, "onFiveAdStart: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdPause(@NonNull FiveAdInterface fiveAd) {
        Log.i(TAG, "onFiveAdPause: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdResume(@NonNull FiveAdInterface fiveAd) {
        Log.i(TAG, "onFiveAdResume: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdViewThrough(@NonNull FiveAdInterface fiveAd) {
        Log.i(TAG, "onFiveAdViewThrough: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdReplay(@NonNull FiveAdInterface fiveAd) {
        Log.i(TAG, "onFiveAdReplay: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdImpression(@NonNull FiveAdInterface fiveAd) {
        Log.i(TAG, "onFiveAdImpression: slotId=" + lateSlotId);
        // Forwarded through the once-only guard instead of calling the callback directly.
        reportAdImpressionIfNeeded();
    }

    @Override
    public void onFiveAdStall(@NonNull FiveAdInterface fiveAd) {
        Log.i(TAG, "onFiveAdStall: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdRecover(@NonNull FiveAdInterface fiveAd) {
        Log.i(TAG, "onFiveAdRecover: slotId=" + lateSlotId);
    }
}
