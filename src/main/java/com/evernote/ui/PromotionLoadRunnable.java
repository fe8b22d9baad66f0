package com.evernote.ui;

import com.evernote.config.AppPreferenceStore;
import com.evernote.data.promotion.Promotion;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Loads the promotions the remote config lists (under "promotion_list", a JSON array) for the
 * promotion list, then has its handler show them (message 1) or the empty state (message 2).
 */
class PromotionLoadRunnable implements Runnable {
    private final PromotionListActivity activity;

    PromotionLoadRunnable(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<Promotion> promotions = null;
        try {
            promotions = new Gson().fromJson(AppPreferenceStore.getInstance().getString("promotion_list", "[]"),
                    new TypeToken<List<Promotion>>() {}.getType());
        } catch (JsonParseException e) {
            BetterFragmentActivity.LOGGER.error("promotion list does not parse", e);
        }
        if (promotions == null || promotions.isEmpty()) {
            activity.mHandler.sendEmptyMessage(2);
        } else {
            PromotionListActivity.promotions = promotions;
            activity.mHandler.sendEmptyMessage(1);
        }
    }
}
