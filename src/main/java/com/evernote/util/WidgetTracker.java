/*
 * Reports home-screen widget use to the analytics Tracker. As a BroadcastReceiver it reads a
 * status broadcast's extras and sets the widget-status and widget-list-type custom dimensions,
 * both of which may be cleared to null. Static helpers, called from elsewhere, turn widget
 * actions, settings and customization diffs into tracker events or labels. No state is kept
 * between calls; every result goes straight to Tracker.
 */
package com.evernote.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evernote.client.Tracker;
import com.evernote.common.util.CommonBroadcastHelper;
import analytics.Dimension;
import logging.Logger;
import com.evernote.ui.NoteListLabels;
import com.evernote.widget.WidgetActionsSettingsActivity;
import com.evernote.widget.WidgetInfoStore;
import com.evernote.widget.WidgetSettings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class WidgetTracker extends BroadcastReceiver {

    protected static final Logger logger = Logger.forClass(WidgetTracker.class);

    /**
     * Declaration order matters: onReceive reports the first constant, in this order, whose class
     * name appears among the placed widgets.
     */
    enum WidgetProvider {
        GRID("com.evernote.widget.EvernoteWidgetProviderGrid"),
        LIST("com.evernote.widget.EvernoteWidgetListProvider"),
        SNIPPET("com.evernote.widget.EvernoteWidgetWSnippetProvider"),
        BAR("com.evernote.widget.EvernoteWidgetProvider"),
        BUTTON("com.evernote.widget.EvernoteWidgetProvider1x1");

        protected final String className;

        WidgetProvider(String className) {
            this.className = className;
        }
    }

    @Nullable
    public static String trackerNameForWidget(Context context, int appWidgetId) {
        return trackerNameForSettings(WidgetInfoStore.getSettings(context, appWidgetId));
    }

    @Nullable
    public static String trackerNameForSettings(WidgetSettings settings) {
        if (settings == null) {
            logger.error("WidgetSettingsValues passed in was null", null);
            return null;
        }
        int type = settings.widgetType;
        // Maps settings.widgetType 0, 12 and 13 to the three tracker names; any other type yields
        // null.
        return (type == 0) ? "widget_button" : (type == 12) ? "widget_4x1" : (type == 13) ? "widget_4x2" : null;
    }

    public static void trackWidgetInstallState(Context context) {
        // Only the not-installed case sets a value here; when the widget app is present the
        // dimension is left as it was.
        if (!CommonBroadcastHelper.isAppInstalled(context, CommonBroadcastHelper.CommonApp.EVERNOTE_WIDGET)) {
            logger.info("Set custom dim WidgetStatus: no_widget_installed", null);
            Tracker.setCustomDimension(Dimension.WIDGET_STATUS, "no_widget_installed");
        }
    }

    /**
     * Tracks the list view options for the EN Widget, if they have been changed by the user.
     * Bit-ops on the list view options get mapped to their respective dim.
     */
    public static void trackListViewOptions(int optionBitMask) {
        logger.info("widget-analytics widget list view options changed from the default", null);
        List<String> listViewOptions = new LinkedList<>();

        if (NoteListLabels.showsText(optionBitMask)) listViewOptions.add("text");
        if (NoteListLabels.showsTags(optionBitMask)) listViewOptions.add("tag");
        if (NoteListLabels.showsImages(optionBitMask)) listViewOptions.add("images");

        // For example, text and images enabled give "text_images" and the action
        // "change_list_view_option_text_images"; with no option set the suffix is empty.
        String dimVal = TextUtils.join("_", listViewOptions);
        logger.info("widget-analytics list view options were changed: " + dimVal, null);
        Tracker.trackEvent("widget", "customize_list", "change_list_view_option_" + dimVal, 0L);
    }

    public static void trackNewNote(Intent intent) {
        String widgetAction = intent.getAction();
        if (widgetAction == null) {
            return;
        }

        String trackerAction = null;
        switch (widgetAction) {
            case "com.evernote.widget.action.CREATE_NEW_NOTE_NO_UI":
                // Both CREATE_NEW_NOTE_NO_UI and CREATE_QUICK_NOTE report the QUICK_NOTE tracker
                // action.
                trackerAction = WidgetActionsSettingsActivity.ActionBarIconType.QUICK_NOTE.getTrackerAction();
                break;
            case "com.evernote.widget.action.CREATE_NEW_NOTE":
                trackerAction = WidgetActionsSettingsActivity.ActionBarIconType.TEXT_NOTE.getTrackerAction();
                break;
            case "com.evernote.widget.action.CREATE_NEW_QUICK_REMINDER":
                trackerAction = WidgetActionsSettingsActivity.ActionBarIconType.REMINDER.getTrackerAction();
                break;
            case "com.evernote.widget.action.CREATE_QUICK_NOTE":
                trackerAction = WidgetActionsSettingsActivity.ActionBarIconType.QUICK_NOTE.getTrackerAction();
                break;
            case "com.evernote.widget.action.NEW_HANDWRITING":
                trackerAction = WidgetActionsSettingsActivity.ActionBarIconType.HANDWRITING.getTrackerAction();
                break;
            case "com.evernote.widget.action.NEW_ATTACHMENT":
                trackerAction = WidgetActionsSettingsActivity.ActionBarIconType.ATTACHMENT.getTrackerAction();
                break;
            case "com.evernote.widget.action.NEW_VOICE_NOTE":
                trackerAction = WidgetActionsSettingsActivity.ActionBarIconType.AUDIO.getTrackerAction();
                break;
            case "com.evernote.widget.action.NEW_SNAPSHOT":
                trackerAction = WidgetActionsSettingsActivity.ActionBarIconType.CAMERA.getTrackerAction();
                break;
        }
        // old quick snapping way
        if (trackerAction == null) {
            logger.warn("trackNewNote - hit legacy block for widgetAction = " + widgetAction, null);
            // Of the unmatched actions only NEW_QUICK_SNAPSHOT gets a tracker action; any other
            // leaves it null, so no event is sent.
            if ("com.evernote.widget.action.NEW_QUICK_SNAPSHOT".equals(widgetAction)) {
                trackerAction = "quick_snapshot";
            }
        }

        if (trackerAction != null) {
            String widgetType = intent.getStringExtra("WIDGET_TYPE");
            // The label falls back to "other" when the intent carries no WIDGET_TYPE extra.
            Tracker.trackEvent("new_note", trackerAction, (widgetType == null) ? "other" : widgetType, 0L);
        }
    }

    public static void trackAppOpen(Intent intent) {
        if (intent == null) {
            return;
        }
        String source = intent.getStringExtra("SOURCE_APP");
        // Matches the SOURCE_APP extra against the enum constant's name, so only that exact text
        // counts as a widget launch.
        if (TextUtils.equals(source, CommonBroadcastHelper.CommonApp.EVERNOTE_WIDGET.name())) {
            Tracker.sendEvent("widget", "open_app", null, 0L);
        }
    }

    /** A widget opened a screen of the app; the label is the widget's type. */
    public static void trackWidgetUsed(String widgetType) {
        Tracker.trackEvent("widget", "used", widgetType, 0L);
    }

    public static void trackSearch(String query) {
        // The raw query text is sent as the event label.
        Tracker.sendEvent("widget", "search", query, 0L);
    }

    public static void trackCustomizeChanges(boolean isListCustomize, int[] previousItems, int[] newItems) {
        String gaAction = isListCustomize ? "customize_list" : "customize_bar";
        // Only the same array instance short-circuits; equal but distinct arrays still go through
        // the diff and produce no events.
        if (previousItems == newItems) return;
        ArrayList<Integer> newList = new ArrayList<>(newItems.length);
        for (int i : newItems) {
            newList.add(i);
        }
        ArrayList<Integer> oldList = new ArrayList<>(previousItems.length);
        for (int i : previousItems) {
            oldList.add(i);
        }

        // grab the items that were added
        for (Integer newItem : newList) {
            // Each match removes one occurrence from oldList, so duplicates pair one to one: old
            // [1], new [1, 1] reports one "add". For old [1, 2, 3] and new [3, 4], 4 is added and
            // 1 and 2 remain to be reported as removed.
            if (!oldList.contains(newItem)) {
                String itemDesc = String.valueOf(WidgetActionsSettingsActivity.ActionBarIconType.getActionBarIconType(newItem));
                Tracker.trackEvent("widget", gaAction, "add_" + itemDesc, 0L);
                logger.info("widget-analytics " + itemDesc + " was added - gaAction: " + gaAction, null);
            } else {
                // newItem is an Integer, so this calls remove(Object) and drops the element
                // itself, not the item at that index.
                oldList.remove(newItem);
            }
        }
        // oldList should now have only the items that were removed
        for (Integer oldItem : oldList) {
            // String.valueOf turns a null lookup result into the text "null" rather than failing.
            String itemDesc = String.valueOf(WidgetActionsSettingsActivity.ActionBarIconType.getActionBarIconType(oldItem));
            Tracker.trackEvent("widget", gaAction, "remove_" + itemDesc, 0L);
            logger.info("widget-analytics " + itemDesc + " was removed - gaAction: " + gaAction, null);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // describeIntent is only built when debug logging is on.
        if (LogUtil.DEBUG) {
            logger.info("Received widget status Broadcast:" + action + " " + LogUtil.describeIntent(intent), null);
        }

        // Broadcasts with a data URI are ignored entirely, leaving both dimensions untouched.
        if (intent.getData() != null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        final String WIDGET_INSTALLED_NOT_PLACED = "WIDGET_INSTALLED_NOT_PLACED";
        if (bundle.getBoolean(WIDGET_INSTALLED_NOT_PLACED, false)) {
            Tracker.setCustomDimension(Dimension.WIDGET_STATUS, "widget_installed_not_placed");
            // An installed-but-not-placed report clears the list type. The status set here stands
            // unless a known widget is reported placed below.
            Tracker.setCustomDimension(Dimension.WIDGET_LIST_TYPE, null);
        }

        final String WIDGETS_ON_HOME_SCREEN = "WIDGETS_ON_HOME_SCREEN";
        String maybePlaced = null;
        String[] placedWidgets = bundle.getStringArray(WIDGETS_ON_HOME_SCREEN);
        WidgetProvider placedWidgetProvider = null;
        if (placedWidgets != null) {
            for (WidgetProvider wp : WidgetProvider.values()) {
                // Stops at the first provider found, so a GRID widget outranks a LIST one when
                // both are on the home screen.
                if (ArrayUtils.contains(wp.className, placedWidgets)) {
                    placedWidgetProvider = wp;
                    break;
                }
            }
        }
        if (placedWidgetProvider != null) {
            // Builds e.g. "widget_installed_grid"; Locale.ROOT keeps the lowercasing independent
            // of the device language.
            maybePlaced = new StringBuilder("widget_installed_").append(placedWidgetProvider.name()).toString().toLowerCase(Locale.ROOT);
        }
        if (maybePlaced != null) {
            logger.info("Set custom dim WidgetStatus for widget:" + maybePlaced, null);
            Tracker.setCustomDimension(Dimension.WIDGET_STATUS, maybePlaced);
        } else if (!bundle.getBoolean(WIDGET_INSTALLED_NOT_PLACED, false)) {
            // When no known provider is on the home screen and the widget is not reported
            // installed but not placed, the status dimension is cleared.
            Tracker.setCustomDimension(Dimension.WIDGET_STATUS, null);
        }

        // track list type
        final String WIDGET_LIST_TYPES = "WIDGET_LIST_TYPES";
        String listTypeDim = null;
        String[] listTypes = bundle.getStringArray(WIDGET_LIST_TYPES);
        if (listTypes != null && listTypes.length != 0) {
            // For ["last_viewed", "notebook"] the loop keeps "last_viewed" as a fallback, then
            // takes "notebook" and stops; for ["last_viewed"] alone the single entry is used at
            // once.
            for (String lt : listTypes) {
                // prefer the first list type other than 'last_viewed', unless 'last_viewed' is the only one
                if (TextUtils.equals(lt, "last_viewed") && listTypes.length != 1) {
                    if (listTypeDim == null) listTypeDim = lt;
                } else {
                    listTypeDim = lt;
                    break;
                }
            }
        }
        if (listTypeDim != null) {
            logger.info("Set custom dim WidgetListType: " + listTypeDim, null);
            Tracker.setCustomDimension(Dimension.WIDGET_LIST_TYPE, listTypeDim);
        } else {
            // A missing or empty WIDGET_LIST_TYPES array clears the list-type dimension, which
            // overrides any value set earlier by other broadcasts.
            Tracker.setCustomDimension(Dimension.WIDGET_LIST_TYPE, null);
        }
    }
}
