/*
 * Owns a single Tracker, fills it from the service's app state during initialization, then sets
 * the app and channel ids from the session info.
 */
package app.analytics;

public final class TrackerComponent
        extends StatusListFilterOrBuilder {
    private final Tracker tracker = new Tracker();

    TrackerComponent(ApiRequests components) {
        super(components);
    }

    @Override
    protected final void onInitialize() {
        getServiceContext().getAppState().populate(this.tracker);
        SessionInfo sessionInfo = this.getSessionInfo();
        String value = sessionInfo.getAppId();
        // Null ids are skipped, so values set by populate are kept.
        if (value != null) {
            this.tracker.setAppId(value);
        }
        value = sessionInfo.getChannelId();
        if (value != null) {
            this.tracker.setChannelId(value);
        }
    }

    public final Tracker getTracker() {
        // The same tracker instance is returned on each call, after ensureInitialized has run.
        this.ensureInitialized();
        return this.tracker;
    }
}
