/* Stand-in for com.zipoapps.premiumhelper.ui.rate.RateHelper (PremiumHelper, served by no registry). */
package com.zipoapps.premiumhelper.ui.rate;

public class RateHelper {
    public enum RateMode { VALIDATE_INTENT }
}
