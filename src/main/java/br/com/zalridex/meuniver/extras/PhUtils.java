package br.com.zalridex.meuniver.extras;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.intro.IntroActivity;

import com.zipoapps.ads.PhFullScreenContentCallback;
import com.zipoapps.ads.PhOnUserEarnedRewardListener;
import com.zipoapps.ads.config.AdManagerConfiguration;
import com.zipoapps.premiumhelper.Premium;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.configuration.Configuration;
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;
import com.zipoapps.premiumhelper.ui.rate.RateDialogConfiguration;
import com.zipoapps.premiumhelper.ui.rate.RateHelper;
import com.zipoapps.premiumhelper.ui.settings.Settings;

import timber.log.Timber;

/**
 * Wrapper over PremiumHelper. The ad methods below do nothing when a purchase is active.
 */
public class PhUtils {

    /**
     * Every string and layout here comes from app resources, so removing one breaks the build
     * rather than failing at runtime.
     */
    public static void initialize(Application application) {
        PremiumHelper.initialize(application,
                // Custom configuration allows overriding many of the default values
                new PremiumHelperConfiguration
                        .Builder(false)
                        .introActivityClass(IntroActivity.class)
                        .mainActivityClass(MainActivity.class)
                        .configureMainOffer(application.getString(R.string.ph_main_sku))
                        .startLikeProActivityLayout(R.layout.activity_start_like_pro_x_to_close)
                        .relaunchPremiumActivityLayout(R.layout.activity_relaunch_premium)
                        .relaunchOneTimeActivityLayout(R.layout.activity_relaunch_premium_one_time)
                        .rateDialogConfiguration(getRateConfig(application))
                        .adManagerConfiguration(getAdMobConfig(application), null)
                        .preventAdFraud(true)
                        .setInterstitialCapping(30L)
                        .useTestAds(false)
                        .setHappyMomentCapping(120L)
                        .termsAndConditionsUrl(application.getString(R.string.ph_terms_link))
                        .privacyPolicyUrl(application.getString(R.string.ph_privacy_policy_link))
                        .build()
        );
    }
    /**
     * Star-style rate dialog. Its button colour and both support addresses come from resources.
     */
    private static RateDialogConfiguration getRateConfig(Context context) {
        return new RateDialogConfiguration.Builder()
                    .dialogType(Configuration.RateDialogType.STARS)
                    .dialogMode(RateHelper.RateMode.VALIDATE_INTENT)
                    .dialogStyle(new RateDialogConfiguration.RateBarDialogStyle.Builder()
                            .buttonColor(R.color.ph_main_color)
                            .build())
                    .rateSessionStart(1)
                    .supportEmail(context.getString(R.string.ph_support_email))
                    .supportEmailVip(context.getString(R.string.ph_support_email_vip))
                    .build();
    }

    /**
     * Ad unit ids are read from string resources, so changing units needs no code change.
     */
    private static AdManagerConfiguration getAdMobConfig(Context context) {
        return new AdManagerConfiguration.Builder()
                .bannerAd(context.getString(R.string.ph_banner_ad_id))
                .interstitialAd(context.getString(R.string.ph_interstitial_ad_id))
                .rewardedAd(context.getString(R.string.ph_rewarded_ad_id))
                .nativeAd(context.getString(R.string.ph_native_ad_id))
                .exitBannerAd(context.getString(R.string.ph_exit_banner_ad_id))
                .exitNativeAd(context.getString(R.string.ph_exit_native_ad_id))
                .build();
    }

    // PREMIUM HELPER


    /**
     * Checks if a purchase has been made and is still active.
     *
     * @return true if a purchase was made, otherwise false.
     */
    public static boolean hasActivePurchase() {
        return Premium.hasActivePurchase();
    }

    public static  void showInterstitialAdOnNextActivity(Activity activity) {
        // Logged before the purchase check, so the log records every request, including ones that
        // show nothing.
        Timber.d("InterstitialAd: showInterstitialAdOnNextActivity(): Activity=%s", activity.getClass().getSimpleName());
        // With an active purchase, nothing is queued for the next activity.
        if (!hasActivePurchase()) {
            Premium.Ads.showInterstitialAdOnNextActivity(activity);
        }
    }

