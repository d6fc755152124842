/*
 * Stand-in for com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
 * (PremiumHelper, served by no registry). Keeps what the stand-in uses: the intro and main
 * activities and the two links; the offer, layouts, ads and cappings have nothing to drive here.
 */
package com.zipoapps.premiumhelper.configuration.appconfig;

import android.app.Activity;

import com.zipoapps.ads.config.AdManagerConfiguration;
import com.zipoapps.premiumhelper.ui.rate.RateDialogConfiguration;

/**
 * Builder that fills one shared config: it stores only the intro and main activity classes and the
 * two links, and drops isDebug and the other setters' arguments.
 */
public class PremiumHelperConfiguration {

    public Class<? extends Activity> introActivityClass, mainActivityClass;
    public String termsAndConditionsUrl, privacyPolicyUrl;

    public static class Builder {
        private final PremiumHelperConfiguration config = new PremiumHelperConfiguration();

        public Builder(boolean isDebug) { }

        public Builder introActivityClass(Class<? extends Activity> c) { config.introActivityClass = c; return this; }
        public Builder mainActivityClass(Class<? extends Activity> c) { config.mainActivityClass = c; return this; }
        public Builder termsAndConditionsUrl(String url) { config.termsAndConditionsUrl = url; return this; }
        public Builder privacyPolicyUrl(String url) { config.privacyPolicyUrl = url; return this; }
        public Builder configureMainOffer(String sku) { return this; }
        public Builder startLikeProActivityLayout(int layout) { return this; }
        public Builder relaunchPremiumActivityLayout(int layout) { return this; }
        public Builder relaunchOneTimeActivityLayout(int layout) { return this; }
        public Builder rateDialogConfiguration(RateDialogConfiguration c) { return this; }
        public Builder adManagerConfiguration(AdManagerConfiguration admob, AdManagerConfiguration outra) { return this; }
        public Builder preventAdFraud(boolean b) { return this; }
        public Builder setInterstitialCapping(long segundos) { return this; }
        public Builder useTestAds(boolean b) { return this; }
        public Builder setHappyMomentCapping(long segundos) { return this; }

        public PremiumHelperConfiguration build() { return config; }
    }
}
