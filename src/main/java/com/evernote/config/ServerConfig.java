package com.evernote.config;

import android.net.Uri;

/** The service addresses the billing code talks to, and the store this build is sold through. */
public final class ServerConfig {
    /** The distribution channel (store) of this install. */
    public static final String market = app.prefs.Preferences.appChannelInfoPref.getValue();

    private ServerConfig() {
    }

    /** The prices of the given products for the signed-in user. */
    public static String getWebPricesUrl(String serviceUrl, String[] skus, String authToken) {
        Uri.Builder builder = Uri.parse(serviceUrl).buildUpon().appendEncodedPath("Prices.action")
                .appendQueryParameter("auth", authToken);
        for (String sku : skus) {
            builder.appendQueryParameter("sku", sku);
        }
        return builder.build().toString();
    }

    /** Which store product stands for which of the app's products. */
    public static String getSkuMappingUrl(String marketingUrl) {
        return marketingUrl == null ? null : Uri.parse(marketingUrl).buildUpon().appendEncodedPath("skumapping/google.json").build().toString();
    }

    public static String getAmazonSkuMappingUrl(String marketingUrl) {
        return marketingUrl == null ? null : Uri.parse(marketingUrl).buildUpon().appendEncodedPath("skumapping/amazon.json").build().toString();
    }
}
