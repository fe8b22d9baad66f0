package com.evernote.engine.gnome;

import java.util.LinkedHashMap;
import java.util.Map;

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
}
