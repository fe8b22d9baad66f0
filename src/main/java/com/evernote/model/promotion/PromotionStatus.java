package com.evernote.model.promotion;

/**
 * How often and when the user was last shown a promotion, as the service keeps it.
 */
public class PromotionStatus {
    private final String promotionId;
    private final int shownCount;
    private final long timeLastShown;

    public PromotionStatus(String promotionId, int shownCount, long timeLastShown) {
        this.promotionId = promotionId;
        this.shownCount = shownCount;
        this.timeLastShown = timeLastShown;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public int getShownCount() {
        return shownCount;
    }

    public long getTimeLastShown() {
        return timeLastShown;
    }
}
