package com.evernote.web;

/** The web pages of the service's related-content (Context) feature. */
public final class ContextUrls {

    private ContextUrls() {
    }

    /** The page where the user picks the sources related content comes from, on the account's service. */
    public static String getSourcePreferencesUrl(String serviceUrl) {
        String base = serviceUrl == null ? "" : serviceUrl;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/ContextSourcePreferences.action";
    }
}
