/*
 * Loads key/value configuration from two raw property resources, a release file and an override
 * file, and answers lookups by checking them in enum order before falling back to per-key
 * defaults. A single instance is created through init, which picks the app variant by matching the
 * context's package name. Construction parses both resources and resolves the variant's referral
 * code. It then starts LoadThread, which reads a stored referral code from storage or writes the
 * current one there. The loading, loaded and lock fields are shared with that thread, and
 * getAuthToken blocks until the thread signals that it has finished.
 */
package app.props;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public final class AppConfig {
    /**
     * Set only by init, under the class lock; it stays null until the first init or getInstance
     * call.
     */
    private static AppConfig instance;

    /**
     * PropertiesFile.BUILD copies this value when that enum is first initialized, so a later
     * change here reaches only code that reads this field directly.
     */
    private static int buildPropResId = R.raw.build_prop;

    /**
     * Platform line separator used by the toString methods of the nested classes.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Holds an entry only for resources that opened and parsed. A missing or unreadable resource
     * leaves its key absent, and every lookup treats that as no value.
     */
    public HashMap<PropertiesFile, PropertiesSet> propertySets = new HashMap<>();

    public final AppVariant variant;
    private Context context;
    /**
     * Starts as the value resolved from the resources or the key default, and may then be replaced
     * by readReferralCode on the background thread.
     */
    private String referralCode = null;
    /**
     * Package-visible so LoadThread can store the result of readReferralCode here.
     */
    boolean loaded = false;
    /**
     * Set true before the thread starts and cleared by LoadThread under lock, so a getAuthToken
     * caller cannot miss the end of the read.
     */
    boolean loading = false;
    /**
     * Monitor that guards loading; LoadThread calls notifyAll on it when the read finishes.
     */
    Object lock = new Object();

    /**
     * Each variant pairs the key prefix used in the property resources with the package name that
     * init matches against.
     */
    public enum AppVariant {
        EVERNOTE("evernote", "com.obnevio"),
        EVERNOTE_WORLD(
                "evernoteWorld",
                "com.evernote.world"),
        EVERNOTE_WIDGET(
                "evernoteWidget",
                "com.evernote.widget"),
        FOOD("food", "com.evernote.food"),
        HELLO("hello", "com.evernote.hello"),
        SKITCH("skitch", "com.evernote.skitch"),
        SKITCHDEV("skitchdev", "com.evernote.skitch.dev"),
        SKITCHBETA("skitchbeta", "com.evernote.skitch.beta"),
        SKITCHWORLD(
                "skitchworld",
                "com.evernote.skitch.world"),
        OFFICE_SUITE(
                "office_suite",
                "com.mobisystems.editor.office_with_reg"),
        VERSE("verse", "com.obnevio.verse");

        private final String propertyString;
        private final String packageName;

        AppVariant(String propertyString, String packageName) {
            this.propertyString = propertyString;
            this.packageName = packageName;
        }

        public String getPropString() {
            return propertyString;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * Per-variant settings, stored in the resources as prefix.key. For example, REFERRAL_CODE for
     * the verse variant is read from "verse.referralCode". The default applies when no file has a
     * non-empty value.
     */
    public enum ConfigKey {
        REFERRAL_CODE("referralCode", null),
        AUTO_UPDATE_URL("autoUpdateURL", "none"),
        RATE_URI("rateURI", null),
        PRODUCT_URI("productURI", null),
        DIRECT_DOWNLOAD_LOOKUP_URL(
                "directDownloadLookupUrl",
                null),
        AUTO_UPDATE_PERIOD(
                "autoUpdatePeriod",
                Long.toString(86400000L)),
        LAUNCHER_URI("launcherUri", null);

        private final String propertyString;
        private final String defaultValue;

        ConfigKey(String propertyString, String defaultValue) {
            this.propertyString = propertyString;
            this.defaultValue = defaultValue;
        }

        public String getPropString() {
            return propertyString;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }

    /**
     * Enum order is the lookup order: RELEASE is consulted before BUILD, so a non-empty release
     * value wins over the override file.
     */
    public enum PropertiesFile {
        RELEASE(R.raw.release_prop, "release"),
        BUILD(buildPropResId, "override");

        private final int resourceId;
        private final String fileName;

        PropertiesFile(int resourceId, String fileName) {
            this.resourceId = resourceId;
            this.fileName = fileName;
        }

        public int getResourceId() {
            return resourceId;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * One parsed resource: the raw Properties used for build-info lookups, plus a per-variant view
     * of its ConfigKey entries with the prefixes stripped.
     */
    protected static final class PropertiesSet {
        public final String fileName;
        public final HashMap<AppVariant, AppProperties> appProperties;
        public final Properties properties;

        public PropertiesSet(String fileName, HashMap<AppVariant, AppProperties> appProperties, Properties properties) {
            this.fileName = fileName;
            this.appProperties = appProperties;
            this.properties = properties;
        }

        @Override
        public final String toString() {
            // Lists only the build-info keys that have a non-empty value, then each variant's
            // block. The variant order follows the HashMap and is not fixed.
            StringBuilder sb = new StringBuilder();

            sb.append("PropertiesSet: ")
                    .append(this.fileName)
                    .append(" {")
                    .append(AppConfig.lineSeparator);

            for (BuildInfoKey key : BuildInfoKey.values()) {
                String property = this.properties.getProperty(key.getPropString());

                if (!TextUtils.isEmpty(property)) {
                    sb.append("  ")
                            .append(key.getPropString())
                            .append("=")
                            .append(property)
                            .append(AppConfig.lineSeparator);
                }
            }

            for (AppProperties p : this.appProperties.values()) {
                sb.append(p.toString());
            }

            sb.append("}");

            return sb.toString();
        }
    }

    /**
     * Holds one variant's ConfigKey values under their bare names; the constructor fills it from
     * the prefixed entries.
     */
    public static final class AppProperties {
        public final String prefix;
        public final Properties properties;

        public AppProperties(String prefix) {
            this.prefix = prefix;
            this.properties = new Properties();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append("  AppProperties: ")
                    .append(this.prefix)
                    .append(AppConfig.lineSeparator);

            for (ConfigKey key : ConfigKey.values()) {
                sb.append("    ")
                        .append(key.getPropString())
                        .append(": ");
                // Every ConfigKey is printed. A missing value shows as the text null, because
                // StringBuilder.append writes that for a null String.
                sb.append(this.properties.getProperty(key.getPropString()));
                sb.append(AppConfig.lineSeparator);
            }

            return sb.toString();
        }
    }

    /**
     * Keys read without a variant prefix, straight from each file's Properties. Each has a
     * fallback default for when no file has a non-empty value.
     */
    public enum BuildInfoKey {
        BUNDLE_NAME("bundleName", "none"),
        REVISION("revision", "unknown"),
        BUILD_TYPE("type", "public"),
        GIT_HASH("gitHash", "?"),
        BASE_SEARCH_URI("baseSearchUri", null),
        COPYRIGHT_YEAR(
                "copyrightYear",
                "2021");

        private final String propertyString;
        private final String defaultValue;

        BuildInfoKey(String propertyString, String defaultValue) {
            this.propertyString = propertyString;
            this.defaultValue = defaultValue;
        }

        /**
         * Maps a raw property name back to its key's default, or returns null when no key matches.
         * property must not be null, since equals is called on it.
         */
        public static String propertyToDefault(String property) {
            for (BuildInfoKey key : values()) {
                if (property.equals(key.getPropString())) {
                    return key.getDefaultValue();
                }
            }

            return null;
        }

        public String getPropString() {
            return propertyString;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }

    /**
     * Runs under init's class lock. Parsing must finish before the referral code is resolved and
     * before the thread starts, because both read propertySets.
     */
    protected AppConfig(Context context, AppVariant variant) {
        this.context = context;
        this.variant = variant;

        for (PropertiesFile plistFile : PropertiesFile.values()) {
            Properties properties = new Properties();

            // try-with-resources closes the raw stream. A missing resource or a read failure skips
            // that file instead of failing construction.
            try (InputStream in = context.getResources()
                    .openRawResource(plistFile.getResourceId())) {
                properties.load(in);
            } catch (Resources.NotFoundException
                    | IOException e) {
                continue;
            }

            HashMap<AppVariant, AppProperties> appPropertiesMap =
                    new HashMap<>();

            for (AppVariant propVariant : AppVariant.values()) {
                AppProperties properties2 =
                        new AppProperties(
                                propVariant.getPropString());

                // Only keys present in the file are copied, so an absent key stays absent and
                // later falls through to the next file or to the default.
                for (ConfigKey key : ConfigKey.values()) {
                    String property =
                            properties.getProperty(
                                    propVariant.getPropString()
                                            + "."
                                            + key.getPropString());

                    if (property != null) {
                        properties2.properties.put(
                                key.getPropString(),
                                property);
                    }
                }

                appPropertiesMap.put(propVariant, properties2);
            }

            this.propertySets.put(plistFile,
                    new PropertiesSet(
                            plistFile.getFileName(),
                            appPropertiesMap,
                            properties));
        }

        AppVariant appVariant = this.variant;
        ConfigKey configKey = ConfigKey.REFERRAL_CODE;
        PropertiesFile[] values = PropertiesFile.values();

        // Same precedence as getBuildInfo, applied to the variant's REFERRAL_CODE: the first
        // non-empty value across the files in enum order, else the key default, which is null.
        String str = null;
        String propertiesSet;
        for (PropertiesFile file : values) {
            PropertiesSet propertiesSet2 = this.propertySets.get(file);
            AppProperties appProperties = null;
            if (propertiesSet2 != null) {
                if (propertiesSet2.appProperties != null) {
                    appProperties = propertiesSet2.appProperties.get(appVariant);
                }
            }

            if (appProperties != null) {
                propertiesSet = appProperties.properties.getProperty(
                        configKey.getPropString());
            } else {
                propertiesSet = null;
            }

            if (!TextUtils.isEmpty(propertiesSet)) {
                str = propertiesSet;
                break;
            }
        }

        if (TextUtils.isEmpty(str)) {
            str = configKey.getDefaultValue();
        }

        this.referralCode = str;

        // loading goes true before start, so a getAuthToken call that races the thread still waits
        // for it.
        loading = true;
        new LoadThread(this).start();

        for (BuildInfoKey key : BuildInfoKey.values()) {
            key.getPropString();
            getBuildInfo(key);
        }
    }

    /**
     * On the first call, creates the instance through init, which throws IllegalStateException
     * when the package matches no variant. Later calls return the same object.
     */
    public static AppConfig getInstance(final Context context) {
        synchronized (AppConfig.class) {
            if (instance == null) {
                synchronized (AppConfig.class) {
                    init(context);
                }
            }

            return instance;
        }
    }

    /**
     * Does nothing once an instance exists. The context's package name must equal one variant's
     * package name exactly.
     */
    public static synchronized void init(final Context context) throws IllegalStateException {
        if (instance == null) {
            AppVariant variant = null;
            String packageName = context.getPackageName();

            AppVariant[] variants = AppVariant.values();
            for (AppVariant _variant : variants) {
                if (_variant.getPackageName().equals(packageName)) {
                    variant = _variant;
                    break;
                }
            }

            if (variant == null) {
                throw new IllegalStateException(
                        "App package is not supported");
            }

            instance = new AppConfig(context, variant);
        }
    }

    /**
     * Restores the static field to the default raw resource id; only code that reads
     * buildPropResId sees the change.
     */
    public static void resetBuildPropId() {
        buildPropResId = R.raw.build_prop;
    }

    /**
     * Returns the first non-empty value in file order, else the key's default. For example, with
     * revision absent from both files the result is "unknown"; with type set to "beta" only in the
     * override file, the result is "beta".
     */
    public final String getBuildInfo(BuildInfoKey buildInfoKey) {
        String value = null;
        for (PropertiesFile file : PropertiesFile.values()) {
            String propertyFromFile = getPropertyFromFile(file, buildInfoKey);
            if (!TextUtils.isEmpty(propertyFromFile)) {
                value = propertyFromFile;
                break;
            }
        }

        if (TextUtils.isEmpty(value)) {
            value = buildInfoKey.getDefaultValue();
        }

        return value;
    }

    /** The distribution channel read from the APK at start. */
    public final String getMarket() {
        // Reads a stored preference, not the property resources.
        return app.prefs.Preferences.appChannelInfoPref.getValue();
    }

    /**
     * Returns null when the file failed to load or lacks the key. An empty string is passed
     * through, and the callers treat it as missing.
     */
    public final String getPropertyFromFile(PropertiesFile propertiesFile,
                                      BuildInfoKey buildInfoKey) {
        PropertiesSet propertiesSet = this.propertySets.get(propertiesFile);

        if (propertiesSet != null) {
            return propertiesSet.properties.getProperty(
                    buildInfoKey.getPropString());
        }

        return null;
    }

    public final String getAuthToken() {
        // Wait for the background load of the referral code to finish
        synchronized (this.lock) {
            if (this.loading) {
                try {
                    this.lock.wait();
                } catch (InterruptedException ignored) {}
            }
        }
        // A failed background read leaves loaded false, so the read is retried here on the calling
        // thread.
        if (!this.loaded) {
            readReferralCode();
        }

        // The result comes from AppGlobals' app info, not from the referral code or the property
        // files.
        return AppGlobals.getAppInfo().getToken();
    }

    /**
     * Builds the path for one of three storage locations. 1 is a code.txt file in a folder on
     * external storage, 2 is a hidden .enref file at the external storage root, and any other
     * value is .enref in the app's internal files directory. Locations 1 and 2 return null when
     * external storage is not mounted or has no directory.
     */
    protected final String getPropertiesFilePath(int search) {
        if (search != 1 && search != 2) {
            return this.context.getFilesDir() + "/.enref";
        }
        boolean isSd = search == 1 ? true : false;

        if (Environment.getExternalStorageState().equals("mounted")) {
            File sdCard = Environment.getExternalStorageDirectory();
            if (sdCard != null) {
                String sdCardPath = sdCard.getPath();

                if (isSd) {
                    return shared.helpers.common.text.ErrorLogger.concatString(sdCardPath, "/Evernote/code.txt");
                } else {
                    return shared.helpers.common.text.ErrorLogger.concatString(sdCardPath, "/.enref");
                }
            }
        }
        return null;
    }

    /**
     * Returns true both when a file was read and when none was found. It returns false only when
     * reading throws.
     */
    protected final boolean readReferralCode() {
        BufferedReader reader = null;
        try {
            File file = null;
            // Try the known locations in order; the first readable file wins
            for (int i = 1; i <= 3; i++) {
                String str = getPropertiesFilePath(i);
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                File candidate = new File(str);
                if (candidate.exists() && candidate.isFile() && candidate.canRead()) {
                    file = candidate;
                    break;
                }
            }

            // No readable file at any location, so the current referral code is written to the
            // internal path, where the next run finds it as location 3.
            if (file == null) {
                writeFile(getPropertiesFilePath(3), referralCode);
                return true;
            }

            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            // Only the first line counts, trimmed; an empty or blank line keeps the current code.
            if (line != null) {
                String trim = line.trim();
                if (trim.length() > 0) {
                    referralCode = trim;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception exp) {}
            }
        }
    }

    /**
     * Creates the parent directories and the file when missing, then replaces the contents with
     * str2's bytes in the platform default charset. Every exception is swallowed, including the
     * one from a null str2, so a failed write leaves no trace.
     */
    protected static void writeFile(String str, String str2) {
        File file = new File(str);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(str2.getBytes());
            }
        } catch (Exception e) {
        }
    }
}
