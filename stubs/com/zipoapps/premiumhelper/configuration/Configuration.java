/* Stand-in for com.zipoapps.premiumhelper.configuration.Configuration (PremiumHelper, served by no registry). */
package com.zipoapps.premiumhelper.configuration;

public class Configuration {
    public enum RateDialogType { STARS }
}
