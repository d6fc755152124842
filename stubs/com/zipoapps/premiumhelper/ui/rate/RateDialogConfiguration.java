/*
 * Stand-in for com.zipoapps.premiumhelper.ui.rate.RateDialogConfiguration (PremiumHelper, served by no
 * registry). The stand-in's rate dialog is a plain message, so nothing here is kept.
 */
package com.zipoapps.premiumhelper.ui.rate;

import com.zipoapps.premiumhelper.configuration.Configuration;

/**
 * Each builder setter here ignores its argument, and build returns an object carrying no settings.
 */
public class RateDialogConfiguration {

    public static class Builder {
        public Builder dialogType(Configuration.RateDialogType tipo) { return this; }
        public Builder dialogMode(RateHelper.RateMode modo) { return this; }
        public Builder dialogStyle(RateBarDialogStyle estilo) { return this; }
        public Builder rateSessionStart(int sessao) { return this; }
        public Builder supportEmail(String email) { return this; }
        public Builder supportEmailVip(String email) { return this; }
        public RateDialogConfiguration build() { return new RateDialogConfiguration(); }
    }

    public static class RateBarDialogStyle {
        public static class Builder {
            public Builder buttonColor(int corRes) { return this; }
            public RateBarDialogStyle build() { return new RateBarDialogStyle(); }
        }
    }
}
