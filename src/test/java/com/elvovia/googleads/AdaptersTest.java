/*
 * Checks each adapter through the same load helper and Host recorder as MediationExample, with the
 * Five stub answering on the main looper. setUp clears FiveAd's static initialized flag and builds
 * a fresh Activity, so every test starts with Five not initialized. Each test must therefore call
 * FiveAd.initialize itself. Tests either idle the looper to let the stub deliver its answer, or
 * call the adapters' Five listener methods directly to inject clicks, impressions, closes and
 * errors. They then compare Host.events as a whole list, which checks the order and count of the
 * Google callbacks as well as their presence.
 */
package com.elvovia.googleads;

import static com.elvovia.googleads.MediationExample.FORMATS;
import static com.elvovia.googleads.MediationExample.load;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.elvovia.ad.FiveAd;
import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdNative;
import com.elvovia.googleads.MediationExample.Host;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.VersionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Drives the adapters as the Google Mobile Ads SDK does, with the Five SDK's listener calls they
 * receive.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * An empty ad object for the listener calls that the tests make directly, where no real Five
     * ad is involved.
     */
    private final FiveAdInterface fiveAd = new FiveAdInterface() {};
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static state between tests: each starts before the app initialized Five.
        Field initialized = FiveAd.class.getDeclaredField("initialized");
        // The flag is private, so access has to be opened. null is the target because the field is
        // static.
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Adapter create(String className) throws Exception {
        return (Adapter) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * Runs the tasks the Five stub posted to the main looper: its load answers, and the impression
     * that follows a show.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(VersionInfo versionInfo) {
        return versionInfo.getMajorVersion() + "." + versionInfo.getMinorVersion() + "." + versionInfo.getMicroVersion();
    }

    @Test
    public void initializeSucceedsOnlyOnceTheAppInitializedFive() throws Exception {
        Host<?, ?> before = new Host<>();
        Host<?, ?> after = new Host<>();
        for (String[] format : FORMATS) {
            create(format[1]).initialize(activity, before, Collections.emptyList());
        }
        FiveAd.initialize(activity);
        for (String[] format : FORMATS) {
            create(format[1]).initialize(activity, after, Collections.emptyList());
        }
        // nCopies(4, …) matches the four FORMATS entries: one initialize call each, all reporting
        // to the same Host.
        assertEquals(Collections.nCopies(4, "onInitializationFailed: FiveSDK must be initialized before initializing Google Ads SDK"),
                before.events);
        assertEquals(Collections.nCopies(4, "onInitializationSucceeded"), after.events);
    }

    @Test
    public void versionsAreTheAdaptersAndTheFiveSdks() throws Exception {
        assertEquals("1.5.0", FiveGADAdapterConstants.VersionString);
        for (String[] format : FORMATS) {
            Adapter adapter = create(format[1]);
            assertEquals("1.5.0", text(adapter.getVersionInfo()));
            // getSDKVersionInfo must round-trip the Five version string, for example "2.9.0" to 2,
            // 9, 0 and back.
            assertEquals(FiveAd.getSdkSemanticVersion(), text(adapter.getSDKVersionInfo()));
        }
    }

    /**
     * xhdpi sets density 2, so the 320 dp banner width from load becomes the 640 px asserted
     * below.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerShowsTheFiveViewAtTheAdWidthAndForwardsClicksAndOneImpression() {
        FiveAd.initialize(activity);
        FiveGADCustomEventBannerAd banner = new FiveGADCustomEventBannerAd();
        Host<?, ?> host = load("banner", banner, activity, "12345", new Bundle());
        idle();
        assertSame(banner, host.ad);
        View view = banner.getView();
        assertTrue(view instanceof FiveAdCustomLayout);
        assertEquals(640, view.getLayoutParams().width);
        // A click is forwarded as three callbacks. The second impression is dropped, leaving a
        // single reportAdImpression.
        banner.onFiveAdClick((FiveAdInterface) view);
        banner.onFiveAdImpression((FiveAdInterface) view);
        banner.onFiveAdImpression((FiveAdInterface) view);
        assertEquals(asList("onSuccess", "reportAdClicked", "onAdOpened", "onAdLeftApplication", "reportAdImpression"),
                host.events);
    }

    @Test
    public void interstitialOpensOnShowAndForwardsClickAndClose() {
        FiveAd.initialize(activity);
        FiveGADCustomEventInterstitialAd interstitial = new FiveGADCustomEventInterstitialAd();
        Host<?, ?> host = load("interstitial", interstitial, activity, "12345", new Bundle());
        idle();
        // No idle follows showAd, so the impression that the stub posts on show never runs and is
        // absent from the expected events.
        interstitial.showAd(activity);
        interstitial.onFiveAdClick(fiveAd);
        interstitial.onFiveAdClose(fiveAd);
        assertEquals(asList("onSuccess", "onAdOpened", "reportAdClicked", "onAdClosed"), host.events);
    }

    @Test
    public void rewardedGrantsTheRewardOnCloseAndReportsViewErrorsAsFailedToShow() {
        FiveAd.initialize(activity);
        FiveGADCustomEventRewardedAd rewarded = new FiveGADCustomEventRewardedAd();
        Host<?, ?> host = load("rewarded", rewarded, activity, "12345", new Bundle());
        idle();
        rewarded.showAd(activity);
        rewarded.onFiveAdClose(fiveAd);
        // A view error becomes onAdFailedToShow with code 0, the internal-error code, in the
        // adapter's own domain.
        rewarded.onFiveAdViewError(fiveAd, FiveAdErrorCode.PLAYER_ERROR);
        assertEquals(asList("onSuccess", "onAdOpened", "onUserEarnedReward: 1 ", "onAdClosed",
                        "onAdFailedToShow: code 0, com.elvovia.googleads, fail to show Five ad with error code PLAYER_ERROR"),
                host.events);
    }

    @Test
    public void nativeMapsTheFiveAdAndForwardsClicksAndOneImpression() {
        FiveAd.initialize(activity);
        FiveGADCustomEventNativeAd nativeAd = new FiveGADCustomEventNativeAd();
        Host<?, ?> host = load("native", nativeAd, activity, "12345", new Bundle());
        idle();
        UnifiedNativeAdMapper mapper = (UnifiedNativeAdMapper) host.ad;
        // In the stub, the texts depend only on the slot id, so a second ad for slot 12345 gives
        // the expected values.
        FiveAdNative same = new FiveAdNative(activity, "12345", 0);
        assertEquals(asList(same.getAdTitle(), same.getDescriptionText(), same.getButtonText(), same.getAdvertiserName()),
                asList(mapper.getHeadline(), mapper.getBody(), mapper.getCallToAction(), mapper.getAdvertiser()));
        assertTrue(mapper.getMediaView() != null && mapper.hasVideoContent());
        assertTrue(mapper.getOverrideClickHandling() && mapper.getOverrideImpressionRecording());
        nativeAd.onFiveAdClick(fiveAd);
        nativeAd.onFiveAdImpression(fiveAd);
        nativeAd.onFiveAdImpression(fiveAd);
        assertEquals(asList("onSuccess", "reportAdClicked", "onAdOpened", "onAdLeftApplication", "reportAdImpression"),
                host.events);
    }

    @Test
    public void badRequestsFailAtOnceAsInvalid() throws Exception {
        FiveAd.initialize(activity);
        for (String[] format : FORMATS) {
            // The inputs are null, malformed JSON, and an object whose slot id is blank. No idle
            // is called, so each failure, code 1 (invalid request), happens inside the load call
            // itself.
            for (String parameter : asList(null, "{oops", "{\"FIVE_SLOT_ID\":\"\"}")) {
                Host<?, ?> host = load(format[0], create(format[1]), activity, parameter, new Bundle());
                assertEquals(1, host.events.size());
                assertEquals(1, host.error.getCode());
            }
        }
        // Interstitial and rewarded ads need an Activity.
        for (String[] format : asList(FORMATS[1], FORMATS[2])) {
            // The application context is not an Activity, so these two formats reject the request
            // in the same way.
            Host<?, ?> host = load(format[0], create(format[1]), RuntimeEnvironment.getApplication(), "12345", new Bundle());
            assertEquals(1, host.events.size());
            assertEquals(1, host.error.getCode());
        }
    }

    @Test
    public void fiveLoadErrorsAreMappedAndOnlyTheFirstOutcomeCounts() throws Exception {
        // Before the app initialized Five, each load fails with INVALID_STATE, an internal error.
        for (String[] format : FORMATS) {
            Host<?, ?> host = load(format[0], create(format[1]), activity, "12345", new Bundle());
            idle();
            assertEquals(1, host.events.size());
            // Code 0 is the internal error that the adapters report for the stub's INVALID_STATE.
            assertEquals(0, host.error.getCode());
        }
        FiveAd.initialize(activity);
        // The loop expects code i + 1: BAD_SLOT_ID gives 1 (invalid request), NETWORK_ERROR gives
        // 2 (network error), and SUPPRESSED gives 3 (no fill).
        FiveAdErrorCode[] errors = {FiveAdErrorCode.BAD_SLOT_ID, FiveAdErrorCode.NETWORK_ERROR, FiveAdErrorCode.SUPPRESSED};
        for (int i = 0; i < errors.length; i++) {
            Adapter banner = new FiveGADCustomEventBannerAd();
            // The adapter is its own FiveAdLoadListener. The error is injected right after load,
            // before idle lets the stub's posted success run.
            Host<?, ?> host = load("banner", banner, activity, "12345", new Bundle());
            ((FiveAdLoadListener) banner).onFiveAdLoadError(fiveAd, errors[i]);
            // The Five SDK's own answer, a success, comes after and is dropped.
            idle();
            // A single event shows that the later success was ignored.
            assertEquals(1, host.events.size());
            assertEquals(i + 1, host.error.getCode());
        }
    }

    @Test
    public void nativeVideoWidthTakesAPositiveExtraThenTheServerParameter() {
        FiveAd.initialize(activity);
        String parameter = "{\"FIVE_SLOT_ID\":\"12345\",\"FIVE_VIDEO_VIEW_WIDTH\":%d}";
        // Each row holds the extra width, the server width and the expected media view width. A
        // positive extra wins (300), a zero extra falls back to the server's 320, and when neither
        // is positive the width is 0.
        int[][] extraServerWidth = {{300, 320, 300}, {0, 320, 320}, {0, -5, 0}};
        for (int[] row : extraServerWidth) {
            Bundle extras = new Bundle();
            extras.putInt(FiveGADAdapterConstants.VideoViewWidthKey, row[0]);
            Host<?, ?> host = load("native", new FiveGADCustomEventNativeAd(), activity,
                    String.format(parameter, row[1]), extras);
            idle();
            assertEquals(row[2], ((UnifiedNativeAdMapper) host.ad).getMediaView().getLayoutParams().width);
        }
    }
}
