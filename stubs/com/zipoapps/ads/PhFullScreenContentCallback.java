/* Stand-in for com.zipoapps.ads.PhFullScreenContentCallback (PremiumHelper, served by no registry): only passed on. */
package com.zipoapps.ads;

public class PhFullScreenContentCallback {
}
