/*
 * Holds one widget's settings as public fields and converts them to and from a Bundle under fixed
 * keys. WidgetInfoStore stores that bundle, and restore reads the copy nested in an activity's
 * saved state. The account is kept only as its user id and looked up again on restore.
 * saveFilterState and saveSaveInState write three keys each straight into the widget's preference
 * file, leaving the rest as stored. The getter and setter pairs are other names for the save-in
 * notebook and theme fields.
 */
package com.evernote.widget;

import android.content.Context;
import android.os.Bundle;

import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;

import java.util.Arrays;

/**
 * The settings of one placed widget: its account, the note list it shows and how, the notebook new
 * notes go to, the theme and the action buttons. {@link WidgetInfoStore} keeps them.
 */
public class WidgetSettings {
    public static final int ACTION_ICON_COUNT = 4;
    public static final int MAX_ACTIONS_4X1 = 4;
    public static final int MAX_ACTIONS_SMALL = 3;
    public static final int MAX_ACTIONS_LARGE = 5;

    public int widgetId;
    public int widgetType;
    public int variant;
    public Account account;
    /**
     * New settings show the last viewed list, id 0.
     */
    public int noteListType = NoteListType.LAST_VIEWED.getId();
    public String filterGuid;
    public boolean filterLinked;
    public String filterName;
    public String saveInGuid;
    public boolean saveInLinked;
    public String saveInName;
    public int sortOrder;
    public int reminderSortOrder;
    public int theme;
    /** The action of each button; -1 in the first slot means the default actions. */
    public int[] actionIds = new int[MAX_ACTIONS_LARGE];

    /**
     * New settings act for the default account and start with -1 in each of the five action slots.
     */
    public WidgetSettings(Context context, int widgetId, int widgetType, int variant) {
        this.widgetId = widgetId;
        this.widgetType = widgetType;
        this.variant = variant;
        this.account = AppGlobals.defaultAccount();
        Arrays.fill(actionIds, -1);
    }

    /**
     * Every field comes from the bundle; where a key is missing, the field keeps its initial
     * value, and the action ids keep a five-slot array of zeros.
     */
    public WidgetSettings(Bundle bundle) {
        restoreFrom(bundle);
    }

    public int getAppWidgetId() {
        return widgetId;
    }

    public String getNotebookGuid() {
        return saveInGuid;
    }

    public void setNotebookGuid(String guid) {
        saveInGuid = guid;
    }

    public String getNotebookName() {
        return saveInName;
    }

    public void setNotebookName(String name) {
        saveInName = name;
    }

    public boolean isLinkedNotebook() {
        return saveInLinked;
    }

    public void setLinkedNotebook(boolean linked) {
        saveInLinked = linked;
    }

    public int getStyle() {
        return theme;
    }

    public void setStyle(int style) {
        theme = style;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("widget_id", widgetId);
        bundle.putInt("widget_type", widgetType);
        bundle.putInt("variant", variant);
        // A missing account is stored as user id 0, which restoreFrom reads back as the default
        // account.
        bundle.putInt("user_id", account == null ? 0 : account.getUserId());
        bundle.putInt("note_list_type", noteListType);
        bundle.putString("filter_guid", filterGuid);
        bundle.putBoolean("filter_linked", filterLinked);
        bundle.putString("filter_name", filterName);
        bundle.putString("save_in_guid", saveInGuid);
        bundle.putBoolean("save_in_linked", saveInLinked);
        bundle.putString("save_in_name", saveInName);
        bundle.putInt("sort_order", sortOrder);
        bundle.putInt("reminder_sort_order", reminderSortOrder);
        bundle.putInt("theme", theme);
        bundle.putIntArray("action_ids", actionIds);
        return bundle;
    }

    /** Reads the values {@link #toBundle} wrote. */
    public void restoreFrom(Bundle bundle) {
        // The id, type, variant and list type fall back to their current values when absent; the
        // strings, flags, sort orders and theme fall back to null, false or 0.
        widgetId = bundle.getInt("widget_id", widgetId);
        widgetType = bundle.getInt("widget_type", widgetType);
        variant = bundle.getInt("variant", variant);
        int userId = bundle.getInt("user_id", 0);
        // User id 0 stands for no account and gives the default one; any other id is looked up in
        // the account manager.
        account = userId == 0 ? AppGlobals.defaultAccount() : AppGlobals.accountManager().getAccount(userId);
        noteListType = bundle.getInt("note_list_type", noteListType);
        filterGuid = bundle.getString("filter_guid");
        filterLinked = bundle.getBoolean("filter_linked");
        filterName = bundle.getString("filter_name");
        saveInGuid = bundle.getString("save_in_guid");
        saveInLinked = bundle.getBoolean("save_in_linked");
        saveInName = bundle.getString("save_in_name");
        sortOrder = bundle.getInt("sort_order");
        reminderSortOrder = bundle.getInt("reminder_sort_order");
        theme = bundle.getInt("theme");
        int[] ids = bundle.getIntArray("action_ids");
        // A bundle without action ids keeps the array already held.
        if (ids != null) {
            actionIds = ids;
        }
    }

    /** Reads the values an activity saved with its instance state. */
    public void restore(Bundle savedInstanceState) {
        // Only the bundle nested under that key is read; without it nothing changes.
        Bundle bundle = savedInstanceState.getBundle("WIDGET_SETTINGS_VALUE_BUNDLE");
        if (bundle != null) {
            restoreFrom(bundle);
        }
    }

    public void persist(Context context) {
        WidgetInfoStore.save(context, this);
    }

    /** Stores the note list filter (notebook, tag or saved search) alone. */
    public void saveFilterState(Context context) {
        // Unlike WidgetInfoStore.save, the file is not cleared, so the other stored settings stay;
        // a null guid or name removes that key.
        WidgetInfoStore.edit(context, widgetId)
                .putString("filter_guid", filterGuid)
                .putBoolean("filter_linked", filterLinked)
                .putString("filter_name", filterName)
                .apply();
    }

    /** Stores the notebook new notes are saved in alone. */
    public void saveSaveInState(Context context) {
        WidgetInfoStore.edit(context, widgetId)
                .putString("save_in_guid", saveInGuid)
                .putBoolean("save_in_linked", saveInLinked)
                .putString("save_in_name", saveInName)
                .apply();
    }
}
