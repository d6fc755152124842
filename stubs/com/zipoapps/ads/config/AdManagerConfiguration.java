/*
 * Stand-in for com.zipoapps.ads.config.AdManagerConfiguration (PremiumHelper, served by no registry).
 * The stand-in shows no ads, so the ad unit ids are not kept.
 */
package com.zipoapps.ads.config;

public class AdManagerConfiguration {

    public static class Builder {
        public Builder bannerAd(String id) { return this; }
        public Builder interstitialAd(String id) { return this; }
        public Builder rewardedAd(String id) { return this; }
        public Builder nativeAd(String id) { return this; }
        public Builder exitBannerAd(String id) { return this; }
        public Builder exitNativeAd(String id) { return this; }
        public AdManagerConfiguration build() { return new AdManagerConfiguration(); }
    }
}
