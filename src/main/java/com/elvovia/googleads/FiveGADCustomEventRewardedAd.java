/*
 * Bridges a Five video reward ad into Google Mobile Ads mediation, acting both as the Adapter and
 * as the MediationRewardedAd it hands back. loadRewardedAd requires an Activity context and a slot
 * id from the server parameter. It then creates the reward ad with this instance as load listener
 * and view listener and starts an asynchronous load. On success this instance is returned through
 * the load callback, and the MediationRewardedAdCallback received in return is kept. showAd then
 * displays the ad, and the later view events (start, impression, click, view-through, close, view
 * errors) are forwarded to that callback. showAd and onFiveAdClose use the reward object created
 * in loadRewardedAd, so a successful load must come first.
 */
package com.elvovia.googleads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAd;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdState;
import com.elvovia.ad.FiveAdVideoReward;
import com.elvovia.ad.FiveAdViewEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.List;

@Keep
public class FiveGADCustomEventRewardedAd
        extends Adapter
        implements MediationRewardedAd, FiveAdLoadListener, FiveAdViewEventListener {

    /**
     * Replaced in loadRewardedAd with the class name plus "#" and the slot id, so log lines from a
     * valid request name the slot; before that it is the plain class name.
     */
    private String tag = this.getClass().getName();

    /**
     * Created in loadRewardedAd; showAd displays it and onFiveAdClose reads its state to decide on
     * the reward.
     */
    private FiveAdVideoReward reward;
    // ad request に対するコールバック
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback;
    // ad が視聴者に対して見えるようになった時に使われる
    private MediationRewardedAdCallback callback;

    /**
     * Succeeds only if the Five SDK was initialized beforehand; this adapter never initializes it
     * itself.
     */
    @Override
    public void initialize(
            Context context,
            InitializationCompleteCallback initializationCompleteCallback,
            List<MediationConfiguration> list) {
        if (FiveAd.isInitialized()) {
            initializationCompleteCallback.onInitializationSucceeded();
        } else {
            initializationCompleteCallback.onInitializationFailed(
                    "FiveSDK must be initialized before initializing Google Ads SDK");
        }
    }

    /**
     * Googleの広告SDKでGADCustomEventRewardを登録するクラスのバージョンです。FiveSDKのバージョンとは同一ではありません。
     */
    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        return FiveGADAdapterConstants.VersionInfo;
    }

    /**
     * FiveSDKのバージョンです。 Googleの広告SDKでGADCustomEventRewardを登録するクラスのバージョンとは同一ではありません。
     * @return FiveSDKのバージョン
     */
    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        return FiveSdkVersion.getSDKVersionInfo();
    }

    @Override
    public void loadRewardedAd(
            final MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        Context context = mediationRewardedAdConfiguration.getContext();

        String slotId = null;
        // The Activity check runs before the server parameter is parsed, so a non-Activity context
        // fails even when the slot id is valid.
        if (!(context instanceof Activity)) {
            // reward のインスタンス化にはこの Activity オブジェクトが必要
            String message = "failed to load ad: Five reward requires an Activity context to load.";
            log(message);
            mediationAdLoadCallback.onFailure(new AdError(
                    AdRequest.ERROR_CODE_INVALID_REQUEST,
                    FiveGADAdapterConstants.ErrorDomain,
                    message));
            return;
        }
        Activity activity = (Activity) context;
        // サーバーパラメータを展開する
        String parameter = mediationRewardedAdConfiguration.getServerParameters().getString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD);
        // parse may return null; slotId then stays null and the request fails at the next check.
        FiveGADAdapterServerParameter serverParameter = FiveGADAdapterServerParameter.parse(parameter);
        if (serverParameter != null) {
            slotId = serverParameter.getSlotId();
        }
        if (slotId == null || slotId.length() == 0) {
            // SlotIdが空ならエラー
            String message = "failed to load ad: Five slot id is not found.";
            log(message);
            mediationAdLoadCallback.onFailure(new AdError(
                    AdRequest.ERROR_CODE_INVALID_REQUEST,
                    FiveGADAdapterConstants.ErrorDomain,
                    message));
            return;
        }
        tag = this.getClass().getName() + "#" + slotId;
        // rewardedAd の用意
        reward = new FiveAdVideoReward(activity, slotId);
        // Listeners are attached before loadAdAsync, so load results and view events reach this
        // instance.
        reward.setLoadListener(this);
        reward.setViewEventListener(this);
        // 登録
        loadCallback = mediationAdLoadCallback;
        // loadCallback is stored just before this point, so the asynchronous result always finds
        // it.
        log("Loading Ads...");
        reward.loadAdAsync();
    }

    @Override
    public void showAd(@NonNull Context context) {
        // Without a stored callback, a non-Activity context here produces only a log line and no
        // report to Google.
        if (!(context instanceof Activity)) {
            // Activity でなければ表示できない
            String message = "failed to load ad: Five reward requires an Activity context to load.";
            log(message);
            if ( callback != null ) {
                callback.onAdFailedToShow(new AdError(
                        AdRequest.ERROR_CODE_INVALID_REQUEST,
                        FiveGADAdapterConstants.ErrorDomain,
                        message));
            }
            return;
        }
        Activity activity = (Activity) context;
        // A true result is reported as onAdOpened. A false one is reported as a show failure with
        // an internal error code. Without a callback, both outcomes go unreported.
        boolean result = reward.show(activity);
        if ( callback != null ) {
            if ( result ) {
                callback.onAdOpened();
            } else {
                callback.onAdFailedToShow(new AdError(
                        AdRequest.ERROR_CODE_INTERNAL_ERROR,
                        FiveGADAdapterConstants.ErrorDomain,
                        "fail to show Five reward ad."));
            }
        }

    }

    @Override
    public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdLoad");
        // loadコールバックの読み込み成功を通知する
        if (loadCallback != null) {
            // Passes this instance as the MediationRewardedAd, so Google later calls showAd here,
            // and keeps the returned callback for the view events.
            this.callback = loadCallback.onSuccess(this);
            loadCallback = null;
        }
    }

    @Override
    public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode errorCode) {
        log("onFiveAdError: " + errorCode);
        // loadコールバックのロード失敗を通知する
        if (loadCallback != null) {
            loadCallback.onFailure(new AdError(
                    FiveGADAdapterErrorCode.fromFiveErrorCode(errorCode),
                    FiveGADAdapterConstants.ErrorDomain,
                    "fail to load Five ad with error code " + errorCode));
            loadCallback = null;
        }
    }

    @Override
    public void onFiveAdViewError(@NonNull FiveAdInterface fiveAdInterface, FiveAdErrorCode errorCode) {
        log("onFiveAdError: " + errorCode);
        // 広告表示失敗を通知する
        if ( callback != null ) {
            // View errors are reported as show failures with an internal error code and are not
            // mapped through FiveGADAdapterErrorCode.
            callback.onAdFailedToShow(new AdError(
                    AdRequest.ERROR_CODE_INTERNAL_ERROR,
                    FiveGADAdapterConstants.ErrorDomain,
                    "fail to show Five ad with error code " + errorCode));
        }
    }

    @Override
    public void onFiveAdClick(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdClick");
        // Only reportAdClicked is sent here, without the opened or left-application events.
        if ( callback != null ) {
            callback.reportAdClicked();
        }
    }

    @Override
    public void onFiveAdClose(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdClose");
        if ( callback != null ) {
            // エラー状態でなければ報酬を付与する
            if ( reward.getState() != FiveAdState.ERROR ) {
                callback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
            }
            callback.onAdClosed();
        }
    }

    @Override
    public void onFiveAdStart(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdStart");
        if ( callback != null ) {
            // Marks the start of video playback for Google; onVideoComplete follows from
            // onFiveAdViewThrough.
            callback.onVideoStart();
        }
    }

    @Override
    public void onFiveAdPause(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdPause");
    }

    @Override
    public void onFiveAdResume(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdResume");
    }

    @Override
    public void onFiveAdViewThrough(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdViewThrough");
        if ( callback != null ) {
            // Completion is forwarded on view-through but is not itself what grants the reward,
            // which happens on close.
            callback.onVideoComplete();
        }
    }

    @Override
    public void onFiveAdReplay(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdReplay");
    }

    @Override
    public void onFiveAdImpression(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdImpression");
        // Every Five impression event is forwarded, with no flag limiting it to one.
        if ( callback != null ) {
            callback.reportAdImpression();
        }
    }

    @Override
    public void onFiveAdStall(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdStall");
    }

    @Override
    public void onFiveAdRecover(@NonNull FiveAdInterface fiveAdInterface) {
        log("onFiveAdRecover");
    }

    private void log(@NonNull String text) {
        // Written at debug level under the current tag, so the slot id appears once loadRewardedAd
        // has passed validation.
        Log.d(tag, text);
    }

}
