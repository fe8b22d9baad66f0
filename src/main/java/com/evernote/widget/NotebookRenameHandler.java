/*
 * Writes a notebook's new name into the stored settings of each placed widget of one provider
 * class that filters on that notebook or saves new notes into it. Settings are loaded per widget
 * id from WidgetInfoStore and saved back whole, but only for widgets where a name changed.
 */
package com.evernote.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/** A notebook was renamed: the widgets that show it or save into it keep the new name. */
public final class NotebookRenameHandler {
    private NotebookRenameHandler() {
    }

    public static void updateNotebookName(Context context, String notebookGuid, String newName, Class<?> providerClass) {
        if (notebookGuid == null || newName == null) {
            return;
        }
        int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, providerClass));
        for (int widgetId : widgetIds) {
            WidgetSettings settings = WidgetInfoStore.load(context, widgetId);
            // Widgets that are placed but have no stored settings are skipped.
            if (settings == null) {
                continue;
            }
            boolean changed = false;
            if (notebookGuid.equals(settings.filterGuid)) {
                settings.filterName = newName;
                changed = true;
            }
            if (notebookGuid.equals(settings.saveInGuid)) {
                settings.saveInName = newName;
                changed = true;
            }
            if (changed) {
                settings.persist(context);
            }
        }
    }
}
