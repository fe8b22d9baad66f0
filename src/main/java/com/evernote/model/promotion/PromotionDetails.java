package com.evernote.model.promotion;

/**
 * A promotion the service was told the user saw.
 */
public class PromotionDetails {
    public final String id;

    public PromotionDetails(String id) {
        this.id = id;
    }
}
