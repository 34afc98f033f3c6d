/*
 * Bridges a Five native ad into Google Mobile Ads mediation as an Adapter. loadNativeAd takes the
 * slot id from the server parameter string and takes a video view width from the mediation extras,
 * falling back to a server parameter value. It then builds a FiveAdNative and a mapper around it,
 * registers this instance as both load listener and view-event listener, and starts an
 * asynchronous load. A successful load fills the mapper and hands it to the stored load callback,
 * and the MediationNativeAdCallback that comes back then receives click and impression reports.
 * Only the first load success or error is forwarded, because the load callback is cleared after
 * either one.
 */
package com.elvovia.googleads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.FiveAd;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdNative;
import com.elvovia.ad.FiveAdViewEventListener;
import com.elvovia.googleads.nativead.FiveGADUnifiedNativeAdMapper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

@Keep
public class FiveGADCustomEventNativeAd extends Adapter implements FiveAdLoadListener, FiveAdViewEventListener {

    /** ネイティブ広告の動画サイズの指定に使うextraのキー */
    @Deprecated
    public static class ExtraKey {
        /**
         * Public alias of the adapter constant that loadNativeAd uses as the mediation extras key
         * for the video view width.
         */
        public static final String VideoViewWidth = FiveGADAdapterConstants.VideoViewWidthKey;
    }

    private static final String TAG = FiveGADCustomEventNativeAd.class.getSimpleName();

    /**
     * Looked up in the parsed server parameter only when the extras do not supply a positive
     * width.
     */
    private static final String SERVER_PARAMETER_KEY_VIDEO_VIEW_WIDTH = "FIVE_VIDEO_VIEW_WIDTH";
    // サーバーサイドパラメータもなければデフォルト値に
    private static final int DEFAULT_VIDEO_VIEW_WIDTH = 0;

    /**
     * Set only after the slot id check passes in loadNativeAd; the listener callbacks use it only
     * in log messages.
     */
    private String lateSlotId;
    private FiveAdNative lateFiveAdNative;
    /**
     * Held from loadNativeAd until the first load success or error and then nulled, so a later
     * load event cannot report a second outcome to Google.
     */
    @Nullable private MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> loadCallback;
    /**
     * Stays null until onSuccess returns it, so clicks and impressions that arrive before a
     * successful load are only logged.
     */
    @Nullable private MediationNativeAdCallback callback;
    /**
     * Wraps the same FiveAdNative that is loaded; onFiveAdLoad fills its elements before it is
     * passed to onSuccess.
     */
    private FiveGADUnifiedNativeAdMapper lateMapper;

    /** インプレッションを既に発火済みかどうか */
    private boolean isImpressed = false;


    @Override
    public void initialize(
            Context context, InitializationCompleteCallback initializationCompleteCallback,
            List<MediationConfiguration> list
    ) {
        // Reports success only if the Five SDK is already initialized; this method never
        // initializes it, so the app must set up Five before Google initializes its adapters.
        if (FiveAd.isInitialized()) {
            initializationCompleteCallback.onInitializationSucceeded();
        } else {
            initializationCompleteCallback.onInitializationFailed(
                    "FiveSDK must be initialized before initializing Google Ads SDK") ;
        }
    }

