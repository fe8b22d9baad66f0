package com.evernote.util.crash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.evernote.util.ErrorReporter;
import com.obnevio.verse.R;

/**
 * Crash dialog.
 */
public class ENCrashDialogActivity extends Activity {
    // Cleared when the dialog hands off to SendCrashWithLogsActivity
    protected boolean shouldResetCrashState = true;
    /**
     * An instance being recreated for a configuration change and one that handed off to
     * SendCrashWithLogsActivity skip this reset; every other destroy, including the Close button,
     * ends the crash report as not sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crash_dialog);

        // Only extras present on the launching intent are forwarded, so SendCrashWithLogsActivity
        // falls back to its defaults when they are missing.
        final Intent intent = new Intent(this, SendCrashWithLogsActivity.class);
        if (getIntent().hasExtra("EXTRA_START_ACTIVITY")) {
            intent.putExtra("EXTRA_START_ACTIVITY",
                    (Parcelable) getIntent().getParcelableExtra("EXTRA_START_ACTIVITY"));
        }
        if (getIntent().hasExtra("EXTRA_CRASH_LEGAL_COPY")){
            intent.putExtra("EXTRA_CRASH_LEGAL_COPY",
                    getIntent().getStringExtra("EXTRA_CRASH_LEGAL_COPY"));
        }

        findViewById(R.id.help_fix_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before finish() so onDestroy leaves the crash report open for
                // SendCrashWithLogsActivity to finish.
                shouldResetCrashState = false;
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shouldResetCrashState && !isChangingConfigurations()) {
            ErrorReporter.finishCrashReport(false);
        }
    }
}
