package com.evernote.util;

import android.content.ComponentName;
import android.content.Intent;

/** Questions about intents the screens hand around. */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** Whether the intent names the activity class as its component. */
    public static boolean isTargeting(Intent intent, Class<?> activity) {
        ComponentName component = intent != null ? intent.getComponent() : null;
        return component != null && activity != null && activity.getName().equals(component.getClassName());
    }
}
