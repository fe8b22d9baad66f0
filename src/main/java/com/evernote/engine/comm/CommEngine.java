package com.evernote.engine.comm;

import android.app.Activity;

import com.evernote.data.messages.comm.Placement;
import com.evernote.model.communication.engine.ShowOptions;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Hands the messages the service sends (full-screen, banner and card) to the screens that
 * registered for them, one message per placement at a time.
 */
public final class CommEngine {
    private static final CommEngine INSTANCE = new CommEngine();

    private final Map<String, CommEngineCallback> callbacks = new LinkedHashMap<>();
    private final Map<Placement, String> ready = new EnumMap<>(Placement.class);
    private final Map<Placement, String> showing = new EnumMap<>(Placement.class);

    public static CommEngine getInstance() {
        return INSTANCE;
    }

    /** A message arrived for the placement; it waits until a screen asks for the placement. */
    public synchronized void onMessageReceived(Placement placement, String messageKey) {
        ready.put(placement, messageKey);
    }

    public synchronized boolean hasMessageReady(Placement placement) {
        return ready.containsKey(placement);
    }

    public synchronized boolean isShowing(Placement placement) {
        return showing.containsKey(placement);
    }

    public synchronized void registerCallback(String key, CommEngineCallback callback) {
        callbacks.put(key, callback);
    }

    public synchronized void unregisterCallback(String key) {
        callbacks.remove(key);
    }

    /** Offers the waiting messages of these placements to the registered screens. */
    public void requestPlacements(Set<Placement> placements, Activity activity) {
        for (Placement placement : placements) {
            String key;
            CommEngineCallback[] targets;
            synchronized (this) {
                key = showing.containsKey(placement) ? null : ready.get(placement);
                targets = callbacks.values().toArray(new CommEngineCallback[0]);
            }
            if (key == null) {
                continue;
            }
            for (CommEngineCallback callback : targets) {
                if (callback.show(placement, key, new ShowOptions(placement != Placement.FULLSCREEN))) {
                    break;
                }
            }
        }
    }

    /**
     * The back key closes a full-screen message that is showing: the screens are told to dismiss
     * it. True when one of them did.
     */
    public boolean handleBackPressed() {
        CommEngineCallback[] targets;
        synchronized (this) {
            if (!showing.containsKey(Placement.FULLSCREEN)) {
                return false;
            }
            targets = callbacks.values().toArray(new CommEngineCallback[0]);
        }
        for (CommEngineCallback callback : targets) {
            if (callback.dismissMessage(Placement.FULLSCREEN)) {
                onMessageNotShown(Placement.FULLSCREEN);
                return true;
            }
        }
        return false;
    }

    /** The screens are gone: no callbacks are kept and nothing counts as showing. */
    public synchronized void detach() {
        callbacks.clear();
        showing.clear();
    }

    public synchronized void onMessageShown(Placement placement) {
        String key = ready.remove(placement);
        if (key != null) {
            showing.put(placement, key);
        }
    }

    public synchronized void onMessageNotShown(Placement placement) {
        showing.remove(placement);
    }
}
