// Stands in for the markup kit's tracking (com.evernote.markupkit.tracking): editor events go to the app's tracker,
// as the markup app service passes them on (EventTracker2).
package com.evernote.markupkit.tracking;

import android.content.Context;

import com.evernote.client.tracker.EventTracker2;

public class MarkupTracker {
    private final Context context;
    private final String appName;
    private boolean premium;
    private boolean business;

    public MarkupTracker(Context context, String appName) {
        this.context = context;
        this.appName = appName;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }

    public void trackScreen(ScreenEvent event) {
        EventTracker2.trackPageView("/" + event.screen);
    }

    public void track(MarkupEvent event) {
        EventTracker2.trackEvent(event.category, event.action, event.label, event.value);
    }

    public void trackEvent(MarkupEvent event) {
        track(event);
    }
}
