/* Stand-in for com.zipoapps.premiumhelper.ui.relaunch.RelaunchResult (PremiumHelper, served by no registry). */
package com.zipoapps.premiumhelper.ui.relaunch;

public class RelaunchResult {
}
