/*
 * Bridges a Five interstitial into Google Mobile Ads mediation. loadInterstitialAd requires an
 * Activity context and a non-empty slot ID from the server parameter. It then creates a
 * FiveAdInterstitial, registers this object as load and view-event listener, and loads
 * asynchronously. The first load result resolves the stored load callback. On success, the
 * interstitial callback it returns is used by showAd and by later Five events to report open,
 * fail-to-show, click, close and impression. showAd takes its own Activity and calls show on the
 * interstitial created by the earlier load.
 */
package com.elvovia.googleads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.FiveAd;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdInterstitial;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdViewEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

@Keep
public class FiveGADCustomEventInterstitialAd extends Adapter implements
        MediationInterstitialAd, // the adapter layer needs to implement MediationInterstitialAd.
        FiveAdLoadListener, FiveAdViewEventListener {  // the SDK layer needs to implement FiveAdLoadListener, FiveAdViewEventListener.

    /**
     * Used by log() for every debug message of this adapter.
     */
    private String tag = getClass().getName();

    /**
     * Set only after the slot check passes; only the load-error and view-error messages include
     * it.
     */
    @Nullable
    private String slotId = null;

    /**
     * A new instance is created on each load call; showAd calls show on it.
     */
    @Nullable
    private FiveAdInterstitial interstitial;

    // Used in response to FiveAdLoadListener callbacks.
    @Nullable
    private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback;

    // Used in response to FiveAdViewEventListener callbacks.
    @Nullable
    private MediationInterstitialAdCallback callback;

    // lifecycle entry point for the Google Ads SDK; succeeds only if the Five SDK is already initialized.
    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> mediationConfigurations) {
        // The result depends only on whether Five was initialized before this call; nothing is set
        // up here.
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
        return FiveGADAdapterConstants.VersionInfo;
    }

    /**
     * Returns the Five SDK version.
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        return FiveSdkVersion.getSDKVersionInfo();
    }

    private static boolean isEmptySlotId(@Nullable String slotId) {
        return slotId == null || slotId.length() == 0;
    }

    /**
     * The entry point from the AdMob SDK to load an interstitial ad.
     */
    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
                                   @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {

        // FiveInterstitial needs an activity to load the ad.
        Context ctx = mediationInterstitialAdConfiguration.getContext();
        // The context is checked before the slot is parsed. So a non-Activity context, such as an
        // application context, fails with an invalid-request error even when the slot ID is valid.
        if (!(ctx instanceof Activity)) {
            String m = "failed to load ad: Five interstitial requires an Activity context to load.";
            log(m);
            mediationAdLoadCallback.onFailure(new AdError(
                    AdRequest.ERROR_CODE_INVALID_REQUEST, FiveGADAdapterConstants.ErrorDomain, m));
            return;
        }

        Activity activity = (Activity) ctx;

        String slotId = null;
        // parse returns null for an absent or non-JSON value. Examples: 12345 gives "12345", and
        // {"FIVE_SLOT_ID":"abc"} gives "abc". An empty string or a JSON array ends in the
        // missing-slot failure below.
        FiveGADAdapterServerParameter parsedServerParameter = FiveGADAdapterServerParameter.parse(
                mediationInterstitialAdConfiguration.getServerParameters().getString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD));
        if (parsedServerParameter != null) {
            slotId = parsedServerParameter.getSlotId();
        }
        // If there is a parsing error, treat it as the error code 1: invalid request (mis-configuration).
        if (isEmptySlotId(slotId)) {
            String m = "Missing slotId.";
            log(m);
            mediationAdLoadCallback.onFailure(new AdError(
                    AdRequest.ERROR_CODE_INVALID_REQUEST, FiveGADAdapterConstants.ErrorDomain,  m));
            return;
        }

        // Making async calls into the SDK layer.
        this.slotId = slotId;
        // Stored before the listeners are set and the load starts, so a result delivered during
        // loadAdAsync still reaches it.
        this.loadCallback = mediationAdLoadCallback;
        // The Activity from the load request is used to build the interstitial; showing uses the
        // Activity passed to showAd.
        interstitial = new FiveAdInterstitial(activity, slotId);
        interstitial.setLoadListener(this);
        interstitial.setViewEventListener(this);
        // The outcome comes back through onFiveAdLoad or onFiveAdLoadError.
        interstitial.loadAdAsync();
    }

    @Override
    public void showAd(@NonNull Context ctx) {
        // With no callback yet, meaning the load has not succeeded, a non-Activity context is only
        // logged.
        if (!(ctx instanceof Activity)) {
            String m = "failed to load ad: Five interstitial requires an Activity context to load.";
            log(m);
            if (callback != null) {
                callback.onAdFailedToShow(new AdError(
                        AdRequest.ERROR_CODE_INVALID_REQUEST,  FiveGADAdapterConstants.ErrorDomain, m));
            }
            return;
        }
        Activity activity = (Activity) ctx;
        // The boolean from show decides the report: true gives onAdOpened, and false gives
        // onAdFailedToShow with an internal-error code. Both are skipped when callback is null.
        boolean result = interstitial.show(activity);
        if (callback != null) {
            if (result) {
                callback.onAdOpened();
            } else {
                callback.onAdFailedToShow(new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, FiveGADAdapterConstants.ErrorDomain, "fail to show Five interstitial ad."));
            }
        }
    }

    @Override
    public void onFiveAdLoad(@NonNull FiveAdInterface fiveAd) {
        log("onFiveAdLoad");

        if (loadCallback != null) {
            // Clearing loadCallback right after onSuccess means a second load result from Five is
            // ignored.
            callback = loadCallback.onSuccess(this);
            loadCallback = null;
        }
    }

    @Override
    public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAd, @NonNull FiveAdErrorCode fiveAdErrorCode) {
        String m = "onFiveAdError: slotId=" + slotId + ", errorCode=" + fiveAdErrorCode;
        log(m);
        if (loadCallback != null) {
            // The Five code is mapped through FiveGADAdapterErrorCode, for example NETWORK_ERROR
            // to ERROR_CODE_NETWORK_ERROR, along with a message naming the slot and the code.
            loadCallback.onFailure(new AdError(
                    FiveGADAdapterErrorCode.fromFiveErrorCode(fiveAdErrorCode),
                    FiveGADAdapterConstants.ErrorDomain, m));
            loadCallback = null;
        }
    }

    @Override
    public void onFiveAdViewError(@NonNull FiveAdInterface fiveAd, @NonNull FiveAdErrorCode fiveAdErrorCode) {
        // View errors are only logged; they do not trigger onAdFailedToShow.
        String m = "onFiveAdError: slotId=" + slotId + ", errorCode=" + fiveAdErrorCode;
        log(m);
    }

    @Override
    public void onFiveAdClick(@NonNull FiveAdInterface fiveAd) {
        log("onFiveAdClick");
        if (callback != null) {
            // Only the click is reported here, whereas the banner adapter also reports opened and
            // left application.
            callback.reportAdClicked();
        }
    }

    @Override
    public void onFiveAdClose(@NonNull FiveAdInterface fiveAd) {
        log("onFiveAdClose");
        if (callback != null) {
            // The close is forwarded so Google knows the full-screen ad was dismissed.
            callback.onAdClosed();
        }
    }

    @Override
    public void onFiveAdStart(@NonNull FiveAdInterface fiveAd) {
        // Start, pause, resume, view-through, replay, stall and recover are only logged.
        log("onFiveAdStart");
    }

    @Override
    public void onFiveAdPause(@NonNull FiveAdInterface fiveAd) {
        log("onFiveAdPause");
    }

    @Override
    public void onFiveAdResume(@NonNull FiveAdInterface fiveAd) {
        log("onFiveAdResume");
    }

    @Override
    public void onFiveAdViewThrough(@NonNull FiveAdInterface fiveAd) {
        log("onFiveAdViewThrough");
    }

    @Override
    public void onFiveAdReplay(@NonNull FiveAdInterface fiveAd) {
        log("onFiveAdReplay");
    }

    @Override
    public void onFiveAdImpression(@NonNull FiveAdInterface fiveAd) {
        log("onFiveAdImpression");
        if (callback != null) {
            // There is no once-only guard here, so each Five impression event becomes a Google
            // impression.
            callback.reportAdImpression();
        }
    }

    @Override
    public void onFiveAdStall(@NonNull FiveAdInterface fiveAd) {
        log("onFiveAdStall");
    }

    @Override
    public void onFiveAdRecover(@NonNull FiveAdInterface fiveAd) {
        log("onFiveAdRecover");
    }

    private void log(@NonNull String m) {
        // Logs at debug level, unlike the banner adapter, which logs at info and error levels.
        Log.d(tag, m);
    }
}
