package tracking;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import logging.Logger;

/**
 * The client that records analytics hits with the device id and the visible activity; queued hits
 * are written to the log (while logging is on) on flush or once 20 are queued.
 */
public final class AnalyticsClient {

    private static final Logger log = new Logger("AnalyticsClient");

    private String deviceId = newDeviceId();
    private boolean loggingEnabled;
    private String currentScreen;
    private final List<String> pending = new ArrayList<>();

    public static String newDeviceId() {
        return UUID.randomUUID().toString();
    }

    public void changeDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public void onStart(Activity activity) {
        currentScreen = activity.getClass().getSimpleName();
    }

    public void onStop() {
        currentScreen = null;
    }

    public synchronized void send(String name, Map<String, String> params) {
        pending.add(name + " " + params + " device=" + deviceId + " screen=" + currentScreen);
        if (pending.size() >= 20) {
            flush();
        }
    }

    public synchronized void flush() {
        if (loggingEnabled) {
            for (String hit : pending) {
                log.debug("hit " + hit);
            }
        }
        pending.clear();
    }
}
