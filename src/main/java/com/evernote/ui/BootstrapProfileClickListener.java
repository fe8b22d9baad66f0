/*
 * Dialog button handler that takes the service URL typed into an EditText and builds a small JSON
 * profile holding that URL under both the china and intl keys. It writes the profile to the given
 * file with the stored option, then saves the URL in preferences and toasts the JSON. If the write
 * fails, the error is printed and toasted instead.
 */
package com.evernote.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evernote.client.BootstrapHelper;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;

import app.prefs.PreferenceUtils;

import java.io.File;
import java.io.IOException;

final class BootstrapProfileClickListener implements DialogInterface.OnClickListener {

    final File file;
    final int option;
    final EditText editText;

    BootstrapProfileClickListener(EditText editText, int option, File file) {
        this.editText = editText;
        this.option = option;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = this.editText.getText().toString();
        AppGlobals.getLogger().debug("BootstrapProfile inputServiceUrl " + str);
        int profileOption = option;
        int bootstrapState = BootstrapHelper.bootstrapState;
        // Both keys get the same text exactly as typed; for example, entering x gives china x and
        // intl x.
        String content = "{\n" +
                "\"china\":\"" + str + "\",\n" +
                "\"intl\":\"" + str + "\"\n" +
                "\n" +
                "}";

        try {
            TestPreferenceActivity.writeBootstrap(profileOption, file, content);
            // Runs only after the write succeeds, so a failed write leaves the saved input URL as
            // it was.
            PreferenceUtils.saveInputServiceUrl(str);
            ToastUtils.showText(1, content);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showText(1, "Failed to write bootstrap profile: " + e.getMessage());
        }
    }
}
