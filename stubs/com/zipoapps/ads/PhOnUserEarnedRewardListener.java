/* Stand-in for com.zipoapps.ads.PhOnUserEarnedRewardListener (PremiumHelper, served by no registry): only passed on. */
package com.zipoapps.ads;

public interface PhOnUserEarnedRewardListener {
}
