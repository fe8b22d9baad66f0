/*
 * Settings screen that ties each of four sticker colours to a notebook, a tag and on/off switches
 * for notebook, reminder and tag, persisted per account in SharedPreferences. loadPostItInfoMap
 * builds the in-memory PostItInfo map from those preferences, repairing entries whose notebook or
 * tag no longer resolves and filling in the default notebook. The row click listeners open a
 * notebook or tag picker and record which sticker is pending in stickerId and selectionType.
 * onActivityResult reads the picker's answer, updates the row labels and writes through the
 * synchronized static save methods, which also update the matching map entry.
 */
package com.evernote.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.android.pagecam.StickerColor;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.pinlock.LockableActivity;
import com.evernote.util.DeviceUtil;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostItSettingsActivity extends LockableActivity {

    protected final static Logger2 log = Logger2.getLogger(PostItSettingsActivity.class);

    private static final int DIALOG_PLEASE_WAIT = 3;
    private static final int NOTEBOOK_PICKER_CODE = 1000;
    private static final int TAG_PICKER_CODE = 1001;

    /**
     * Fixed sticker order, with yellow first; index 0 is the entry loadPostItInfoMap switches on
     * by default, and fromBundle rebuilds maps in this order.
     */
    public static final int[] stickerIds = new int[]{StickerColor.ELEC_YELLOW.getValue(), StickerColor.NEON_PINK.getValue(), StickerColor.ELEC_BLUE.getValue(), StickerColor.LIMEADE.getValue()};

    protected int stickerIndex;
    /** Stickers a row of the settings table holds. */
    protected int columnCount;

    protected View rootView;

    private ProgressDialog progressDialog;

    private static final int NO_SELECTION = -1;
    /**
     * Sticker value whose picker is open; NO_SELECTION (-1) when none is pending, and reset to it
     * after each handled picker result.
     */
    protected Integer stickerId = NO_SELECTION;

    protected TextView tagAssociationView;
    protected TextView notebookAssociationView;
    /**
     * Notebook GUID the sticker had when the notebook picker was opened, compared with the picked
     * GUID to detect a choice that changes nothing.
     */
    protected String transientNotebookGuid;

    private static final String SI_TRANSIENT_NB_GUID = "SI_TRANSIENT_NB_GUID";

    private static final int NOTEBOOK_SELECTION = 1;
    private static final int TAG_SELECTION = 2;
    private static final String SI_STICKER_ID = "SI_STICKER_ID";
    private static final String SI_CURRENT_SELECTION = "SI_CURRENT_SELECTION";
    private static final String SI_SELECTION_TYPE = "SI_SELECTION_TYPE";
    private static final String EXTRA_IS_BUSINESS_NB = "EXTRA_IS_BUSINESS_NB";
    private static final String EXTRA_IS_LINKED_NB = "EXTRA_IS_LINKED_NB";
    private static final String EXTRA_NB_TITLE = "EXTRA_NB_TITLE";
    private static final String EXTRA_NB_GUID = "EXTRA_NB_GUID";
    /**
     * NOTEBOOK_SELECTION or TAG_SELECTION while a picker is open; onSaveInstanceState writes the
     * pending selection only when this is not NO_SELECTION.
     */
    protected Integer selectionType = NO_SELECTION;


    /**
     * Only saved and restored across recreation in the code shown.
     */
    private Integer currentSelection = NO_SELECTION;

    /**
     * Appended to the account's user id to name the preferences file, so user 123 gets the file
     * "123_postit".
     */
    protected static final String POSTIT_PREFS = "_postit";

    /**
     * Each preference key is a sticker value followed by one of these suffixes, so a sticker value
     * n keeps its notebook GUID under "n_nbguid" and its tag switch under "n_tag_on".
     */
    protected static final String NOTEBOOK_GUID_SUFFIX = "_nbguid";
    protected static final String NOTEBOOK_LINKED_SUFFIX = "_nblinked";
    protected static final String NOTEBOOK_BUSINESS_SUFFIX = "_nbbusiness";
    protected static final String NOTEBOOK_ON_SUFFIX = "_nb_on";
    protected static final String TAG_GUID_SUFFIX = "_tagguid";
    protected static final String TAG_LINKED_SUFFIX = "_taglinked";
    protected static final String REMINDER_ON_SUFFIX = "_reminder_on";
    protected static final String TAG_ON_SUFFIX = "_tag_on";

    /**
     * Set to true by the first save of any kind; while false, loadPostItInfoMap switches the first
     * sticker on.
     */
    private static final String POSTIT_SETTINGS_KEY = "postit_settings";

    /**
     * Sticker value to that row's tag label, used when tagAssociationView has not been set by a
     * click, such as after the activity is recreated.
     */
    protected HashMap<Integer, TextView> tagViewMap = new HashMap<>();

    /**
     * In-memory settings keyed by sticker value; the save methods update the entry passed to them
     * so the map stays in step with the preferences.
     */
    protected Map<Integer, PostItInfo> postItInfoMap;


    /**
     * Settings for one sticker: notebook and tag identity, resolved display names and three on/off
     * switches. Only GUIDs, linked/business flags and switches are persisted; the names are looked
     * up again on each load.
     */
    public static class PostItInfo implements Parcelable, Cloneable{

        /**
         * Field order here must match the Parcel constructor exactly, since the Parcel carries no
         * field names; booleans travel as bytes 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTagGuid);
            dest.writeString(mTagName);
            dest.writeByte(mTagLinked ? (byte) 1 : (byte) 0);
            dest.writeString(mNotebookGuid);
            dest.writeString(mNotebookName);
            dest.writeByte(mNotebookLinked ? (byte) 1 : (byte) 0);
            dest.writeByte(mNotebookBusiness ? (byte) 1 : (byte) 0);
            dest.writeByte(mReminderOn ? (byte) 1 : (byte) 0);
            dest.writeByte(mNotebookOn ? (byte) 1 : (byte) 0);
            dest.writeInt(mStickerId);
            dest.writeByte(mTagOn ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads in the same order writeToParcel wrote; any byte other than 1 becomes false.
         */
        protected PostItInfo(Parcel in) {
            mTagGuid = in.readString();
            mTagName = in.readString();
            mTagLinked = in.readByte() == 1;
            mNotebookGuid = in.readString();
            mNotebookName = in.readString();
            mNotebookLinked = in.readByte() == 1;
            mNotebookBusiness = in.readByte() == 1;
            mReminderOn = in.readByte() == 1;
            mNotebookOn = in.readByte() == 1;
            mStickerId = in.readInt();
            mTagOn = in.readByte() == 1;
        }

        public static final Creator<PostItInfo> CREATOR = new Creator<PostItInfo>() {
            @Override
            public PostItInfo createFromParcel(Parcel in) {
                return new PostItInfo(in);
            }

            @Override
            public PostItInfo[] newArray(int size) {
                return new PostItInfo[size];
            }
        };

        public boolean isNotebookBusiness() {
            return mNotebookBusiness;
        }

        private boolean mNotebookBusiness;

        public String getNotebookGuid() {
            return mNotebookGuid;
        }
        private String mTagName;

        /**
         * Object.clone copies the fields one by one, which here are only Strings and primitives.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        private String mTagGuid;

        private boolean mTagLinked;

        public boolean isNotebookLinked() {
            return mNotebookLinked;
        }

        private boolean mNotebookLinked;
        private String mNotebookGuid;

        public String getNotebookName() {
            return mNotebookName;
        }

        private String mNotebookName;

        public boolean isReminderOn() {
            return mReminderOn;
        }

        private boolean mReminderOn;

        @Override
        public String toString() {
            return "id:" + StickerColor.fromInt(mStickerId).toString() + " tag_guid:" + mTagGuid + " tag_name:" +
                    mTagName + " tag_linked:" + mTagLinked + " nb_guid:" + mNotebookGuid +
                    " nb_name:" + mNotebookName + " nb_linked:" + mNotebookLinked + " reminderOn:" + mReminderOn + " nbOn:" + mNotebookOn;
        }

        public int getStickerId() {
            return mStickerId;
        }

        private int mStickerId;

        public String getTagName() {
            return mTagName;
        }

        public boolean isTagOn() {
            return mTagOn;
        }

        private boolean mTagOn;

        public boolean isNotebookOn() {
            return mNotebookOn;
        }

        private boolean mNotebookOn;

        /**
         * Leaves every switch false and every string null; loadPostItInfoMap fills it from
         * preferences.
         */
        PostItInfo(){

        }

        public void setNotebookName(String notebookName) {
            mNotebookName = notebookName;
        }

        public void setNotebookLinked(boolean notebookLinked) {
            mNotebookLinked = notebookLinked;
        }

        public void setNotebookBusiness(boolean notebookBusiness) {
            mNotebookBusiness = notebookBusiness;
        }

        public void setNotebookGuid(String notebookGuid) {
            mNotebookGuid = notebookGuid;
        }

        public void setReminderOn(boolean on) {
            mReminderOn = on;
        }

        public void setStickerId(int stickerId) {
            mStickerId = stickerId;
        }

        public void setTagName(String tagName) {
            mTagName = tagName;
        }

        public void setTagLinked(boolean tagLinked) {
            mTagLinked = tagLinked;
        }

        public void setTagGuid(String tagGuid) {
            mTagGuid = tagGuid;
        }

        public void setTagOn(boolean on) {
            mTagOn = on;
        }

        public void setNotebookOn(boolean on) {
            mNotebookOn = on;
        }
    }

    /**
     * Keys each entry by its sticker value written as a decimal string, the form fromBundle looks
     * up.
     */
    public static Bundle toBundle(Map<Integer, PostItInfo> map){
        Bundle bundle = new Bundle();
        for (Map.Entry<Integer, PostItInfo> entry : map.entrySet()) {
            bundle.putParcelable("" + entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    /**
     * Walks stickerIds rather than the bundle's keys, so the result is in sticker order, keys for
     * other values are dropped, and a missing sticker maps to null.
     */
    public static Map<Integer, PostItInfo> fromBundle(Bundle bundle){
        Map<Integer, PostItInfo> map = new LinkedHashMap<>();

        for (int stickerId : stickerIds){
            PostItInfo info = bundle.getParcelable(stickerId + "");
            map.put(stickerId, info);
        }
        return map;
    }

    /**
     * One private preferences file per account, keyed by the account's user id.
     */
    public static SharedPreferences getPostItPreferences(@NonNull Account account) {
        return Evernote.getAppContext().getSharedPreferences(account.getUserId() + POSTIT_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Builds one entry per sticker in stickerIds order, writing back corrections as it goes, so
     * calling it can change stored preferences.
     */
    public static HashMap<Integer, PostItInfo> loadPostItInfoMap(Account account) {
        log.debug("postit:getPostitInfoMap", null);
        HashMap<Integer, PostItInfo> map = new LinkedHashMap<>();
        Evernote.getAppContext();
        SharedPreferences prefs = getPostItPreferences(account);
        // Captured once before the loop; the saves inside the loop may set the flag, but the
        // first-run default at the end still uses this original value.
        boolean initializedOnce = prefs.getBoolean(POSTIT_SETTINGS_KEY, false);
        String defaultNotebookName = null;
        String defaultNotebookGuid = null;
        // The default notebook is looked up at most once per call and reused for the remaining
        // stickers that need it.
        for (int i = 0; i < stickerIds.length; i++) {
            PostItInfo item = new PostItInfo();
            item.setStickerId(stickerIds[i]);


            String tagGuid = prefs.getString(stickerIds[i] + TAG_GUID_SUFFIX, null);
            if (tagGuid != null) {
                item.setTagGuid(tagGuid);
            }
            boolean tagLinked = prefs.getBoolean(stickerIds[i] + TAG_LINKED_SUFFIX, false);
            item.setTagLinked(tagLinked);

            // A stored tag GUID whose name no longer resolves is cleared both in the entry and in
            // preferences, so the next load does not try it again.
            if (tagGuid != null) {
                String tagName = null;
                tagName = account.tags().getTagName(tagGuid, tagLinked);
                if (tagName == null) {
                    item.setTagGuid(null);
                    item.setTagLinked(false);
                    item.setTagName(tagName);

                    saveTagInfo(account, stickerIds[i], null, false, null, null);
                } else {
                    item.setTagName(tagName);
                }
            }

            String notebookGuid = prefs.getString(stickerIds[i] + NOTEBOOK_GUID_SUFFIX, null);
            if (notebookGuid != null) {
                item.setNotebookGuid(notebookGuid);
            }
            boolean isNotebookLinked = prefs.getBoolean(stickerIds[i] + NOTEBOOK_LINKED_SUFFIX, false);
            item.setNotebookLinked(isNotebookLinked);
            boolean isNotebookBusiness = prefs.getBoolean(stickerIds[i] + NOTEBOOK_BUSINESS_SUFFIX, false);
            item.setNotebookBusiness(isNotebookBusiness);
            String notebookName = null;
            // When the stored notebook no longer resolves, its GUID, flags and notebook and
            // reminder switches are cleared and saved as off; notebookName stays null so the
            // default-notebook branch below runs.
            if (notebookGuid != null) {
                notebookName = account.notebooks().getNotebookName(notebookGuid, isNotebookLinked);
                if (notebookName == null) {
                    item.setNotebookGuid(null);
                    item.setNotebookLinked(false);
                    item.setNotebookBusiness(false);
                    item.setNotebookOn(false);
                    item.setReminderOn(false);
                    item.setNotebookName(notebookName);
                    saveNotebookInfo(account, stickerIds[i], null, false, false, null, null);
                    saveNotebookOn(account, stickerIds[i], false);
                    saveReminderOn(account, stickerIds[i], false);
                } else {
                    item.setNotebookName(notebookName);
                }
            }
            // Covers both a sticker with no stored notebook and one whose notebook was just
            // cleared; if the account has no resolvable default notebook the entry keeps no
            // notebook.
            if (notebookName == null) {
                if (defaultNotebookName == null) {
                    defaultNotebookGuid = account.info().getDefaultNotebookGuid();

                    if (defaultNotebookGuid != null) {
                        defaultNotebookName = account.notebooks().getNotebookName(defaultNotebookGuid, false);
                    }
                }
                if (defaultNotebookName != null) {
                    // Only the yellow sticker gets its three switches turned on and saved when it
                    // falls back to the default notebook; other stickers only get the notebook.
                    if(stickerIds[i] == StickerColor.ELEC_YELLOW.getValue()){
                        item.setNotebookOn(true);
                        item.setReminderOn(true);
                        item.setTagOn(true);
                        saveNotebookOn(account, stickerIds[i], true);
                        saveReminderOn(account, stickerIds[i], true);
                        saveTagOn(account, stickerIds[i], true);
                    }
                    item.setNotebookGuid(defaultNotebookGuid);
                    item.setNotebookLinked(false);
                    item.setNotebookBusiness(false);
                    item.setNotebookName(defaultNotebookName);
                    // Persists the default so the next load finds a real GUID; the name is not
                    // stored, and null is passed for the entry because it was already set above.
                    saveNotebookInfo(account, stickerIds[i], defaultNotebookGuid, false, false, null,
                            null);
                }
            }
            // Switches are read back from preferences last, so values saved earlier in this
            // iteration, such as the cleared or defaulted ones, are what end up in the entry.
            item.setReminderOn(prefs.getBoolean(stickerIds[i] + REMINDER_ON_SUFFIX, false));

            item.setNotebookOn(prefs.getBoolean(stickerIds[i] + NOTEBOOK_ON_SUFFIX, false));

            item.setTagOn(prefs.getBoolean(stickerIds[i] + TAG_ON_SUFFIX, false));

            //if postit_settings have not been initialized, turn the first (yellow) sticker on with defaults
            if (!initializedOnce && i == 0) {
                item.setReminderOn(true);
                item.setNotebookOn(true);
                item.setTagOn(true);
            }


            map.put(stickerIds[i], item);
            log.debug("postit:added postit info =" + item.toString(), null);
        }

        return map;
    }

    /**
     * Writes notebook GUID and linked and business flags in one commit, marking the settings
     * initialized on first use; the name is only kept in the entry, which is updated when
     * non-null.
     */
    private static synchronized void saveNotebookInfo(@NonNull Account account, int stickerId,
                                                      String notebookGuid, boolean isLinked,
                                                      boolean isBusiness, String notebookName, PostItInfo item) {
        SharedPreferences prefs = getPostItPreferences(account);
        boolean initializedOnce = prefs.getBoolean(POSTIT_SETTINGS_KEY, false);
        SharedPreferences.Editor editor = prefs.edit();
        if (!initializedOnce) {
            editor.putBoolean(POSTIT_SETTINGS_KEY, true);
        }
        editor.putString(stickerId + NOTEBOOK_GUID_SUFFIX, notebookGuid);
        editor.putBoolean(stickerId + NOTEBOOK_LINKED_SUFFIX, isLinked);
        editor.putBoolean(stickerId + NOTEBOOK_BUSINESS_SUFFIX, isBusiness);
        // commit writes synchronously, so a later read of the same preferences, as in
        // loadPostItInfoMap, sees these values.
        editor.commit();

        if (item != null) {
            item.setNotebookGuid(notebookGuid);
            item.setNotebookLinked(isLinked);
            item.setNotebookBusiness(isBusiness);
            item.setNotebookName(notebookName);
        }

    }

    /**
     * Rewrites every sticker whose stored notebook GUID equals oldGuid; the editor is created on
     * the first match and committed once, and nothing is written when no sticker matches.
     */
    public static synchronized void replaceNotebookGuid(@NonNull Account account, String oldGuid, String newGuid) {
        boolean changed = false;
        SharedPreferences prefs = getPostItPreferences(account);
        SharedPreferences.Editor editor = null;
        for (int id : stickerIds) {
            String key = id + NOTEBOOK_GUID_SUFFIX;
            String nbGuid = prefs.getString(key, null);
            // A null oldGuid never matches, because the stored value must be non-null and
            // equals(null) is false.
            if (nbGuid != null && nbGuid.equals(oldGuid)) {
                changed = true;
                if (editor == null) {
                    editor = prefs.edit();
                }
                log.debug("postit: id = " + id + " replaced nbguid = " + oldGuid + " with " + newGuid, null);
            } else {
                continue;
            }
            editor.putString(key, newGuid);
        }

        if (changed) {
            editor.commit();
        }
    }

    /**
     * Records a tracking event on every call, including the calls loadPostItInfoMap makes while
     * repairing or defaulting entries.
     */
    protected synchronized static void saveNotebookOn(@NonNull Account account, int stickerId, boolean on) {
        EventTracker2.trackEvent("account", "post_it_settings", "notebook_onoff", 0L);
        SharedPreferences prefs = getPostItPreferences(account);
        boolean initializedOnce = prefs.getBoolean(POSTIT_SETTINGS_KEY, false);
        SharedPreferences.Editor editor = prefs.edit();
        if (!initializedOnce) {
            editor.putBoolean(POSTIT_SETTINGS_KEY, true);
        }
        editor.putBoolean(stickerId + NOTEBOOK_ON_SUFFIX, on);
        editor.commit();

    }

    /**
     * Same pattern as saveNotebookOn, for the reminder switch.
     */
    protected synchronized static void saveReminderOn(@NonNull Account account, int stickerId, boolean on) {
        EventTracker2.trackEvent("account", "post_it_settings", "reminder_onoff", 0L);
        SharedPreferences prefs = getPostItPreferences(account);
        boolean initializedOnce = prefs.getBoolean(POSTIT_SETTINGS_KEY, false);
        SharedPreferences.Editor editor = prefs.edit();
        if (!initializedOnce) {
            editor.putBoolean(POSTIT_SETTINGS_KEY, true);
        }
        editor.putBoolean(stickerId + REMINDER_ON_SUFFIX, on);
        editor.commit();


    }

    /**
     * Writes tag GUID and linked flag, marking the settings initialized on first use; the tag name
     * is only set on the entry, which is updated when non-null.
     */
    private static synchronized void saveTagInfo(@NonNull Account account, int stickerId, String tagGuid, boolean tagLinked, String tagName, PostItInfo item) {
        SharedPreferences prefs = getPostItPreferences(account);
        boolean initializedOnce = prefs.getBoolean(POSTIT_SETTINGS_KEY, false);
        SharedPreferences.Editor editor = prefs.edit();
        if (!initializedOnce) {
            editor.putBoolean(POSTIT_SETTINGS_KEY, true);
        }
        editor.putString(stickerId + TAG_GUID_SUFFIX, tagGuid);
        editor.putBoolean(stickerId + TAG_LINKED_SUFFIX, tagLinked);
        editor.commit();

        if (item != null) {
            item.setTagLinked(tagLinked);
            item.setTagGuid(tagGuid);
            item.setTagName(tagName);
        }
    }

    /**
     * Same single-commit rewrite as replaceNotebookGuid, applied to the tag GUID keys.
     */
    public static synchronized void replaceTagGuid(@NonNull Account account, String oldGuid, String newGuid) {
        boolean changed = false;
        SharedPreferences prefs = getPostItPreferences(account);
        SharedPreferences.Editor editor = null;
        for (int id : stickerIds) {
            String key = id + TAG_GUID_SUFFIX;
            String tagGuid = prefs.getString(key, null);
            if (tagGuid != null && tagGuid.equals(oldGuid)) {
                changed = true;
                if (editor == null) {
                    editor = prefs.edit();
                }
                log.debug("postit: id = " + id + " replaced tag_guid = " + oldGuid + " with " + newGuid, null);
            } else {
                continue;
            }
            editor.putString(key, newGuid);
        }

        if (changed) {
            editor.commit();
        }
    }

    /**
     * Unlike the notebook and reminder switches, this one records no tracking event.
     */
    protected synchronized static void saveTagOn(@NonNull Account account, int stickerId, boolean on) {
        SharedPreferences prefs = getPostItPreferences(account);
        boolean initializedOnce = prefs.getBoolean(POSTIT_SETTINGS_KEY, false);
        SharedPreferences.Editor editor = prefs.edit();
        if (!initializedOnce) {
            editor.putBoolean(POSTIT_SETTINGS_KEY, true);
        }
        editor.putBoolean(stickerId + TAG_ON_SUFFIX, on);
        editor.commit();

    }




    @Override
    public String getTitleText() {
        return getResources().getString(R.string.postit_settings_title);

    }

    @Override
    @Deprecated
    public View getCustomView() {
        return null;
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * The clicked row's tag carries its sticker value, and the label is found inside that row; the
     * tag picker is told the current label text and the notebook context.
     */
    protected View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer currentStickerId = (Integer)v.getTag();
            tagAssociationView = (TextView)v.findViewById(R.id.postit_tag_association);
            stickerId = currentStickerId;
            String selectedTag = tagAssociationView.getText().toString();
            final Intent intent = new Intent(PostItSettingsActivity.this, SimpleTagSelectionActivity.class);
            final PostItInfo info = postItInfoMap.get(stickerId);
            // A business notebook passes the business id and a linked one passes its GUID, so the
            // picker can offer tags from that notebook's source; with no notebook, an account that
            // has a business still gets the business id.
            if(info!=null){
                if(!TextUtils.isEmpty(info.getNotebookGuid())){
                    if (info.isNotebookBusiness()) {
                        intent.putExtra("BUSINESS_ID", getAccount().info().getBusinessId());
                    } else if (info.isNotebookLinked()) {
                        intent.putExtra("LINKED_NOTEBOOK_GUID", info.getNotebookGuid());
                    }
                } else if(getAccount().info().hasBusinessAccount()){
                    intent.putExtra("BUSINESS_ID", getAccount().info().getBusinessId());
                }
            }
            intent.putExtra("SELECTED_TAG", selectedTag);
            // Setting selectionType and stickerId before starting the picker is what lets
            // onActivityResult and onSaveInstanceState know which sticker the answer is for.
            selectionType = TAG_SELECTION;
            startActivityForResult(intent, TAG_PICKER_CODE);
            EventTracker2.trackEvent("account", "post_it_settings", "choose_tag", 0L);
        }
    };
    /**
     * Remembers the sticker, its current notebook GUID and its tag label before opening the
     * notebook picker, so the result handler can compare and update the right row.
     */
    protected View.OnClickListener notebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer currentStickerId = (Integer)v.getTag();
            notebookAssociationView = (TextView)v.findViewById(R.id.postit_nb_association);
            tagAssociationView = tagViewMap.get(currentStickerId);
            PostItInfo info = postItInfoMap.get(currentStickerId);
            transientNotebookGuid = info.mNotebookGuid;
            stickerId = currentStickerId;
            selectionType = NOTEBOOK_SELECTION;
            Intent intent = new Intent(PostItSettingsActivity.this, NotebookPickerActivity.class);
            startActivityForResult(intent, NOTEBOOK_PICKER_CODE);
            EventTracker2.trackEvent("account", "post_it_settings", "choose_notebook", 0L);
        }
    };

    @Override
    public void onActionBarHomeIconClicked() {
        finish();
    }

    @Override
    /**
     * called when user returns from the notebook or tag picker
     */
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {

        if (requestCode == NOTEBOOK_PICKER_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                final String nbGuid = data.getStringExtra(EXTRA_NB_GUID);
                final String title = data.getStringExtra(EXTRA_NB_TITLE);
                final boolean isLinked = data.getBooleanExtra(EXTRA_IS_LINKED_NB, false);
                final boolean isBusiness = data.getBooleanExtra(EXTRA_IS_BUSINESS_NB, false);
                // Picking the same notebook returns without saving or clearing the pending
                // selection; TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(transientNotebookGuid, nbGuid)) {
                    log.debug("choose nb:no change", null);
                    return;
                }
                // Falls back to the map when the activity was recreated between opening the picker
                // and getting the result.
                if (tagAssociationView == null) {
                    tagAssociationView = tagViewMap.get(stickerId);
                }

                    notebookAssociationView.setText(title);
                PostItInfo info = postItInfoMap.get(stickerId);
                boolean isAllTags = false;
                // Decides whether the tag label shows "none" after the notebook change: from a
                // business notebook it does unless the new one is also business, from a linked one
                // it always does, and from a personal one it does when the new one is business or
                // linked. For example personal to business shows "none", business to business
                // keeps the label.
                if(info!=null && info.isNotebookBusiness()){
                    isAllTags = !isBusiness;
                } else if(info!=null && info.isNotebookLinked()){
                    isAllTags = true;
                } else if(isBusiness || isLinked){
                    isAllTags = true;
                }
                if(isAllTags){
                    tagAssociationView.setText(getResources().getString(R.string.smartnb_none));
                }

                // Persists the notebook and updates the map entry, then clears the pending
                // selection so a stale sticker value is not reused.
                saveNotebookInfo(getAccount(), stickerId, nbGuid, isLinked, isBusiness, title, postItInfoMap.get(stickerId));
                selectionType = NO_SELECTION;
                stickerId = NO_SELECTION;
                transientNotebookGuid = null;

            }
        } else if (requestCode == TAG_PICKER_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                boolean tagLinked = data.getBooleanExtra("TAG_IS_LINKED", false);
                String title = data.getStringExtra("TAG_NAME");
                String tagGuid = data.getStringExtra("TAG_GUID");
                // A result without a tag name clears the pending selection and saves nothing.
                if (TextUtils.isEmpty(title)) {
                    selectionType = NO_SELECTION;
                    stickerId = NO_SELECTION;
                    return;
                }
                if (tagAssociationView == null) {
                    tagAssociationView = tagViewMap.get(stickerId);
                }

                    tagAssociationView.setText(title);
                // The tag name is only kept in the map entry; the preferences receive the GUID and
                // linked flag.
                saveTagInfo(getAccount(), stickerId, tagGuid, tagLinked, title, postItInfoMap.get(stickerId));
                selectionType = NO_SELECTION;
                stickerId = NO_SELECTION;
            }
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Window features must be requested before super.onCreate and setContentView, otherwise
        // the request has no effect.
        if(DeviceUtil.shouldRequestNoTitle()){
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        }
        log.debug("onCreate()", null);

        super.onCreate(savedInstanceState);

        // Restores the pending picker state so a result arriving after recreation is applied to
        // the right sticker.
        if (savedInstanceState != null) {
            selectionType = savedInstanceState.getInt(SI_SELECTION_TYPE, NO_SELECTION);
            stickerId = savedInstanceState.getInt(SI_STICKER_ID, NO_SELECTION);
            currentSelection = savedInstanceState.getInt(SI_CURRENT_SELECTION, NO_SELECTION);
            transientNotebookGuid = savedInstanceState.getString(SI_TRANSIENT_NB_GUID);
        }


        rootView = getLayoutInflater().inflate(R.layout.postit_screen, null, false);
        setContentView(rootView);
        // Removing the managed dialog first makes showDialog build a fresh one through
        // onCreateDialog instead of reusing an earlier instance.
        removeDialog(DIALOG_PLEASE_WAIT);
        showDialog(DIALOG_PLEASE_WAIT);

        final TextView tv = (TextView)rootView.findViewById(R.id.postit_getting_started_txt);
        tv.setOnClickListener(new PostItGettingStartedClickListener(this));

        // The load task is started only after the wait dialog is up.
        new PostItSettingsLoadTask(this).execute();


        log.debug("renderview async task launched", null);


    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Returning null while finishing avoids attaching a new dialog to an activity that is
        // going away.
        if (isFinishing()) {
            log.warn("onCreateDialog()::activity exited", null);
            return null;
        }
        switch (id) {
        case DIALOG_PLEASE_WAIT: {
            // A dialog still showing is dismissed before a new one is created, so two wait dialogs
            // are never on screen together.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.processing));
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            // Cancelling the dialog, including by touching outside it, finishes the activity.
            progressDialog.setOnCancelListener(new PostItProgressCancelListener(this));
            return progressDialog;
        }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.trackPageView("/postItSettings");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        log.info("onSaveInstanceState()", null);


        // Picker state is only worth keeping while a picker is open; otherwise onCreate falls back
        // to NO_SELECTION.
        if (selectionType != NO_SELECTION) {
            outState.putInt(SI_SELECTION_TYPE, selectionType);
            outState.putInt(SI_STICKER_ID, stickerId);
            outState.putInt(SI_CURRENT_SELECTION, currentSelection);

        }

        // Stored separately because it is set when the notebook picker opens and is needed for the
        // no-change check.
        if(transientNotebookGuid!=null){
            outState.putString(SI_TRANSIENT_NB_GUID, transientNotebookGuid);
        }



        super.onSaveInstanceState(outState);
    }



    /** Cancelling the please-wait dialog leaves the screen it was loading. */
    static final class PostItProgressCancelListener implements android.content.DialogInterface.OnCancelListener {
        private final PostItSettingsActivity activity;

        PostItProgressCancelListener(PostItSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(android.content.DialogInterface dialog) {
            activity.finish();
        }
    }

    /** Opens the service's getting-started page for Post-it notes; without a network it only says so. */
    private static final class PostItGettingStartedClickListener implements View.OnClickListener {
        private final PostItSettingsActivity activity;

        PostItGettingStartedClickListener(PostItSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (DisplayUtils.isNetworkUnreachable(activity)) {
                ToastUtils.showToast(R.string.network_is_unreachable, 1);
                return;
            }
            EventTracker2.trackEvent("internal_android_click", "PostItSettingsActivity", "getting_started", 0L);
            Intent intent = new Intent();
            intent.setClass(activity, WebActivity.class);
            // The page address is the account's service URL followed by the getting-started path.
            intent.setData(Uri.parse(activity.getAccount().getAccountInfo().getServiceUrl() + "/getting_started/postit/"));
            activity.startActivity(intent);
        }
    }
}
