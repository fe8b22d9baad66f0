// Stands in for ThirtyInch (MVP presenters for Android): TiPresenter's static default configuration, under the shortened name (g.s) the code calls.
package net.grandcentrix.thirtyinch;

public final class g {

    private static d defaultConfig = d.DEFAULT;

    private g() {
    }

    /** setDefaultConfig */
    public static void s(d config) {
        defaultConfig = config;
    }

    public static d getDefaultConfig() {
        return defaultConfig;
    }
}
