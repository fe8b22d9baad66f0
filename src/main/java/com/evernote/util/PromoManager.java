package com.evernote.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evernote.PreferenceUtil;
import com.evernote.client.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import billing2.ServiceLevel;

/**
 * The promotions the service offers this install (kept as a JSON array under {@code PROMOTIONS}:
 * name, prefix, partner_id, level, months, points, email_offer, url, activated), what the user
 * did with each of them, and whether promotions are restricted here.
 */
public final class PromoManager {
    private static final String RESTRICTED_KEY = "PROMO_RESTRICTED";
    private static final String PROMOTIONS_KEY = "PROMOTIONS";

    private static SharedPreferences prefs;
    private static final PromoManager INSTANCE = new PromoManager();

    /** How the promotion's web page ended, in the order of its URL_RESPONSE codes. */
    public enum PromoUrlResponse {
        SUCCESS, BAD_URL, UNKNOWN, ALREADY_USED, GROUP_LEADER
    }

    /** One promotion: a partner's months of a tier, or its points. */
    public static final class Promo {
        public final String name;
        public final String prefix;
        public final int partnerId;
        public final ServiceLevel level;
        private final int months;
        private final int points;
        private final boolean emailOffer;
        private final String url;
        /** The service reported the promotion already activated for this install. */
        public final boolean alreadyActivated;

        Promo(JSONObject json) {
            name = json.optString("name");
            prefix = json.optString("prefix");
            partnerId = json.optInt("partner_id");
            level = ServiceLevel.findByValue(json.optInt("level", ServiceLevel.PLUS.getValue()));
            months = json.optInt("months");
            points = json.optInt("points");
            emailOffer = json.optBoolean("email_offer");
            url = json.optString("url", null);
            alreadyActivated = json.optBoolean("activated");
        }

        public boolean isPlus() {
            return level == ServiceLevel.PLUS;
        }

        public boolean isPoints() {
            return points > 0;
        }

        public int getPoints() {
            return points;
        }

        public int getMonths() {
            return months;
        }

        public boolean isEmailOffer() {
            return emailOffer;
        }

        public String getUrl() {
            return url;
        }

        /** Whether {@link #setState} recorded this state (an event name) for the promotion. */
        public boolean hasState(String state) {
            return prefs != null && prefs.getBoolean("promo_" + prefix + "_" + state, false);
        }

        public void setState(String state) {
            if (prefs != null) {
                prefs.edit().putBoolean("promo_" + prefix + "_" + state, true).apply();
            }
        }

        /** The user turned the offer down: it is no longer offered. */
        public void dismiss() {
            setState("dismissed");
        }
    }

    private PromoManager() {
    }

    public static synchronized void init(Context context) {
        if (prefs == null) {
            prefs = PreferenceUtil.getPreferences(context);
        }
    }

    public static PromoManager getInstance(Context context) {
        init(context);
        return INSTANCE;
    }

    /** The restriction the service last reported, or the given default when none was stored. */
    public static synchronized boolean isRestricted(boolean defaultValue) {
        return prefs == null ? defaultValue : prefs.getBoolean(RESTRICTED_KEY, defaultValue);
    }

    private List<Promo> all() {
        List<Promo> promos = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(PROMOTIONS_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                promos.add(new Promo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // a damaged list offers nothing
        }
        return promos;
    }

    /** The promotion whose code starts with the prefix, or null. */
    public Promo findPromo(String prefix) {
        for (Promo promo : all()) {
            if (prefix != null && prefix.startsWith(promo.prefix)) {
                return promo;
            }
        }
        return null;
    }

    /** The first promotion of the tier, or null. */
    public Promo findByLevel(ServiceLevel level) {
        for (Promo promo : all()) {
            if (promo.level == level) {
                return promo;
            }
        }
        return null;
    }

    /** The promotions still offered to the account: neither dismissed nor activated. */
    public List<Promo> getPromos(Account account) {
        List<Promo> promos = new ArrayList<>();
        for (Promo promo : all()) {
            if (!promo.hasState("dismissed") && !promo.hasState("activated")) {
                promos.add(promo);
            }
        }
        return promos;
    }
}
