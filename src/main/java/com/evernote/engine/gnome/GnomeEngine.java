package com.evernote.engine.gnome;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.evernote.client.Account;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the screens that can show a choice screen (by name) and whether the engine is active and
 * an upsell is on screen.
 */
public final class GnomeEngine {

    private static final GnomeEngine INSTANCE = new GnomeEngine();

    private final Map<String, GnomeChoiceCallback> choiceCallbacks = new LinkedHashMap<>();
    private volatile boolean active = true;
    private volatile boolean upsellShowing;
    private volatile boolean paymentActive;
    private volatile boolean activityStarted;
    private volatile boolean didUpgrade;
    private volatile boolean pendingRefresh;

    private GnomeEngine() {
    }

    public static GnomeEngine getInstance() {
        return INSTANCE;
    }

    public void registerChoiceCallback(String name, GnomeChoiceCallback callback) {
        synchronized (choiceCallbacks) {
            choiceCallbacks.put(name, callback);
        }
    }

    public void unregisterChoiceCallback(String name) {
        synchronized (choiceCallbacks) {
            choiceCallbacks.remove(name);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Whether the payment screen is in front. */
    public void setPaymentActive(boolean paymentActive) {
        this.paymentActive = paymentActive;
    }

    public void setUpsellShowing(boolean upsellShowing) {
        this.upsellShowing = upsellShowing;
    }

    /** Whether the choice screen is started (between its onStart and onStop). */
    public void setActivityStarted(boolean activityStarted) {
        this.activityStarted = activityStarted;
    }

    /** Whether the user upgraded from a choice screen, which then closes. */
    public boolean getDidUpgrade() {
        return didUpgrade;
    }

    public void setDidUpgrade(boolean didUpgrade) {
        this.didUpgrade = didUpgrade;
    }

    /** Marks that the account's tier changed, so the gnome content is to be loaded anew. */
    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    private final OkHttpClient httpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Loads the manage-devices screen of the account's service; the callback runs on the main thread. */
    public void requestManageDevicesContent(Account account, GnomeChoiceCallback callback) {
        requestContent(account, "gnome/manage-devices", null, callback);
    }

    /**
     * Loads the choice screen of the given type (2 note attachment, 3 three devices) for a note or
     * attachment when given. Empty content (offline, no screen) reaches the callback as empty text.
     */
    public void requestChoiceScreenContent(Account account, int screenType, String noteGuid, String attachmentUri,
                                           boolean linked, GnomeChoiceCallback callback) {
        Uri.Builder query = new Uri.Builder().appendQueryParameter("type", String.valueOf(screenType))
                .appendQueryParameter("linked", String.valueOf(linked));
        if (noteGuid != null) {
            query.appendQueryParameter("noteGuid", noteGuid);
        }
        if (attachmentUri != null) {
            query.appendQueryParameter("attachmentUri", attachmentUri);
        }
        requestContent(account, "gnome/choice-screen", query.build().getEncodedQuery(), callback);
    }

    private void requestContent(Account account, String path, String query, GnomeChoiceCallback callback) {
        String webPrefix = account == null ? null : account.info().getAcctInfoWebPrefixUrl();
        if (webPrefix == null || webPrefix.isEmpty()) {
            mainHandler.post(() -> callback.onContentLoaded(account, null, null));
            return;
        }
        final String baseUrl = webPrefix.endsWith("/") ? webPrefix : webPrefix + "/";
        final String url = baseUrl + path + (query == null ? "" : "?" + query);
        new Thread(() -> {
            String html = null;
            try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    html = response.body().string();
                }
            } catch (Exception e) {
                html = null;
            }
            final String content = html;
            mainHandler.post(() -> callback.onContentLoaded(account, baseUrl, content));
        }, "gnome-content").start();
    }
}
