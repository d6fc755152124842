/* Stand-in for com.zipoapps.premiumhelper.ui.relaunch.OnRelaunchListener (PremiumHelper, served by no registry). */
package com.zipoapps.premiumhelper.ui.relaunch;

import androidx.annotation.NonNull;

public interface OnRelaunchListener {
    void onRelaunchComplete(@NonNull RelaunchResult result);
}
