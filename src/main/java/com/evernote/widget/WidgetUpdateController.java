package com.evernote.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/** Switches the widgets' update receiver on while widgets are placed, and names the note lists. */
public final class WidgetUpdateController {

    private WidgetUpdateController() {
    }

    /** Turns the receiver that redraws widgets on data changes on or off. */
    public static void setEnabled(Context context, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, WidgetUpdateReceiver.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /** The name of a note list type, by its id; null for an unknown id. */
    public static String getListTypeName(int noteListType) {
        NoteListType type = NoteListType.getNoteListType(noteListType);
        return type == null ? null : type.name();
    }
}
