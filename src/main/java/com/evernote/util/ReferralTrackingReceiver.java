/*
 * Receives the Play Store install referrer broadcast after the base campaign receiver has seen it.
 * It URL-decodes the referrer, splits it into key=value pairs, and keeps only the keys in
 * REFERRAL_PARAM_KEYS in the "referral" preferences; loadReferralParams later reads them back with
 * the same keys. The decoded string is also sent to the tracker, and when no user is logged in it
 * is rebroadcast under the app's own action. resolveChannel and isGenericSource are standalone
 * helpers for channel and source strings.
 */
package com.evernote.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.client.Tracker;
import com.evernote.shared.base.core.logging.Logger2;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.obnevio.login.AppGlobals;

import helper.android.display.DensityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReferralTrackingReceiver extends CampaignTrackingReceiver {

    protected static final Logger2 LOGGER = Logger2.forClass(ReferralTrackingReceiver.class);

    /**
     * Whitelist shared by saving and loading; a key not listed here is dropped on receipt and
     * never returned by loadReferralParams.
     */
    public static final String[] REFERRAL_PARAM_KEYS = {"utm_source",
            "utm_medium", "utm_term", "utm_content", "utm_campaign", "message", "service", "tid"};

    /**
     * Keys are matched case-sensitively against Build.DEVICE or the test override.
     */
    private static final Map<String, String> DEVICE_ALIASES = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            // aliases for LG G4
            put("LG-F800K", "lg-g4");
            put("LG-F800L", "lg-g4");
            put("LG-F800S", "lg-g4");
            put("LG-US996", "lg-g4");
            put("LG-H918TN", "lg-g4");
            put("LG-H915", "lg-g4");
            put("LG-H990N", "lg-g4");
            put("LG-H990TR", "lg-g4");
            put("LG-H990ds", "lg-g4");
            put("LG-H990", "lg-g4");
        }
    });

    /**
     * Returns the alias of the current device when device aliases are in use, otherwise the given channel.
     */
    public static String resolveChannel(String channel) {
        String device = Build.DEVICE;
        if (AppGlobals.features().allowsTestOverrides()) {
            final String fakeDevice = AppSettings.TestPrefs.FAKE_DEVICE.value();
            if (fakeDevice != null) {
                device = fakeDevice;
            }
        }

        // When aliases are on, the channel argument is ignored and a device missing from the map
        // yields null; for example, device LG-H990 gives lg-g4.
        return Evernote.useDeviceAliases() ? DEVICE_ALIASES.get(device) : channel;
    }

    /**
     * Return true if {@code source} is unspecified, is {@code android}, or is {@code android-world}. Return
     * false otherwise.
     */
    public static boolean isGenericSource(String source) {
        // The comparisons ignore case, so Android or ANDROID-WORLD also count as generic.
        return TextUtils.isEmpty(source) || "android".equalsIgnoreCase(source)
                || "android-world".equalsIgnoreCase(source);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base receiver runs first; any exception from the handling below is logged, so the
        // broadcast does not crash the app.
        super.onReceive(context, intent);

        try {
            handleInstallReferrer(context, intent);
        } catch (Exception e) {
            LOGGER.error("Receiver crashed", e);
        }
    }

    // Play Services receiver
    private void handleInstallReferrer(Context context, Intent intent) {
        LOGGER.info("ReferralTrackingReceiver: receiver called", null);
        Evernote.initialize();
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // forces the extras to be unparcelled so a malformed bundle fails here
                extras.containsKey(null);
            }
        } catch (Exception e) {
            LOGGER.error("ReferralTrackingReceiver: Android security issue", null);
            return;
        }

        final Map<String, String> params = new HashMap<>();
        // Any other action is logged and ignored before the referrer is read.
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            final String msg = "ReferralTrackingReceiver: Intent not correct:" + intent.getAction();
            LOGGER.error(msg, null);
            return;
        }

        final String rawReferral = intent.getStringExtra("referrer");
        if (TextUtils.isEmpty(rawReferral)) {
            LOGGER.error("ReferralTrackingReceiver: No referral specified", null);
            return;
        }

        String decoded = rawReferral;
        try {
            // Decoding happens before splitting, so an encoded referrer such as
            // utm_source%3Dplay%26utm_medium%3Dcpc becomes two pairs.
            decoded = URLDecoder.decode(rawReferral, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            final String msg = "ReferralTrackingReceiver: Invalid referral encoding: " + rawReferral;
            LOGGER.error(msg, null);
            return;
        }
        final String[] pairs = decoded.split("&");
        for (String pair : pairs) {
            final String[] keyValue = pair.split("=");

            // Pairs without a value are skipped, since "tid" and "tid=" both split to one element;
            // for "a=b=c" only b is kept, and a repeated key keeps its last value.
            if (keyValue != null && keyValue.length > 1) {
                final String key = keyValue[0];
                final String value = keyValue[1];
                params.put(key, value);
            }
        }

        // Save the referral params
        final SharedPreferences.Editor prefEdit = context.getSharedPreferences("referral", 0).edit().clear();
        // The clear() above drops referral values stored by any earlier broadcast, so only this
        // referrer's keys remain.
        for (String refParamKey : REFERRAL_PARAM_KEYS) {
            final String refParamValue = params.get(refParamKey);
            if (refParamValue != null) {
                LOGGER.info("ReferralTrackingReceiver: referral params " + refParamKey + " = " + refParamValue, null);
                prefEdit.putString(refParamKey, refParamValue);
            }
        }
        // commit writes synchronously, so the values are stored before the tracker call and the
        // rebroadcast.
        prefEdit.commit();
        LOGGER.info("ReferralTrackingReceiver: referral params saved in preference", null);

        Tracker.EventTracker2.trackInstallReferrer(context, true, decoded);

        // For a logged-out user the decoded referrer is rebroadcast as an app-level action, and
        // handling stops there.
        boolean loggedOut = !AppGlobals.accountManager().isLoggedIn();
        if (loggedOut) {
            LOGGER.debug("Logged out", null);
            Intent referralIntent = new Intent("com.obnevio.action.INSTALL_REFERRER");
            referralIntent.putExtra("referrer", decoded);
            DensityUtils.sendBroadcast(context, referralIntent);
            LOGGER.debug("ACTION_PLAYSTORE_INSTALL_REFERRER broadcast sent", null);
            return;
        }

        LOGGER.debug("Logged in", null);
        final String message = params.get("message");
        final String service = params.get("service");
        boolean haveReferralInfo = !TextUtils.isEmpty(message) && !TextUtils.isEmpty(service);

        if (haveReferralInfo) {
            Uri uri = Uri.parse(String.format("evernotemsg://invite/?s=%s&m=%s", service, message));
            Intent referralIntent = new Intent(Intent.ACTION_VIEW, uri);
            referralIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }


    /**
     * Load any referral params from the shared preferences if they exist.
     */
    @Nullable
    public static Map<String, String> loadReferralParams(Context context) {
        final Map<String, String> result = new HashMap<>();
        final SharedPreferences pref = context.getSharedPreferences("referral", 0);
        for (String refParamKey : REFERRAL_PARAM_KEYS) {
            final String refParamValue = pref.getString(refParamKey, null);
            if (refParamValue != null) {
                result.put(refParamKey, refParamValue);
            }
        }
        // Returns null rather than an empty map when none of the keys are stored.
        return result.size() == 0 ? null : result;
    }
}
