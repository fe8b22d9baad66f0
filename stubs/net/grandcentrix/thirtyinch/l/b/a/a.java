// Stands in for ThirtyInch (MVP presenters for Android): the Android (Logcat) logger the configuration takes, under the shortened name (l.b.a.a) the code uses.
package net.grandcentrix.thirtyinch.l.b.a;

import android.content.Context;
import android.util.Log;

public class a {

    private final Context context;

    public a(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public void log(int level, String tag, String message) {
        if (Log.isLoggable("ThirtyInch", level)) {
            Log.println(level, tag, message);
        }
    }
}
