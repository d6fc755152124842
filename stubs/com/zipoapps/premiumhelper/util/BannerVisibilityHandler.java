/*
 * Stand-in for com.zipoapps.premiumhelper.util.BannerVisibilityHandler (PremiumHelper, served by no
 * registry): hides the banner of a paying user; otherwise the banner stays a plain view.
 */
package com.zipoapps.premiumhelper.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

public final class BannerVisibilityHandler {

    public static final BannerVisibilityHandler INSTANCE = new BannerVisibilityHandler();

    public void attachHandlerToActivity(BannerActivity activity) {
        if (activity.hasActivePurchase()) {
            activity.getBanner().setVisibility(View.GONE);
        }
    }

    public interface BannerActivity {
        @NonNull View getBanner();
        boolean hasActivePurchase();
        @NonNull DrawerLayout getDrawerLayout();
        @NonNull AppCompatActivity getActivity();
    }
}
