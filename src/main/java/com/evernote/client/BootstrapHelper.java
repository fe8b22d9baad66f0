/*
 * Reads optional server-URL and locale overrides from a JSON file in the app data directory into a
 * shared static BootstrapServers, and copies a chosen bootstrap profile's settings onto an
 * account. loadBootstrapServers must run before applyBootstrapProfile can record a bootstrap
 * server URL, because that method only keeps a URL that matches one of the loaded overrides. The
 * remaining helpers pick localized text by device language, format a profile for logs, and flip or
 * inspect the profile selection held by BootstrapManager.
 */
package com.evernote.client;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.BootstrapProfile;
import app.auth.BootstrapSettings;
import app.auth.LocalizedString;
import app.login.BootstrapManager;
import app.prefs.PreferenceUtils;
import storage.AppDirs;
import com.obnevio.login.AppGlobals;
import logging.Logger;

public final class BootstrapHelper {

    /**
     * Holds the overrides parsed from the bootstrap file; a field stays null when its key is
     * absent or could not be read.
     */
    public static final class BootstrapServers {
        private String intlServerUrl;
        private String chinaServerUrl;
        private Locale locale;

        public final String getChinaServerUrl() {
            return this.chinaServerUrl;
        }

        public final String getIntlServerUrl() {
            return this.intlServerUrl;
        }

        public final Locale getLocale() {
            return this.locale;
        }

        /** The overriding service URL: the China one when set, else the international one. */
        public final String getServiceUrl() {
            return this.chinaServerUrl != null ? this.chinaServerUrl : this.intlServerUrl;
        }

        public final void setChinaServerUrl(String str) {
            this.chinaServerUrl = str;
        }

        public final void setIntlServerUrl(String str) {
            this.intlServerUrl = str;
        }

        /**
         * The locale is replaced only when a language is given: a null country builds a
         * language-only locale, and a null language keeps the previous value.
         */
        public final void setLocale(String str, String str2) {
            if (str != null) {
                if (str2 != null) {
                    this.locale = new Locale(str, str2);
                } else {
                    this.locale = new Locale(str);
                }
            }
        }
    }

    protected static final Logger log = AppGlobals.getLogger();

    /**
     * Replaced with a fresh instance at the start of each loadBootstrapServers call, so after the
     * first load it is non-null even when the file is missing or malformed; before any load it is
     * null.
     */
    public static BootstrapServers bootstrapServers = null;
    public static int bootstrapState = 1;

    /**
     * Only the language part of the device locale is checked, so any locale whose language is zh
     * gets the Chinese text whatever its region, and every other language gets the English text.
     * Null input returns null.
     */
    public static String getLocalizedText(LocalizedString localizedText) {
        if (localizedText == null) {
            return null;
        }
        String language = AppGlobals.getApplication().getResources().getConfiguration().locale.getLanguage();
        if (language.equals("zh")) {
            return localizedText.getZh();
        }
        return localizedText.getEn();
    }

    /**
     * Builds a log label: null input gives the text null, a profile with settings gives its name,
     * a space and the service host, and a profile without settings gives its name followed by no
     * settings?.
     */
    public static String describeProfile(BootstrapProfile profile) {
        String serverUrl = "null";
        if (profile != null) {
            StringBuilder append = new StringBuilder().append(profile.getName()).append(" ");
            if (profile.getSettings() != null) {
                serverUrl = profile.getSettings().getServiceHost();
            } else {
                serverUrl = "no settings?";
            }
            serverUrl = append.append(serverUrl).toString();
        }
        return serverUrl;
    }

    /**
     * Reads optional server and locale overrides from the "bootstrap" file in the app data directory.
     */
    public static final synchronized BootstrapServers loadBootstrapServers() {
        // Resetting first means a failed or partial read never leaves values behind from an
        // earlier call.
        bootstrapServers = new BootstrapServers();
        Reader reader = null;
        try {
            File file = new File(AppDirs.getDataDir(AppGlobals.getAppContext()), "bootstrap");
            reader = new FileReader(file);
            // Reads the whole file in chunks of up to 1024 chars and appends only the count
            // actually read, so the last partial chunk adds no stale chars.
            char[] cArr = new char[1024];
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                int read = reader.read(cArr);
                if (read == -1) {
                    break;
                }
                stringBuilder.append(cArr, 0, read);
            }
            // An empty file is treated as having no overrides. Malformed JSON throws from the
            // JSONObject constructor and lands in the general catch below, which leaves every
            // field null.
            if (stringBuilder.length() > 0) {
                String json = stringBuilder.toString();
                log.info("bootstrap json: " + json);
                JSONObject jsonObject = new JSONObject(json);
                // Each key is parsed in its own try, so a missing or bad intl entry does not stop
                // china or lang from being read.
                try {
                    String optString = jsonObject.getString("intl");
                    log.info("intl server url=" + optString);
                    if (optString != null) {
                        if (!optString.startsWith("http://") && !optString.startsWith("https://")) {
                            optString = "https://" + optString;
                        }
                        bootstrapServers.setIntlServerUrl(optString);
                    }
                } catch (JSONException e) {
                    log.warn("Error parsing JSON", e);
                }
                try {
                    String optString2 = jsonObject.getString("china");
                    log.info("china server url=" + optString2);
                    if (optString2 != null) {
                        if (!optString2.startsWith("http://") && !optString2.startsWith("https://")) {
                            optString2 = "https://" + optString2;
                        }
                        bootstrapServers.setChinaServerUrl(optString2);
                    }
                } catch (JSONException e2) {
                    log.warn("Error parsing JSON", e2);
                }
                try {
                    // optString yields an empty string for a missing lang, which skips the locale.
                    // Once lang is present, country is read with getString, so a missing country
                    // throws and no locale is set.
                    String str = jsonObject.optString("lang");
                    log.info("lang=" + str);
                    if (!TextUtils.isEmpty(str)) {
                        String country = jsonObject.getString("country");
                        log.info("country=" + country);
                        bootstrapServers.setLocale(str, country);
                    }
                } catch (JSONException e3) {
                    log.warn("Error parsing JSON", e3);
                }
            }
        } catch (FileNotFoundException e) {
            log.debug("bootstrap file does not exist, using default location.");
        } catch (IOException e) {
            log.error("Unable to read bootstrap file.", e);
        } catch (Exception e) {
            log.error("Error in bootstrap file format", e);
        } finally {
            // Close failures are ignored because the data has already been read, or the read has
            // already failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return bootstrapServers;
    }