    /**
     * Googleの広告SDKでGADCustomEventNativeAdを登録するクラスのバージョンです。FiveSDKのバージョンとは同一ではありません。
     */
    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        return FiveGADAdapterConstants.VersionInfo;
    }

    /**
     * FiveSDKのバージョンです。 Googleの広告SDKでGADCustomEventNativeAdを登録するクラスのバージョンとは同一ではありません。
     * @return FiveSDKのバージョン
     */
    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        return FiveSdkVersion.getSDKVersionInfo();
    }

    /**
     * Treats null and "" the same, so a missing or unparseable server parameter and a parameter
     * with no slot id all fail the same way.
     */
    private static boolean isEmptySlotId(@Nullable String slotId) {
        return slotId == null || slotId.length() == 0;
    }

    @Override
    public void loadNativeAd(
            MediationNativeAdConfiguration mediationNativeAdConfiguration,
            MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback
    ) {
        Context context = mediationNativeAdConfiguration.getContext();

        Bundle extras = mediationNativeAdConfiguration.getMediationExtras();
        // getInt returns DEFAULT_VIDEO_VIEW_WIDTH when the key is absent, and that value then
        // counts as "not given" in the checks below.
        int videoViewWidthFromExtra = extras.getInt(ExtraKey.VideoViewWidth, DEFAULT_VIDEO_VIEW_WIDTH);

        String slotId = null;
        // サーバーパラメータを展開する
        String parameter = mediationNativeAdConfiguration.getServerParameters().getString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD);
        // parse may return null, in which case slotId stays null and the request fails at the
        // empty-slot check.
        FiveGADAdapterServerParameter serverParameter = FiveGADAdapterServerParameter.parse(parameter);
        int videoViewWidth = videoViewWidthFromExtra;
        if (serverParameter != null) {
            slotId = serverParameter.getSlotId();
            // A positive extras width takes precedence: extras 320 with server value 640 gives
            // 320, while extras absent (0) with server value 640 gives 640.
            if (videoViewWidth <= 0) {
                // extraから取れなければサーバーサイドパラメータで
                videoViewWidth = serverParameter.getNumberForKey(SERVER_PARAMETER_KEY_VIDEO_VIEW_WIDTH, DEFAULT_VIDEO_VIEW_WIDTH);
            }
        }
        if (isEmptySlotId(slotId)) {
            // SlotIdが空ならエラー
            String message = "Missing slotId.";
            Log.e(TAG, message);
            // Failure is reported synchronously before any field is set, so no ad object or
            // listeners exist for this request.
            mediationAdLoadCallback.onFailure(new AdError(
                    AdRequest.ERROR_CODE_INVALID_REQUEST, FiveGADAdapterConstants.ErrorDomain, message));
            return;
        }

        if (videoViewWidth <= 0) {
            // 指定なければデフォルト値を使う
            videoViewWidth = DEFAULT_VIDEO_VIEW_WIDTH;
        }

        this.lateSlotId = slotId;
        this.lateFiveAdNative = new FiveAdNative(context, this.lateSlotId, videoViewWidth);
        this.loadCallback = mediationAdLoadCallback;
        this.lateMapper = new FiveGADUnifiedNativeAdMapper(this.lateFiveAdNative);

        // リスナの登録
        this.lateFiveAdNative.setLoadListener(this);
        this.lateFiveAdNative.setViewEventListener(this);

        this.lateFiveAdNative.loadAdAsync();
    }

    @Override
    public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdLoad: slotId=" + lateSlotId);

        // ネイティブ広告の要素をマッピングする
        lateMapper.mappingElements();

        // 読み込み成功を通知する
        if (loadCallback != null) {
            // Keeps the returned ad callback for later click and impression events, then drops the
            // load callback so that only one outcome is reported.
            this.callback = loadCallback.onSuccess(lateMapper);
            loadCallback = null;
        }
    }

    @Override
    public void onFiveAdLoadError(
            @NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode errorCode) {
        String message = "onFiveAdError: slotId=" + lateSlotId + ", errorCode=" + errorCode;
        Log.i(TAG, message);

        // ロード失敗を通知する
        if (loadCallback == null) {
            Log.e(TAG, "Loaded ad failed to show.");
        } else {
            loadCallback.onFailure(new AdError(
                    FiveGADAdapterErrorCode.fromFiveErrorCode(errorCode),
                    FiveGADAdapterConstants.ErrorDomain, message));
            // 以降はloadはこのインスタンスは使えない
            loadCallback = null;
        }
    }

    @Override
    public void onFiveAdViewError(
            @NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode errorCode) {
        // View errors are logged only and are not forwarded to the Google callback.
        Log.i(TAG, "onFiveAdError: slotId=" + lateSlotId + ", errorCode=" + errorCode);
    }

    @Override
    public void onFiveAdClick(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdClick: slotId=" + lateSlotId);
        // A single click is forwarded as three events in this order: clicked, opened, left
        // application.
        if ( callback != null ) {
            callback.reportAdClicked();
            callback.onAdOpened();
            callback.onAdLeftApplication();
        }
    }

    @Override
    public void onFiveAdClose(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdClose: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdStart(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdStart: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdPause(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdPause: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdResume(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdResume: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdViewThrough(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdViewThrough: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdReplay(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdReplay: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdImpression(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdImpression: slotId=" + lateSlotId);
        // Routed through logImpression so that Google sees at most one impression per adapter
        // instance.
        logImpression();
    }

    @Override
    public void onFiveAdStall(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdStall: slotId=" + lateSlotId);
    }

    @Override
    public void onFiveAdRecover(@NonNull FiveAdInterface fiveAdInterface) {
        Log.i(TAG, "onFiveAdRecover: slotId=" + lateSlotId);
    }

    /**
     * インプレッションを一度だけ通知する。
     */
    private void logImpression() {
        // If callback is still null, isImpressed stays false, so an impression received before
        // load success is not remembered and a later one can still be reported.
        if (!isImpressed && callback != null) {
            isImpressed = true;
            callback.reportAdImpression();
        }
    }
}
