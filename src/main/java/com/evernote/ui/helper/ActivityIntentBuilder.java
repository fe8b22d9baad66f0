package com.evernote.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obnevio.login.AppGlobals;

/** Builds the intent that opens one of the app's activities, then starts it. */
public class ActivityIntentBuilder {
    private final Intent mIntent;

    public ActivityIntentBuilder(Class<? extends Activity> activityClass) {
        mIntent = new Intent(AppGlobals.getContext(), activityClass);
    }

    public ActivityIntentBuilder putExtra(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public ActivityIntentBuilder addFlags(int flags) {
        mIntent.addFlags(flags);
        return this;
    }

    public Intent build() {
        return new Intent(mIntent);
    }

    /** Starts the activity; from a context that is no activity it starts in a new task. */
    public void start(Context context) {
        Intent intent = build();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(build(), requestCode);
    }
}
