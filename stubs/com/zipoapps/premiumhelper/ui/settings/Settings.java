/*
 * Stand-in for com.zipoapps.premiumhelper.ui.settings.Settings (PremiumHelper, served by no registry).
 * Its settings screen is reduced to what it offers for contact: an e-mail to the configured support
 * address.
 */
package com.zipoapps.premiumhelper.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zipoapps.premiumhelper.Premium;

/**
 * Opens an e-mail to Config's VIP or plain support address, chosen by Premium.hasActivePurchase,
 * adding FLAG_ACTIVITY_NEW_TASK outside an Activity.
 */
public class Settings {

    public void openSettingActivity(Context context, Config config) {
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
                + (Premium.hasActivePurchase() ? config.supportEmailVip : config.supportEmail)));
        if (!(context instanceof Activity)) {
            email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(email);
    }

    public static class Config {
        final String supportEmail, supportEmailVip;

        Config(String supportEmail, String supportEmailVip) {
            this.supportEmail = supportEmail;
            this.supportEmailVip = supportEmailVip;
        }

        public static class Builder {
            private final String supportEmail, supportEmailVip;

            public Builder(String supportEmail, String supportEmailVip) {
                this.supportEmail = supportEmail;
                this.supportEmailVip = supportEmailVip;
            }

            public Config build() { return new Config(supportEmail, supportEmailVip); }
        }
    }
}
