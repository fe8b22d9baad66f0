package com.evernote.markup.appservice;

/** Logs the markup screens' upsell events (seen, dismissed) to the app's tracker. */
public interface UpsellLogger {
    void logEvent(String category, String action, String label, long value);
}
