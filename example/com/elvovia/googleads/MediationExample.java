/*
 * Acts as the Google Mobile Ads host for the four Five adapters under Robolectric and prints what
 * each one does. For every FORMATS entry, run builds the adapter by class name, initializes it,
 * and calls load. load puts the parameter text into the server-parameter bundle and calls that
 * format's load method with a fresh Host as the callback. The Five side answers on the main
 * looper, so the looper must be idled before Host.ad is set. run then shows, measures or reads the
 * loaded ad, and idles again so that events posted by showing arrive. Host records every callback
 * as one text line and, when print is on, echoes it.
 */
package com.elvovia.googleads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.elvovia.ad.FiveAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the Google Mobile Ads SDK's part for the four adapters, under Robolectric:
 * mvn -q test -Dtest=MediationExample -Dparameter='{"FIVE_SLOT_ID":"12345"}'
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    /** Each format with the adapter class that an app registers for it. */
    static final String[][] FORMATS = {
            {"banner", "com.elvovia.googleads.FiveGADCustomEventBannerAd"},
            {"interstitial", "com.elvovia.googleads.FiveGADCustomEventInterstitialAd"},
            {"rewarded", "com.elvovia.googleads.FiveGADCustomEventRewardedAd"},
            {"native", "com.elvovia.googleads.FiveGADCustomEventNativeAd"},
    };

    @Test
    public void run() throws Exception {
        // print is static, so it turns on echoing for every Host, including the one that load
        // creates for each format.
        Host.print = true;
        // An Activity is passed rather than the application context, because the interstitial and
        // rewarded adapters reject a load whose context is not an Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app initializes the Five SDK before the Google SDK starts the adapters.
        FiveAd.initialize(activity);
        // With no -Dparameter, the server parameter is the bare slot id 12345. The parser accepts
        // this form as well as the JSON object shown above.
        String parameter = System.getProperty("parameter", "12345");
        for (String[] format : FORMATS) {
            System.out.println("== " + format[0] + ": " + format[1] + ", parameter " + parameter);
            // The adapter is built from its class name through its public no-argument constructor,
            // as the host builds a registered adapter. A missing class or constructor throws and
            // ends the run.
            Adapter adapter = (Adapter) Class.forName(format[1]).getDeclaredConstructor().newInstance();
            // Initialization reports to a throwaway Host, so its event is printed but not kept.
            adapter.initialize(activity, new Host<>(), Collections.emptyList());
            Host<?, ?> host = load(format[0], adapter, activity, parameter, new Bundle());
            // Runs the tasks posted to the main looper, where the Five side delivers its load
            // answer. Without this step, host.ad would still be null and none of the branches
            // below would run.
            shadowOf(Looper.getMainLooper()).idle();
            // Each branch matches the ad type of one format. After a failed load, host.ad stays
            // null, every instanceof test is false, and nothing is shown.
            if (host.ad instanceof MediationBannerAd) {
                View view = ((MediationBannerAd) host.ad).getView();
                // The width comes from the 320 by 50 dp AdSize given in load, so at density 2 it
                // prints 640 px.
                System.out.println("  view " + view + ", " + view.getLayoutParams().width + " px wide");
            } else if (host.ad instanceof MediationInterstitialAd) {
                ((MediationInterstitialAd) host.ad).showAd(activity);
            } else if (host.ad instanceof MediationRewardedAd) {
                ((MediationRewardedAd) host.ad).showAd(activity);
            } else if (host.ad instanceof UnifiedNativeAdMapper) {
                UnifiedNativeAdMapper mapper = (UnifiedNativeAdMapper) host.ad;
                System.out.println("  headline: " + mapper.getHeadline() + "\n  body: " + mapper.getBody()
                        + "\n  call to action: " + mapper.getCallToAction() + "\n  advertiser: "
                        + mapper.getAdvertiser() + "\n  media view: " + mapper.getMediaView());
            }
            // Delivers the events that showing posted, so they print under this format's heading
            // rather than the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Loads the ad of the given format, as the host does for an ad unit whose "parameter" is the
     * given text.
     */
    static Host<?, ?> load(String format, Adapter adapter, Context context, String parameter, Bundle extras) {
        Bundle serverParameters = new Bundle();
        // The adapter reads its slot id and options from this single entry.
        serverParameters.putString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD, parameter);
        switch (format) {
            case "banner":
                // Each Host is typed with its format's ad and callback, so the adapter's onSuccess
                // returns this same Host as the callback for the ad's later events.
                Host<MediationBannerAd, MediationBannerAdCallback> banner = new Host<>();
                adapter.loadBannerAd(new MediationBannerAdConfiguration(
                        context, serverParameters, extras, new AdSize(320, 50)), banner);
                return banner;
            case "interstitial":
                Host<MediationInterstitialAd, MediationInterstitialAdCallback> interstitial = new Host<>();
                adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(
                        context, serverParameters, extras), interstitial);
                return interstitial;
            case "rewarded":
                Host<MediationRewardedAd, MediationRewardedAdCallback> rewarded = new Host<>();
                adapter.loadRewardedAd(new MediationRewardedAdConfiguration(
                        context, serverParameters, extras), rewarded);
                return rewarded;
            default:
                Host<UnifiedNativeAdMapper, MediationNativeAdCallback> nativeAd = new Host<>();
                adapter.loadNativeAd(new MediationNativeAdConfiguration(
                        context, serverParameters, extras), nativeAd);
                return nativeAd;
        }
    }

    /**
     * The Google side of one ad: its load outcome and every later event, recorded in order and,
     * for the example, printed as they arrive.
     */
    static class Host<A, C> implements InitializationCompleteCallback, MediationAdLoadCallback<A, C>,
            MediationBannerAdCallback, MediationInterstitialAdCallback, MediationRewardedAdCallback,
            MediationNativeAdCallback {

        static boolean print;

        /**
         * Events are kept in arrival order. Tests compare the whole list, so an extra or repeated
         * callback makes them fail.
         */
        final List<String> events = new ArrayList<>();
        A ad;
        /**
         * Set by either onFailure or onAdFailedToShow, with a later error overwriting an earlier
         * one. It stays null until an error arrives.
         */
        AdError error;

        private void record(String event) {
            events.add(event);
            if (print) {
                System.out.println("  " + event);
            }
        }

        @Override
        public void onInitializationSucceeded() {
            record("onInitializationSucceeded");
        }

        @Override
        public void onInitializationFailed(String message) {
            record("onInitializationFailed: " + message);
        }

        @SuppressWarnings("unchecked")
        @Override
        public C onSuccess(A mediationAd) {
            ad = mediationAd;
            record("onSuccess");
            // Returns this Host as the ad's event callback. The unchecked cast holds because Host
            // implements every callback interface a format can ask for.
            return (C) this;
        }

        @Override
        public void onFailure(AdError adError) {
            error = adError;
            record("onFailure: " + describe(adError));
        }

        @Override
        public void onAdFailedToShow(AdError adError) {
            error = adError;
            record("onAdFailedToShow: " + describe(adError));
        }

        private static String describe(AdError adError) {
            return "code " + adError.getCode() + ", " + adError.getDomain() + ", " + adError.getMessage();
        }

        @Override
        public void reportAdClicked() {
            record("reportAdClicked");
        }

        @Override
        public void reportAdImpression() {
            record("reportAdImpression");
        }

        @Override
        public void onAdOpened() {
            record("onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            record("onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            record("onAdClosed");
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            record("onUserEarnedReward: " + rewardItem.getAmount() + " " + rewardItem.getType());
        }

        @Override
        public void onVideoStart() {
            record("onVideoStart");
        }

        @Override
        public void onVideoComplete() {
            record("onVideoComplete");
        }
    }
}
