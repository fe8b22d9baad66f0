/*
 * Keeps the dimension values set through the setters in one shared map and sends each event
 * through the client with a copy of that map, the call's own parameters and its label. The setters
 * and send lock the same instance, so an event never sees a half-updated map.
 */
package analytics;

import com.evernote.client.tracker.EvernoteTracker;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsClient;

/**
 * Sends the app's events with the dimensions set so far through the analytics client.
 */
public final class AnalyticsTracker {

    public final AnalyticsClient delegate = new AnalyticsClient();

    private final Map<String, String> dimensions = new HashMap<>();

    /**
     * Looks the tracker up on every call and drops the event when there is none. Params go as
     * null, so only the dimensions and the label are sent.
     */
    public static void logEvent(String eventId, String label) {
        AnalyticsTracker tracker = EvernoteTracker.getAnalyticsClient();
        if (tracker != null && tracker.isEnabled()) {
            tracker.send(eventId, label, null);
        }
    }

    public boolean isEnabled() {
        // Always true, so logEvent in effect checks only for a missing tracker.
        return true;
    }

    public synchronized void setCustomDimension(EvernoteTracker.CustomDimension dimension, String value) {
        dimensions.put(dimension.getReadableName(), value);
    }

    public void setCustomDimensionValue(EvernoteTracker.CustomDimension dimension, String value) {
        setCustomDimension(dimension, value);
    }

    public synchronized void setDimension(Dimension dimension, String value) {
        dimensions.put(dimension.getReadableName(), value);
    }

    public void trackEvent(String category, String action, String label) {
        EvernoteTracker.trackEvent(category, action, label);
    }

    public void trackEventWithValue(String category, String action, String label, long value) {
        Map<String, String> params = new HashMap<>();
        params.put("value", String.valueOf(value));
        send(category + "/" + action, label, params);
    }

    public void trackEventWithParams(String category, String action, String label, Map<?, String> params) {
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<?, String> entry : params.entrySet()) {
                Object key = entry.getKey();
                // Dimension keys are sent by readable name and all other keys by String.valueOf.
                // Two keys that map to the same name, such as DEVICE_ID and "device_id", leave
                // whichever value the map yields last.
                values.put(key instanceof Dimension ? ((Dimension) key).getReadableName() : String.valueOf(key), entry.getValue());
            }
        }
        send(category + "/" + action, label, values);
    }

    public void trackDataWarehouse(String category, String action, String label, Map<Dimension, String> params) {
        trackEventWithParams(category, action, label, params);
    }

    public void trackCrash() {
        send("sys_log/app_crash", "", null);
    }

    public void trackSession() {
        send("session", "", null);
    }

    public void trackForeground() {
        send("foreground", "", null);
    }

    private synchronized void send(String name, String label, Map<String, String> params) {
        // Later puts win: params override dimensions of the same name, and label overrides both.
        // Dimension device_model=X with params value=5 and label "a" sends {device_model=X,
        // value=5, label=a}.
        Map<String, String> values = new HashMap<>(dimensions);
        if (params != null) {
            values.putAll(params);
        }
        values.put("label", label);
        delegate.send(name, values);
    }
}
