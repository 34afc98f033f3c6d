// Stand-in for the Five ad SDK's ad loading: not the real SDK. Holds the listeners and state that every ad format shares.
package com.elvovia.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads one ad; every ad format shares it. The answer comes later on the main looper, never
 * inside loadAdAsync: the ad is loaded when FiveAd was initialized, else it fails with
 * INVALID_STATE.
 */
class FiveAdLoader implements FiveAdInterface {

    private final FiveAdInterface ad;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FiveAdLoadListener loadListener;
    private FiveAdViewEventListener viewEventListener;
    private FiveAdState state = FiveAdState.NOT_LOADED;

    /** For an ad format that extends this class. */
    FiveAdLoader() {
        this.ad = this;
    }

    /** For an ad format that can't extend this class and hands its loading here. */
    FiveAdLoader(FiveAdInterface ad) {
        this.ad = ad;
    }

    public void setLoadListener(FiveAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setViewEventListener(FiveAdViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    public FiveAdState getState() {
        return state;
    }

    public void loadAdAsync() {
        state = FiveAdState.LOADING;
        mainHandler.post(() -> {
            if (FiveAd.isInitialized()) {
                state = FiveAdState.LOADED;
                if (loadListener != null) {
                    loadListener.onFiveAdLoad(ad);
                }
            } else {
                state = FiveAdState.ERROR;
                if (loadListener != null) {
                    loadListener.onFiveAdLoadError(ad, FiveAdErrorCode.INVALID_STATE);
                }
            }
        });
    }

    /** Succeeds only for a loaded ad, whose impression then follows on the main looper. */
    boolean show() {
        if (state != FiveAdState.LOADED) {
            return false;
        }
        mainHandler.post(() -> {
            if (viewEventListener != null) {
                viewEventListener.onFiveAdImpression(ad);
            }
        });
        return true;
    }
}
