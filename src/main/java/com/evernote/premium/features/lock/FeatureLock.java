package com.evernote.premium.features.lock;

/**
 * The lock on a premium feature and the purchase that opens it; the unlock label is the price the
 * store gives for that purchase.
 */
public class FeatureLock {
    private final FeatureType feature;
    private final String price;

    /** @param price the store's price of the unlock, or null when no store has given one */
    public FeatureLock(FeatureType feature, String price) {
        this.feature = feature;
        this.price = price;
    }

    /** The unlock button's label; without a price from the store there is no unlock to offer. */
    public String getUnlockLabel() throws LockedFeatureException {
        if (price == null) {
            throw new LockedFeatureException(feature);
        }
        return price;
    }
}
