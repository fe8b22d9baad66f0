// Stands in for the maker's API client library: the adapter to the sharing service, whose settings name the service's host.
package com.evernote.api.sharing;

public class FileSharingAppAdapter {

    /** The sharing service's settings. */
    public static class Settings {
        private final String serviceHost;

        public Settings(String serviceHost) {
            this.serviceHost = serviceHost;
        }

        public String getServiceHost() {
            return serviceHost;
        }
    }

    private final Settings settings;

    public FileSharingAppAdapter(Settings settings) {
        this.settings = settings;
    }

    public Settings getSettings() {
        return settings;
    }
}
