/*
 * Stand-in for com.zipoapps.premiumhelper.Premium, the static facade of the PremiumHelper service
 * (served by no registry). No purchase can be made here: hasActivePurchase() answers false unless a
 * test sets it; the offering and the rate dialog only show a message, ads and happy moments show
 * nothing; the utilities open the share chooser, the e-mail and the configured links.
 */
package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.zipoapps.ads.PhFullScreenContentCallback;
import com.zipoapps.ads.PhOnUserEarnedRewardListener;
import com.zipoapps.premiumhelper.ui.settings.Settings;

public class Premium {

    static boolean compraAtiva = false;

    public static boolean hasActivePurchase() {
        return compraAtiva;
    }

    /** For tests only: as if a purchase had been made (or not). */
    public static void setActivePurchaseForTests(boolean ativa) {
        compraAtiva = ativa;
    }

    public static void showPremiumOffering(Activity activity, String placement) {
        Toast.makeText(activity, "Compra indisponível", Toast.LENGTH_SHORT).show();
    }

    public static void onHappyMoment(AppCompatActivity activity, int delay, int requestCode) {
    }

    public static void showHappyMomentOnNextActivity(AppCompatActivity activity, int requestCode) {
    }

    public static void showTermsAndConditions(AppCompatActivity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(PremiumHelper.getInstance().configuration.termsAndConditionsUrl)));
    }

    public static void ignoreNextAppStart() {
    }

    public static void showPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(PremiumHelper.getInstance().configuration.privacyPolicyUrl)));
    }

    public static void showRateDialog(FragmentManager fragmentManager) {
        Toast.makeText(PremiumHelper.getInstance().application, "Avaliação indisponível", Toast.LENGTH_SHORT).show();
    }

    /** No exit ad: the main activity handles Back itself. */
    public static boolean onMainActivityBackPressed(Activity activity) {
        return false;
    }

    public static Settings getSettingsApi() {
        return new Settings();
    }

    public static class Ads {
        public static void showInterstitialAdOnNextActivity(Activity activity) {
        }

        public static void showInterstitialAd(Activity activity, PhFullScreenContentCallback callback) {
        }

        public static void showRewardedAd(Activity activity, PhOnUserEarnedRewardListener listener, PhFullScreenContentCallback callback) {
        }
    }

    public static class Utils {
        /** Opens an e-mail to support (the VIP address for a paying user). */
        public static void sendEmail(Activity activity, String supportEmail, String supportEmailVip) {
            String para = hasActivePurchase() ? supportEmailVip : supportEmail;
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + para)));
        }

        /** Opens a share chooser with the app's store link. */
        public static void shareMyApp(Activity activity) {
            Intent envio = new Intent(Intent.ACTION_SEND);
            envio.setType("text/plain");
            envio.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(envio, null));
        }
    }
}