    public static void showInterstitialAd(Activity activity) {
        Timber.d("InterstitialAd: showInterstitialAd(): Activity=%s", activity.getClass().getSimpleName());
        if (!hasActivePurchase()) {
            // The callback argument is null, so callers get no notice when the ad closes.
            Premium.Ads.showInterstitialAd(activity, null);
        }
    }

    /**
     * Unlike the ad methods, this is not gated on hasActivePurchase. The placement is passed
     * through unchanged.
     */
    public static void showPremiumOffering(Activity activity, String placement) {
        Premium.showPremiumOffering(activity, placement);
    }

    /**
     * Signals a happy moment, used to detect rate and review opportunities.
     *
     * @param activity    the current activity.
     * @param requestCode the triggering request code.
     */
    public static void onHappyMoment(AppCompatActivity activity, int requestCode) {
        Timber.d("onHappyMoment: Activity=%s", activity.getClass().getSimpleName());
        // The -1 is fixed here, and only requestCode comes from the caller.
        Premium.onHappyMoment(activity, -1, requestCode);
    }

    /**
     * Sets a flag so the happy moment is shown on the next activity.
     *
     * @param activity    the triggering activity.
     * @param requestCode the triggering request code.
     */
    public static void showHappyMomentOnNextActivity(AppCompatActivity activity, int requestCode) {
        Premium.showHappyMomentOnNextActivity(activity, requestCode);
    }

    /**
     * Opens up the terms and conditions web site.
     *
     * @param activity the current android activity.
     */
    public static void showTermsAndConditions(AppCompatActivity activity) {
        Premium.showTermsAndConditions(activity);
    }

    /**
     * Opens up an e-mail to support.
     *
     * @param activity the current android activity.
     */
    public static void sendEmail(Activity activity) {
        // Both the normal and VIP support addresses are passed. The same pair feeds the rate
        // dialog and settings.
        Premium.Utils.sendEmail(activity, activity.getString(R.string.ph_support_email), activity.getString(R.string.ph_support_email_vip));
    }

    /**
     * Opens up a sharing window with your Android app.
     *
     * @param activity the current android activity.
     */
    public static void shareMyApp(Activity activity) {
        Premium.Utils.shareMyApp(activity);
    }

    /**
     * Let the next app start as if it's coming from a cold start.
     */
    public static void ignoreNextAppStart() {
        Premium.ignoreNextAppStart();
    }

    /**
     * Opens up the Privacy policy web site.
     *
     * @param activity the current android activity.
     */
    public static void showPrivacyPolicy(Activity activity) {
        Premium.showPrivacyPolicy(activity);
    }

    /**
     * Triggers the rate dialog.
     *
     * @param fragmentManager the fragment manager used to show the dialog.
     */
    public static void showRateDialog(FragmentManager fragmentManager) {
        Premium.showRateDialog(fragmentManager);
    }

    /**
     * The onBackPressed method replacement.
     * This one will trigger an exit ad, or a happy moment.
     *
     * @param activity the current main activity.
     * @return true if can perform a back pressed action. Otherwise false.
     */
    public static boolean onMainActivityBackPressed(Activity activity) {
        return Premium.onMainActivityBackPressed(activity);
    }
    /**
     * Shows nothing and calls neither listener when a purchase is active, so callers must not wait
     * on a reward callback then.
     */
    public static void showRewardedAd(Activity activity, PhOnUserEarnedRewardListener onUserEarnedRewardListener, PhFullScreenContentCallback fullScreenContentCallback) {
        Timber.d("InterstitialAd: showRewardedAd(): Activity=%s", activity.getClass().getSimpleName());
        if (!hasActivePurchase()) {
            Premium.Ads.showRewardedAd(activity, onUserEarnedRewardListener, fullScreenContentCallback);
        }
    }
    /**
     * Only the two support addresses are configured, and everything else is left at the builder's
     * defaults.
     */
    private static Settings.Config getPHSettingsConfig(Context context) {
        return new Settings.Config.Builder(context.getString(R.string.ph_support_email), context.getString(R.string.ph_support_email_vip))
                .build();
    }

    public static void openPHSettingsActivity(Context context) {
        // A fresh config is built on every call, and nothing is cached.
        Premium.getSettingsApi().openSettingActivity(context, getPHSettingsConfig(context));
    }
}
