/*
 * Tracks which subscription-reminder promotions the user has been shown, against the account's
 * service. Ids are checked against two fixed lists of Plus and Premium plan promotions, and
 * getSupportedPromotionIds joins both lists. getPromotionStatusList reads the service's record
 * with a blocking request that turns every failure into null. reportPromotionsShown posts ids
 * without blocking and answers through a PromotionsShownListener. The class holds no mutable
 * state, so calls need no order.
 */
package com.evernote.promotions;

import com.evernote.client.Account;
import com.evernote.model.promotion.PromotionDetails;
import com.evernote.model.promotion.PromotionStatus;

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

    /**
     * Each reportPromotionsShown call hears exactly one of these callbacks, on the HTTP library's
     * thread.
     */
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
        // A null or unknown id matches neither list and gives false.
        return PLUS_PROMOTIONS.contains(promotionId);
    }

    public static boolean isPremiumPromotion(String promotionId) {
        return PREMIUM_PROMOTIONS.contains(promotionId);
    }

    /** The promotions the subscription reminder follows up. */
    public static List<String> getSupportedPromotionIds() {
        // A fresh copy, so callers may change it without touching the constants; the order is Plus
        // monthly, Plus yearly, Premium monthly, Premium yearly.
        List<String> ids = new ArrayList<>(PLUS_PROMOTIONS);
        ids.addAll(PREMIUM_PROMOTIONS);
        return ids;
    }

    /**
     * The service's record of the given promotions shown to the user, read on the calling thread;
     * null when the service can't be reached or answers with an error.
     */
    public static List<PromotionStatus> getPromotionStatusList(Account account, List<String> promotionIds) {
        okhttp3.HttpUrl url = okhttp3.HttpUrl.parse(account.getInfo().getServiceUrl() + "/third/marketing/promotions/status");
        // HttpUrl.parse gives null for a malformed address, such as a service URL without a
        // scheme.
        if (url == null) {
            return null;
        }
        // All ids go in one comma-joined parameter, e.g. "selected_plus_mo,selected_premium_yr";
        // an empty list sends an empty value.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url.newBuilder().addQueryParameter("promotionIds", android.text.TextUtils.join(",", promotionIds)).build())
                .header("auth", String.valueOf(account.getInfo().getAuthToken())).build();
        // execute() blocks, so this must not run on the main thread; try-with-resources closes the
        // response on every path.
        try (okhttp3.Response response = network.HttpClientProvider.getClient(true).newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // A body without a "promotions" array throws JSONException and ends in null.
            JSONArray promotions = new JSONObject(response.body().string()).getJSONArray("promotions");
            List<PromotionStatus> statuses = new ArrayList<>();
            for (int i = 0; i < promotions.length(); i++) {
                JSONObject promotion = promotions.getJSONObject(i);
                // A missing promotionId fails the whole list, while a missing shownCount or
                // timeLastShown reads as 0.
                statuses.add(new PromotionStatus(promotion.getString("promotionId"),
                        promotion.optInt("shownCount"), promotion.optLong("timeLastShown")));
            }
            return statuses;
        } catch (java.io.IOException | org.json.JSONException e) {
            // Network and parse errors end the same way as a non-success status, so callers can't
            // tell them apart.
            return null;
        }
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
        // The body looks like {"promotionIds":["selected_plus_mo"]}.
        request.setJson(true).body(new JSONObject(java.util.Collections.singletonMap("promotionIds",
                new JSONArray(promotionIds))).toString());
        request.execute(new HttpCallback() {
            @Override
            public void onFailure(int code, String response) {
                listener.onErrorReported();
            }

            @Override
            public void onSuccess(int code, String response) {
                // The reported list is built from the ids that were sent, not from the response
                // body.
                List<PromotionDetails> shown = new ArrayList<>();
                for (String id : promotionIds) {
                    shown.add(new PromotionDetails(id));
                }
                listener.onPromotionsShown(shown);
            }
        });
    }
}