    /**
     * Copies a profile's settings onto the account and finishes with applyChanges, which runs
     * after every setter so it covers all the values set here.
     */
    public static void applyBootstrapProfile(AccountInfo account, BootstrapProfile bootstrapProfile, String bootstrapServerUrl) {
        log.debug("setAccountBootstrapProfile()::info" + account.getUserId() + "::bootstrapServerUrl=" + bootstrapServerUrl + "::profile=" + bootstrapProfile.getName());
        BootstrapSettings bootstrapSettings = bootstrapProfile.getSettings();
        // The given server URL is stored only when overrides were loaded and it equals the intl or
        // china override; otherwise the account's server URL is left unchanged.
        if (!(bootstrapServers == null || bootstrapServerUrl == null || (!bootstrapServerUrl.equals(bootstrapServers.getIntlServerUrl()) && !bootstrapServerUrl.equals(bootstrapServers.getChinaServerUrl())))) {
            account.setBootstrapServerUrl(bootstrapServerUrl);
        }
        account.setBootstrapProfileName(bootstrapProfile.getName());
        String serviceHost = bootstrapSettings.getServiceHost();
        // The raw host is stored before the prefix is added, so the account keeps the host without
        // a scheme while the service URL below gets one; a value already starting with http is
        // kept as is.
        account.setBootstrapServiceHost(serviceHost);
        if (!(serviceHost == null || serviceHost.startsWith("http"))) {
            serviceHost = "https://" + serviceHost;
        }
        String webUiUrl = bootstrapSettings.getWebUiUrl();
        // An empty or null web UI URL leaves the account's existing value in place.
        if (!TextUtils.isEmpty(webUiUrl)) {
            account.setBootstrapWebUiUrl(webUiUrl);
        }
        String str2 = PreferenceUtils.getPreferences().getString("INPUT_SERVICE_URL", null);
        log.debug("setAccountBootstrapProfile()::info serviceUrl: " + serviceHost);
        log.debug("setAccountBootstrapProfile()::info sInputServiceHost: " + str2);
        // A saved INPUT_SERVICE_URL preference wins when it differs from the profile's URL, and an
        // error is logged. When the preference is absent or equal, the prefixed profile URL is
        // used.
        if (str2 == null || str2.equals(serviceHost)) {
            str2 = serviceHost;
        } else {
            log.error("setAccountBootstrapProfile serviceUrl not from sInputServiceHost");
        }
        account.setBootstrapServiceUrl(str2);
        account.setBootstrapEmailGateway(bootstrapSettings.getAccountEmailDomain());
        account.setBootstrapMarketingUrl(bootstrapSettings.getMarketingUrl());
        account.setBootstrapSupportUrl(bootstrapSettings.getSupportUrl());
        account.setBootstrapCardscanUrl(bootstrapSettings.getCardscanUrl());
        account.setBootstrapFacebookEnabled(bootstrapSettings.isEnableFacebookSharing());
        account.setBootstrapTwitterEnabled(bootstrapSettings.isEnableTwitterSharing());
        account.setBootstrapNoteSharingEnabled(bootstrapSettings.isEnableSingleNoteSharing());
        account.setBootstrapNotebookSharingEnabled(bootstrapSettings.isEnableSharedNotebooks());
        account.setBootstrapGiftSubscriptionsEnabled(bootstrapSettings.isEnableGiftSubscriptions());
        account.setBootstrapSponsoredAccountsEnabled(bootstrapSettings.isEnableSponsoredAccounts());
        // The app version code is stored with the profile; if it cannot be read, only an error is
        // logged and the changes are still applied.
        try {
            account.setBootstrapProfileUpdateVersion(AppGlobals.getAppContext().getPackageManager().getPackageInfo(AppGlobals.getAppContext().getPackageName(), 0).versionCode);
        } catch (Exception e) {
            log.error("error getting app version to set for bootstrap caching", e);
        }
        account.applyChanges();
        log.debug("setAccountBootstrapProfile() resulting AppAccountInfo=" + account);
    }

    /**
     * Index 0 becomes 1, and any other index, not just 1, becomes 0.
     */
    public static void toggleSetting() {
        int selectedProfileIndex = BootstrapManager.getInstance().getSelectedProfileIndex();
        if (selectedProfileIndex == 0) {
            selectedProfileIndex = 1;
        } else {
            selectedProfileIndex = 0;
        }
        BootstrapManager.getInstance().selectBootstrapProfile(selectedProfileIndex);
    }

    public static boolean hasMultipleProfiles() {
        EvernoteSession.AccountInfo bootstrapInfoWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
        // True only when the wrapper, its info and its profile list all exist and the list holds
        // at least two profiles.
        return bootstrapInfoWrapper != null && bootstrapInfoWrapper.getBootstrapInfo() != null && bootstrapInfoWrapper.getBootstrapInfo().getProfiles() != null && bootstrapInfoWrapper.getBootstrapInfo().getProfiles().size() > 1;
    }
}
