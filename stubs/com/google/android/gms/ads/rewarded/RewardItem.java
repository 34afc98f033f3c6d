// Stand-in for the Google Mobile Ads SDK's RewardItem: not the real SDK, only what the rewarded adapter and the host use.
package com.google.android.gms.ads.rewarded;

/**
 * A class here, not an interface as in the SDK; only DEFAULT_REWARD can exist.
 */
public class RewardItem {

    /** The reward granted when the ad network names none of its own. */
    public static final RewardItem DEFAULT_REWARD = new RewardItem("", 1);

    private final String type;
    private final int amount;

    private RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
