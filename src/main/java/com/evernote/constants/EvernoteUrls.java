/*
 * Builds legal page addresses from a base URL and checks a host against a set of trusted hosts.
 * isTrustedHost joins a fixed host set with the bootstrap host of every account and the hosts from
 * the selected bootstrap profile. It keeps the result in a static cache only while a user is
 * logged in. formatLegalLinks takes its base either from the selected bootstrap profile or from a
 * remote config value, then fills opening and closing anchor tags into a format string.
 */
package com.evernote.constants;

import app.auth.BootstrapProfile;
import app.auth.BootstrapSettings;
import app.login.BootstrapManager;

import android.net.Uri;

import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import logging.Logger;

public final class EvernoteUrls {

    protected static final Logger LOG = AppGlobals.getLogger();

    /**
     * Read once when the class loads, so this value and baseUrl keep whatever the app info
     * reported at that moment.
     */
    public final static String baseHost = AppGlobals.getAppInfo().getBaseHost();

    /** The address pages of the service are loaded against. */
    public final static String baseUrl = "https://" + baseHost;

    private final static Set<String> DEFAULT_TRUSTED_HOSTS = Collections.unmodifiableSet(new HashSet<String>() {
        {
            add("notes.example");                // prod
            add("stage.notes.example");          // stage
            add("sandbox.notes.example");
            add("app.preprod.notes.example");    // preprod
            add("www.notes-cn.example");
            add("stage-www.notes-cn.example");
            add("app.notes-cn.example");
            add("stage.notes-cn.example");
        }
    });

    /**
     * Null until a logged-in call to isTrustedHost fills it; after that, logged-in calls reuse it
     * without rebuilding.
     */
    private static HashSet cachedTrustedHosts = null;

    public static String formatLegalLinks(String content, boolean fromBootstrap) {
        String baseLegalUrl;
        if (fromBootstrap) {
            // With no selected profile there is no base to build links from, so an empty string is
            // returned instead of the content.
            if (BootstrapManager.getInstance().getSelectedBootstrapProfile() == null) {
                return "";
            } else {
                baseLegalUrl = BootstrapManager.getInstance().getSelectedBootstrapProfile().getSettings().getMarketingUrl();
            }
        } else {
            baseLegalUrl = (String) AppGlobals.getApolloManager().getValue("https://www.notes-cn.example", "landing_disclaimer_url");
        }
        StringBuilder linkBuilder = new StringBuilder();

        // Build terms of service link
        linkBuilder.append("<a href=\"" + EvernoteUrls.getTermsOfServiceUrl(baseLegalUrl) + "\">");
        String tosLink = linkBuilder.toString();

        // Build Privacy Notice link
        linkBuilder = new StringBuilder();
        linkBuilder.append("<a href=\"" + baseLegalUrl + "/legal-privacy/verse/android" + "\">");
        String pnLink = linkBuilder.toString();

        // content takes four string arguments in this order: terms opening tag, closing tag,
        // privacy opening tag, closing tag. For example, "%sTerms%s and %sPrivacy%s" becomes two
        // linked words.
        return String.format(content, tosLink, "</a>", pnLink, "</a>");
    }

    public static String getLegalPrivacyPolicyUrl(String baseUrl) {
        return baseUrl + "/legal-privacy/verse/android";
    }

    public static String getPrivacyPolicyUrl(String baseUrl) {
        AppGlobals.getAccountManager().isLoggedIn();
        return baseUrl + "/legal-privacy/verse/";
    }

    public static String getTermsOfServiceUrl(String baseUrl) {
        return baseUrl + "/" + "legal/tos/verse/";
    }

    public static boolean isTrustedHost(String host) {
        Set<String> trusted = null;
        // the computed hosts are only cached while logged in
        if (AppGlobals.getAccountManager().isLoggedIn()) {
            trusted = EvernoteUrls.cachedTrustedHosts;
        }
        if (trusted == null) {
            // Full URLs from the profile go here and are reduced to their hosts below; plain hosts
            // go straight into trusted.
            HashSet<String> trustedUrls = new HashSet<>();
            trusted = new HashSet<>(DEFAULT_TRUSTED_HOSTS);
            for (Account account : AppGlobals.getAccountManager().getAccounts()) {
                trusted.add(account.getUser().getBootstrapServiceHost());
            }
            BootstrapProfile currentProfile = BootstrapManager.getInstance().getSelectedBootstrapProfile();
            if (currentProfile != null && currentProfile.getSettings() != null) {
                BootstrapSettings settings = currentProfile.getSettings();
                trusted.add(settings.getServiceHost());
                trustedUrls.add(settings.getMarketingUrl());
                trustedUrls.add(settings.getSupportUrl());
                trustedUrls.add(settings.getCardscanUrl());
                trustedUrls.add(settings.getAccountEmailDomain());
            }
            for (String trustedUrl : trustedUrls) {
                try {
                    // A null entry makes Uri.parse throw, which is caught and logged so one bad
                    // value does not stop the remaining entries.
                    trusted.add(Uri.parse(trustedUrl).getHost());
                } catch (Exception e) {
                    LOG.warn("Couldn't parse trustedUrl: " + trustedUrl);
                }
            }

            // Login state is checked again here, so a set built while logged out serves this call
            // only and is rebuilt on the next one.
            if (AppGlobals.getAccountManager().isLoggedIn()) {
                cachedTrustedHosts = (HashSet) trusted;
            }
        }
        return trusted.contains(host);
    }
}
