package com.evernote.promotions;

import com.evernote.client.Account;
import com.evernote.model.promotion.PromotionDetails;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lib.core.http.HttpManager;
import lib.core.http.callback.HttpCallback;
import lib.core.http.request.PostRequest;

/**
 * Tells the service which promotions the user was shown.
 */
public final class PromotionsHelper {

    public interface PromotionsShownListener {
        void onErrorReported();

        void onPromotionsShown(List<PromotionDetails> promotions);
    }

    private PromotionsHelper() {
    }

    /** The promotions of the subscription reminder: a Plus or Premium plan, monthly or yearly. */
    private static final List<String> PLUS_PROMOTIONS = java.util.Arrays.asList("selected_plus_mo", "selected_plus_yr");
    private static final List<String> PREMIUM_PROMOTIONS = java.util.Arrays.asList("selected_premium_mo", "selected_premium_yr");

    public static boolean isPlusPromotion(String promotionId) {
        return PLUS_PROMOTIONS.contains(promotionId);
    }

    public static boolean isPremiumPromotion(String promotionId) {
        return PREMIUM_PROMOTIONS.contains(promotionId);
    }

    public static List<String> newPromotionList() {
        return new ArrayList<>();
    }

    /** Posts the promotion ids to the account's service; the listener hears on a background thread. */
    public static void reportPromotionsShown(Account account, final List<String> promotionIds,
            final PromotionsShownListener listener) {
        PostRequest request = HttpManager.getInstance().post();
        request.url(account.getInfo().getServiceUrl() + "/third/marketing/promotions/shown");
        request.addHeader("auth", account.getInfo().getAuthToken());
        request.setJson(true).body(new JSONObject(java.util.Collections.singletonMap("promotionIds",
                new JSONArray(promotionIds))).toString());
        request.execute(new HttpCallback() {
            @Override
            public void onFailure(int code, String response) {
                listener.onErrorReported();
            }

            @Override
            public void onSuccess(int code, String response) {
                List<PromotionDetails> shown = new ArrayList<>();
                for (String id : promotionIds) {
                    shown.add(new PromotionDetails(id));
                }
                listener.onPromotionsShown(shown);
            }
        });
    }
}
