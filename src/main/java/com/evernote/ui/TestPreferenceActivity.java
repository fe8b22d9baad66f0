/*
 * A debug preference screen that picks the backend by writing a small JSON bootstrap file of
 * "china" and "intl" service URLs into the app data directory. onCreate locates the file, infers
 * the current choice by searching the file for known host fragments and attaches a change listener
 * to the server list preference. Each change runs later on a delayed runnable: onServerChanged
 * reads and deletes the old file, then writes a preset, shows a prefilled dialog for a custom URL,
 * or leaves no file for index 0. The list value is the server index as a string, and it also
 * selects the summary text from the test_servers array.
 */
package com.evernote.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import account.StoragePaths;
import account.ThreadUtils;
import app.prefs.Preferences.DebugPrefs;
import network.HttpClientProvider;

public class TestPreferenceActivity extends PreferenceActivity {

    static final StoragePaths storagePaths = new StoragePaths();

    private File bootstrapFile;
    private String[] serverNames;
    private ListPreference serverPreference;
    private Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
            // The server change runs later, not inside the preference callback, and any failure
            // there is shown in a toast. Returning true stores the new value at once.
            ThreadUtils.runAfterDelay(new Runnable() {
                @Override
                public final void run() {
                    try {
                        onServerChanged(preference, newValue);
                    } catch (Exception e) {
                        if (preference != null) {
                            preference.getKey();
                        }
                        ToastUtils.showMessage(Toast.LENGTH_LONG, "Failed to change server: " + e.getMessage());
                    }
                }
            });
            return true;
        }
    };

    /**
     * Only in prod builds, index 7 turns the localhost-interceptor preference on and any other
     * index turns it off. The HTTP client cache is cleared only when that flag actually changes:
     * going from 7 to 1 clears it, but going from 1 to 3 does not. The file is written afterwards
     * in every build.
     */
    static void writeBootstrap(int which, @NonNull File bootstrapFile, String content) throws IOException {
        if (AppGlobals.isProdBuild()) {
            final boolean existed = DebugPrefs.installLocalhostInterceptorPref.getValue();
            final boolean useLocalhostInterceptors = which == 7;
            DebugPrefs.installLocalhostInterceptorPref.setValue(useLocalhostInterceptors);
            if (existed != useLocalhostInterceptors) {
                HttpClientProvider.clearCache();
            }
        }
        // Opening the FileWriter truncates any earlier content, and closing the BufferedWriter at
        // the end of the try block also closes it.
        FileWriter fw = new FileWriter(bootstrapFile.getAbsoluteFile());
        try (BufferedWriter bw = new BufferedWriter(fw)) {
            bw.write(content);
        }
    }

    /**
     * The file is always named bootstrap inside the data directory. onCreate treats the declared
     * exception as fatal and finishes the activity.
     */
    public static File getBootstrapFile(Context context) throws FileNotFoundException {
        return new File(storage.AppDirs.getDataDir(context), "bootstrap");
    }

    /**
     * Scans the file line by line for a plain substring and stops at the first hit. A missing file
     * or any read error yields false, and the reader is closed on every path.
     */
    public final boolean containsServer(String testServers) {
        boolean result = false;
        if (bootstrapFile.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(bootstrapFile));
                for (String sCurrentLine; (sCurrentLine = bufferedReader.readLine()) != null; ) {
                    if (sCurrentLine.contains(testServers)) {
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    protected final void onServerChanged(Preference preference, Object newValue) throws Exception {

        // Only the server-selection preference is handled. Any other key returns before the file
        // is read or deleted.
        if (!TextUtils.equals(preference.getKey(), DebugPrefs.useDifferentServicePref.getKey())) {
            return;
        }

        String whichValue = newValue.toString();
        AppGlobals.getAccountManager().refresh();
        // The account refresh has already run by this point. A non-numeric value throws here, and
        // the delayed runnable reports the error in a toast.
        int which = Integer.parseInt(whichValue);
        File bootFile = bootstrapFile;
        StringBuilder sb = new StringBuilder();
        // Lines are joined without separators, and the old content is used only to prefill the
        // custom URL dialog. The file is deleted even if reading failed, so every choice starts
        // from no file.
        if (bootFile.exists()) {
            try {
                try (
                        final BufferedReader br = new BufferedReader(new FileReader(bootFile))
                ) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            bootFile.delete();
        }
        // Index 0 writes nothing, so the app is left without a bootstrap file, since the old one
        // was just deleted.
        if (which != 0) {
            // Index 13 asks for a custom URL instead of using a preset. The dialog can't be
            // cancelled, and its OK button passes the input, the index and the file to
            // BootstrapProfileClickListener.
            if (which == 13) {
                final EditText input = new EditText(this);
                input.setHint("Please input your serviceUrl.");
                try {
                    // The field is prefilled with the previous "china" URL when old content
                    // exists. Malformed JSON only prints a stack trace and leaves the field empty.
                    if (!TextUtils.isEmpty(sb)) {
                        JSONObject jsonObject = new JSONObject(sb.toString());
                        input.setText(jsonObject.optString("china"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new AlertDialog.Builder(this)
                        .setTitle("Please input your serviceUrl.")
                        .setMessage("Default values is the last serviceUrl.")
                        .setCancelable(false)
                        .setView(input)
                        .setPositiveButton("OK", new BootstrapProfileClickListener(input, which, bootFile))
                        .show();
            } else {
                // Each preset index maps to a fixed pair of china and intl URLs. Index 2 and any
                // unlisted index fall through to the default staging pair.
                String content;
                if (which == 1) {
                    content = "{\n\"china\":\"https://stage.service.example\",\n\"intl\":\"https://stage.service.example\"\n\n}";
                } else if (which == 3) {
                    content = "{\n\"china\":\"https://stage.service.example\",\n\"intl\":\"https://commerce-sandbox.corp.example\"\n\n}";
                } else if (which == 4) {
                    content = "{\n\"china\":\"https://stage.service.example\",\n\"intl\":\"https://stage-dev.corp.example\"\n\n}";
                } else if (which == 5) {
                    content = "{\n\"china\":\"https://stage.service.example\",\n\"intl\":\"https://sandbox.intl.example\"\n\n}";
                } else if (which == 6) {
                    content = "{\n\"china\":\"https://stage.service.example\",\n\"intl\":\"https://app.preprod3.intl.example\"\n\n}";
                } else if (which == 8) {
                    content = "{\n\"china\":\"https://stage-1.service.example\",\n\"intl\":\"https://stage-1.service.example\"\n\n}";
                } else if (which == 9) {
                    content = "{\n\"china\":\"https://stage-2.service.example\",\n\"intl\":\"https://stage-2.service.example\"\n\n}";
                } else if (which == 10) {
                    content = "{\n\"china\":\"https://stage-3.service.example\",\n\"intl\":\"https://stage-3.service.example\"\n\n}";
                } else if (which == 11) {
                    content = "{\n\"china\":\"https://stage-4.service.example\",\n\"intl\":\"https://stage-4.service.example\"\n\n}";
                } else if (which == 12) {
                    content = "{\n\"china\":\"https://stage-5.service.example\",\n\"intl\":\"https://stage-5.service.example\"\n\n}";
                } else if (which == 14) {
                    content = "{\n\"china\":\"https://stage-7.service.example\",\n\"intl\":\"https://stage-7.service.example\"\n\n}";
                } else if (which == 7) {
                    // Index 7 writes only an intl entry, taken from serviceBootstrapUrlPref, and
                    // writeBootstrap enables the localhost interceptors for it in prod builds.
                    content = "{\n\"intl\":\"" + DebugPrefs.serviceBootstrapUrlPref.getValue() + "\"\n\n}";
                } else {
                    content = "{\n\"china\":\"https://stage.service.example\",\n\"intl\":\"https://stage.service.example\"\n\n}";
                }
                writeBootstrap(which, bootFile, content);
            }
        }
        // newValue must be a valid index into serverNames, or the lookup throws. That exception is
        // shown in a toast by the delayed runnable.
        serverPreference.setSummary("Currently set to: " +
                serverNames[Integer.parseInt(newValue.toString())]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A separate shared-preferences file keeps these test settings apart from the app's
        // default preferences.
        getPreferenceManager().setSharedPreferencesName("com.evernote.test.prefs");
        addPreferencesFromResource(R.xml.test_preferences);
        // Without a bootstrap path the screen can do nothing, so a failure shows a toast and
        // finishes before any preference is wired.
        try {
            bootstrapFile = getBootstrapFile(getApplicationContext());
        } catch (FileNotFoundException e) {
            ToastUtils.showMessage(Toast.LENGTH_LONG, "Cannot get sd file dir");
            this.finish();
            return;
        }
        // Fragments are tested in a fixed order and the first match wins. A file holding both
        // stage.service.example and commerce-sandbox, as preset 3 writes, resolves to 3. Files
        // from presets 8 to 14 match none of the fragments and fall back to the stored preference,
        // or to 1 if that value doesn't parse. With no file, the selection stays 0.
        int serverSelected = 0;
        if (bootstrapFile.exists()) {
            if (containsServer("commerce-sandbox")) {
                serverSelected = 3;
            } else if (containsServer("app.preprod.intl.example")) {
                serverSelected = 2;
            } else if (containsServer("stage-dev.corp.example")) {
                serverSelected = 4;
            } else if (containsServer("sandbox.intl.example")) {
                serverSelected = 5;
            } else if (containsServer("app.preprod3.intl.example")) {
                serverSelected = 6;
            } else if (containsServer("stage.service.example")) {
                serverSelected = 1;
            } else {
                serverSelected = 1;
                try {
                    serverSelected = Integer.parseInt(DebugPrefs.useDifferentServicePref.getValue());
                } catch (Exception e) {
                    // keep the default selection
                }
            }
        }

        // The listener fires only on user changes; the programmatic setValue below does not
        // trigger it.
        final Preference serverSetPref = findPreference(DebugPrefs.useDifferentServicePref.getKey());
        if (serverSetPref != null) {
            serverSetPref.setOnPreferenceChangeListener(changeListener);
        }

        serverNames = getResources().getStringArray(R.array.test_servers);
        serverPreference = (ListPreference) findPreference(DebugPrefs.useDifferentServicePref.getKey());
        // The detected index is stored as a string, in the same form onServerChanged parses. It
        // must be a valid index into serverNames for the summary lookup.
        serverPreference.setValue("" + serverSelected);

        serverPreference.setSummary("Currently set to: " + serverNames[serverSelected]);

    }
}
