/*
 * Lets the user pick a notebook and a tag for each smart sticker and keeps the database rows and
 * an in-memory cache in step. onCreate starts a cached notebook count and a StickerLoadTask behind
 * a progress dialog. A click on a row records the sticker id, creates the sticker rows first when
 * needsSmartTagSetup says so, and opens a picker. onActivityResult writes the choice with
 * ColumnUpdateTask and, under the activity's lock, patches the shared SmartTagCache entry so the
 * screen shows it at once. SmartTagCache keeps one cached load per account user id, merging
 * name-matched tags with the stored association rows.
 */
package com.evernote.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.android.pagecam.PageCamSmartTag;
import com.evernote.client.Account;
import com.evernote.client.SyncService;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.data.Converter;
import com.evernote.help.RectSpotlightView;
import com.evernote.help.SpotlightDialog;
import com.evernote.provider.EvernoteProviderUtils;
import com.evernote.provider.ProviderQuery;
import com.evernote.publicinterface.NotesContract;
import com.evernote.ui.helper.EvernoteAsyncTask;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.pinlock.LockableActivity;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

import java.util.Iterator;
import java.util.Map;

public class SmartNotebookSettingsActivity extends LockableActivity {

    /**
     * Also used by ColumnUpdateTask to log failed updates.
     */
    protected static final Logger2 LOG = Logger2.create(SmartNotebookSettingsActivity.class);

    protected int pendingStickerId;

    protected boolean spotlightShown;
    protected View scrollView;

    /**
     * Tag labels keyed by sticker id, read when the clicked view is not the tag label itself or
     * after the activity was recreated.
     */
    protected SparseArray<TextView> tagViews = new SparseArray<>();
    /**
     * Both help flags are saved in onSaveInstanceState and read back in onCreate.
     */
    protected boolean hideHelp;
    protected boolean showingHelp;
    /**
     * Set when dialog 5 is built and cleared again when it is cancelled.
     */
    protected SpotlightDialog helpDialog;
    protected TextView tagAssociationView;
    protected TextView notebookAssociationView;
    /**
     * Sum of the two notebook counts, built in onCreate; needsSmartTagSetup blocks on it, so it
     * must not be called before onCreate.
     */
    private io.reactivex.Single<Integer> countObservable;
    protected Handler handler = new Handler();
    /**
     * Dialog 5 reads this view's id, so it must be set before that dialog is built.
     */
    protected View spotlightTarget;
    /**
     * -1 means no sticker is being edited; set on click and reset once a picker result has been
     * handled.
     */
    protected int selectedStickerId = -1;
    /**
     * -1, TYPE_NOTEBOOK or TYPE_TAG; a value other than -1 makes onSaveInstanceState keep
     * selectedStickerId.
     */
    protected int selectionType = -1;
    /**
     * Notebook guid the sticker had when the notebook picker opened, compared with the picked guid
     * to skip writes when nothing changed.
     */
    protected String transientNotebookGuid;
    protected View optionsView;

    /**
     * One sticker's tag and notebook assignment. Identity, ordering and hash use only stickerId,
     * so two infos for the same sticker are equal even when their tags or notebooks differ.
     */
    public static class SmartTagInfo implements Parcelable, Comparable {
        protected final int stickerId;
        protected String tagGuid;
        protected String tagName;
        protected boolean tagLinked;
        protected String notebookGuid;
        protected String notebookName;
        protected boolean notebookLinked;
        protected boolean notebookBusiness;

        protected SmartTagInfo(int stickerId) {
            this.stickerId = stickerId;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            // Integer.compare orders by sticker id without the overflow a subtraction could hit; a
            // non-SmartTagInfo argument throws ClassCastException from the cast.
            return Integer.compare(stickerId, ((SmartTagInfo) o).stickerId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires the exact class, so a subclass instance never equals a SmartTagInfo.
            if (o == null || SmartTagInfo.class != o.getClass()) return false;

            SmartTagInfo that = (SmartTagInfo) o;

            return stickerId == that.stickerId;

        }

        @Override
        public int hashCode() {
            // The id itself is the hash, which keeps hashCode consistent with equals.
            return stickerId;
        }

        @Override
        public String toString() {
            return "SmartTagInfo{" +
                    "mStickerId=" + stickerId +
                    ", mTagGuid='" + tagGuid + '\'' +
                    ", mTagName='" + tagName + '\'' +
                    ", mTagLinked=" + tagLinked +
                    ", mNotebookGuid='" + notebookGuid + '\'' +
                    ", mNotebookName='" + notebookName + '\'' +
                    ", mNotebookLinked=" + notebookLinked +
                    ", mNotebookBusiness=" + notebookBusiness +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order written here must match createFromParcel exactly: the id, two
            // strings, a flag byte, two strings, then two flag bytes.
            dest.writeInt(stickerId);
            IntentUtil.writeString(dest, tagGuid);
            IntentUtil.writeString(dest, tagName);
            // Booleans are written as 1 or 0 bytes.
            dest.writeByte((byte) (tagLinked ? 1 : 0));
            IntentUtil.writeString(dest, notebookGuid);
            IntentUtil.writeString(dest, notebookName);
            dest.writeByte((byte) (notebookLinked ? 1 : 0));
            dest.writeByte((byte) (notebookBusiness ? 1 : 0));
        }

        public static final Creator<SmartTagInfo> CREATOR = new Creator<SmartTagInfo>() {
            @Override
            public SmartTagInfo createFromParcel(Parcel in) {
                // Reads in the same order writeToParcel wrote; any byte other than 1 reads back as
                // false.
                SmartTagInfo info = new SmartTagInfo(in.readInt());
                info.tagGuid = IntentUtil.readString(in);
                info.tagName = IntentUtil.readString(in);
                info.tagLinked = (1 == in.readByte());
                info.notebookGuid = IntentUtil.readString(in);
                info.notebookName = IntentUtil.readString(in);
                info.notebookLinked = (1 == in.readByte());
                info.notebookBusiness = (1 == in.readByte());
                return info;
            }

            @Override
            public SmartTagInfo[] newArray(int size) {
                return new SmartTagInfo[size];
            }
        };
    }

    @SuppressLint("CommitPrefEdits")
    protected synchronized void createSmartTagEntries() throws Exception {
        if (needsSmartTagSetup()) {

            app.prefs.PreferenceUtils.refresh(Evernote.getAppContext());

            Evernote.getAppContext();
            // The rows are inserted straight into the account's writable database rather than
            // through the content provider.
            final SQLiteDatabase db = getAccount().getDatabaseHelper().getWritableDatabase();
            EvernoteProviderUtils.insertSmartTagEntries(getAccount().getAccountInfo(), db);

            Evernote.updateCountsInBackground(getAccount(), false, false, false, true, false, false);

            // The sync request carries a label built from this class name.
            SyncService.requestSync("createSmartTagEntriesInDB" + SmartNotebookSettingsActivity.class.getName());

            // refresh drops the cached loads of every account, not just this one, then starts a
            // new load for this account so later getTagCache calls see the new rows.
            SmartTagCache.refresh(getAccount());

        }
    }

    /**
     * The clicked row carries its sticker id as its view tag; a row without an Integer tag would
     * throw on the cast.
     */
    protected View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            tagAssociationView = v.findViewById(R.id.smartnb_tag_association);
            selectedStickerId = (int) v.getTag();

            // The current label is captured before any background work and passed on as the
            // preselected tag.
            final String selectedTag = tagAssociationView.getText().toString();
            // This check blocks the main thread until the notebook count has finished.
            if (needsSmartTagSetup()) {
                // the sticker rows have to exist before a tag can be picked
                new EvernoteAsyncTask<Void, Void, Void>(SmartNotebookSettingsActivity.this) {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            createSmartTagEntries();

                        } catch (Exception e) {
                            LOGGER.error("", e);
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        // The picker is not opened if the activity was cancelled or is finishing
                        // when the rows are ready.
                        if (!isCanceledOrFinishing()) {
                            launchTagSelection(selectedTag);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                launchTagSelection(selectedTag);
            }

        }
    };

    @Nullable
    protected SmartTagCache getTagCache() {
        // Blocks the caller until this account's cached load finishes; returns null when the load
        // failed, because observe turns errors into an empty completion.
        return SmartTagCache.getBlocking(getAccount());
    }

    /**
     * Unlike the tag path, this sets selectionType before opening the picker and finds the tag
     * label through tagViews, since the clicked view holds the notebook label.
     */
    protected View.OnClickListener notebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            notebookAssociationView = v.findViewById(R.id.smartnb_nb_association);
            selectedStickerId = (int) v.getTag();
            tagAssociationView = tagViews.get(selectedStickerId);
            selectionType = TYPE_NOTEBOOK;

            final SmartTagCache cache = getTagCache();
            // With no cache the click does nothing further, leaving selectedStickerId and
            // selectionType set.
            if (cache == null) {
                return;
            }
            SmartTagInfo info = cache.getTagInfo(selectedStickerId);
            // Remembered so onActivityResult can skip the write when the same notebook is picked
            // again.
            transientNotebookGuid = info.notebookGuid;
            // Here the sticker rows are created on a plain thread while the picker opens at once,
            // without waiting for them.
            if (needsSmartTagSetup()) {
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            createSmartTagEntries();

                        } catch (Exception e) {
                            LOG.error("", e);
                        }

                    }
                });

                thread.start();
            }

            Intent intent = new Intent(SmartNotebookSettingsActivity.this, NotebookPickerActivity.class);
            startActivityForResult(intent, REQ_CODE_SELECT_NB);
            EventTracker2.trackEvent("internal_android_show", "SmartNotebookSettingsActivity", "/notebook", 0L);
        }
    };

    static final int TYPE_NOTEBOOK = 1;
    static final int TYPE_TAG = 2;

    static final private int REQ_CODE_SELECT_NB = 1000;
    static final private int REQ_CODE_SELECT_TAG = 1001;

    @Override
    public Dialog buildDialog(int id) {
        switch (id) {

            // Progress dialog shown by onCreate while stickers load; cancelling it, by back or by
            // a touch outside, closes the screen.
            case 3: {
                ProgressDialog progress = new ProgressDialog(this);

                progress.setMessage(getString(R.string.processing));
                progress.setCanceledOnTouchOutside(true);
                progress.setIndeterminate(true);
                progress.setCancelable(true);
                progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });

                return progress;
            }
            // Error dialog whose OK button removes it before finishing the activity.
            case 4: {
                Dialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.try_again)
                        .setMessage(getString(R.string.tag_not_synced_error))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                betterRemoveDialog(4);
                                finish();
                            }
                        })
                        .create();
                return dialog;
            }
            // Help spotlight on spotlightTarget; showingHelp and helpDialog track it from being
            // built until it is cancelled.
            case 5: {
                final SpotlightDialog dialog = new SpotlightDialog(this);
                dialog.addTarget(new RectSpotlightView.RectTarget(this, spotlightTarget.getId()));
                dialog.setTitle(R.string.fd_smart_notebook);
                dialog.setMessage(R.string.fd_smart_notebook_msg);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showingHelp = false;
                        helpDialog = null;
                    }
                });
                showingHelp = true;
                helpDialog = dialog;
                return dialog;
            }
            default: {
                return super.buildDialog(id);
            }

        }
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.smart_notebook_screen_title);
    }

    @Override
    @Deprecated
    public View getCustomView() {
        return null;
    }

    // non-business accounts with no counted entries still need the sticker rows created
    protected boolean needsSmartTagSetup() {
        // For example, 0 personal and 0 linked notebooks sum to 0 and give true, while 2 and 0
        // give false. A failed count becomes 0 through onErrorReturnItem, so it also reads as
        // needing setup. The count is cached, so later calls reuse the first result.
        return !getAccount().getAccountInfo().hasBusinessAccount() && countObservable.blockingGet() <= 0;
    }

    /**
     * Chooses the picker's scope from the sticker's notebook: a business notebook sends the
     * account's business id, a linked notebook sends its guid, a personal notebook sends neither,
     * and with no notebook the business id is sent only if the account has one. With no cache
     * nothing is launched and selectionType stays unchanged.
     */
    protected void launchTagSelection(String assignedTag) {

        Intent intent = new Intent(this, SimpleTagSelectionActivity.class);
        SmartTagCache cache = getTagCache();
        if (cache == null) {
            return;
        }
        SmartTagInfo info = cache.getTagInfo(selectedStickerId);
        if (info != null) {
            if (!TextUtils.isEmpty(info.notebookGuid)) {
                if (info.notebookBusiness) {
                    intent.putExtra("BUSINESS_ID", getAccount().getAccountInfo().getBusinessId());
                } else if (info.notebookLinked) {
                    intent.putExtra("LINKED_NOTEBOOK_GUID", info.notebookGuid);
                }
            } else if (getAccount().getAccountInfo().hasBusinessAccount()) {
                intent.putExtra("BUSINESS_ID", getAccount().getAccountInfo().getBusinessId());
            }
        }

        intent.putExtra("SELECTED_TAG", assignedTag);
        // Set before launching so onSaveInstanceState keeps the sticker id if the activity is
        // recreated while the picker is open.
        selectionType = TYPE_TAG;
        startActivityForResult(intent, REQ_CODE_SELECT_TAG);
        EventTracker2.trackEvent("internal_android_show", "SmartNotebookSettingsActivity", "/tags", 0L);

    }

    @Override
    public void onActionBarHomeIconClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQ_CODE_SELECT_NB) {
            if (resultCode == RESULT_OK && data != null) {
                String newNbGuid = data.getStringExtra("EXTRA_NB_GUID");
                String newNbTitle = data.getStringExtra("EXTRA_NB_TITLE");
                boolean newLinkedNbFlag = data.getBooleanExtra("EXTRA_IS_LINKED_NB", false);
                boolean newBusinessNbFlag = data.getBooleanExtra("EXTRA_IS_BUSINESS_NB", false);
                // TextUtils.equals treats two nulls as equal, so picking nothing for a sticker
                // with no notebook writes nothing.
                if (!TextUtils.equals(transientNotebookGuid, newNbGuid)) {
                    if (notebookAssociationView != null) {
                        notebookAssociationView.setText(newNbTitle);
                    }

                    if (tagAssociationView == null) {
                        tagAssociationView = tagViews.get(selectedStickerId);
                    }

                    final SmartTagCache cache = getTagCache();
                    if (cache == null) {
                        return;
                    }

                    SmartTagInfo info = cache.getTagInfo(selectedStickerId);
                    String newTagGuid = null;
                    boolean newTagLinked = false;
                    boolean tagDirty = false;
                    // the assigned tag no longer fits once the notebook moves to another account space
                    if (info.notebookBusiness) {
                        tagDirty = !newBusinessNbFlag;
                    } else if (info.notebookLinked) {
                        tagDirty = true;

                    } else if (newBusinessNbFlag || newLinkedNbFlag) {
                        tagDirty = true;
                    }
                    if (!tagDirty) {
                        newTagGuid = info.tagGuid;
                        newTagLinked = info.tagLinked;
                    } else {
                        // Only the label is reset here; the stored tag is cleared because
                        // newTagGuid stays null in the values written below.
                        tagAssociationView.setText(getResources().getString(R.string.smartnb_none));
                    }

                    String[] updateStringFields = new String[]{"notebook_guid",
                            "notebook_linked",
                            "notebook_business",
                            "tag_guid",
                            "tag_linked"};
                    // Flags are stored as "1" or "0"; a null newTagGuid writes null into tag_guid.
                    String[] updateStringValues = new String[]{newNbGuid, newLinkedNbFlag ? "1" : "0", newBusinessNbFlag ? "1" : "0",
                            newTagGuid, newTagLinked ? "1" : "0"};
                    // The write runs in the background while the cached entry is patched right
                    // away, so the screen reflects the choice before the row is stored; a failed
                    // write only shows a toast.
                    new ColumnUpdateTask(this, updateStringFields, updateStringValues, selectedStickerId).execute();
                    final int updateId = selectedStickerId;
                    // Holds the same lock as createSmartTagEntries. The entry is changed in place
                    // inside the cached SmartTagCache, so later getBlocking calls return the
                    // patched values.
                    synchronized (SmartNotebookSettingsActivity.this) {
                        final SmartTagCache tagCache = getTagCache();
                        if (tagCache != null) {
                            SmartTagInfo tagInfo = tagCache.tagInfos.get(updateId);
                            if (tagInfo != null) {
                                tagInfo.notebookGuid = newNbGuid;
                                tagInfo.notebookName = newNbTitle;
                                tagInfo.notebookBusiness = newBusinessNbFlag;
                                tagInfo.notebookLinked = newLinkedNbFlag;
                                if (tagDirty) {
                                    tagInfo.tagGuid = null;
                                    tagInfo.tagName = null;
                                    tagInfo.tagLinked = false;
                                }
                                // A result is reported to the caller only when a cached entry was
                                // actually updated.
                                setResult(RESULT_OK, new Intent());
                            }
                        }
                    }
                    // Clearing the selection here keeps onSaveInstanceState from saving a finished
                    // edit.
                    selectionType = -1;
                    selectedStickerId = -1;
                    transientNotebookGuid = null;

                } else {
                    LOG.debug("choose nb:no change", null);
                }
            }
        } else if (requestCode == REQ_CODE_SELECT_TAG) {
            if (resultCode == RESULT_OK && data != null) {
                boolean newTagLinked = data.getBooleanExtra("TAG_IS_LINKED", false);
                String newTagTitle = data.getStringExtra("TAG_NAME");
                String newTagGuid = data.getStringExtra("TAG_GUID");
                // An empty tag name ends the selection without writing anything.
                if (TextUtils.isEmpty(newTagTitle)) {

                    selectionType = -1;
                    selectedStickerId = -1;
                } else {
                    if (tagAssociationView == null) {
                        tagAssociationView = tagViews.get(selectedStickerId);
                    }
                    tagAssociationView.setText(newTagTitle);
                    String[] updateStringFields = new String[]{"tag_guid", "tag_linked"};
                    String[] updateStringValues = new String[]{newTagGuid, newTagLinked ? "1" : "0"};
                    // The tag columns are written in the background while the cached entry is
                    // patched below, in the same order as the notebook path.
                    new ColumnUpdateTask(this, updateStringFields, updateStringValues, selectedStickerId).execute();
                    final int updateId = selectedStickerId;
                    synchronized (SmartNotebookSettingsActivity.this) {
                        final SmartTagCache tagCache = getTagCache();
                        if (tagCache != null) {
                            SmartTagInfo info = tagCache.tagInfos.get(updateId);
                            if (info != null) {
                                info.tagGuid = newTagGuid;
                                info.tagName = newTagTitle;
                                info.tagLinked = newTagLinked;
                                setResult(RESULT_OK, new Intent());
                            }
                        }
                    }
                    selectionType = -1;
                    selectedStickerId = -1;
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.debug("onCreate()", null);
        // Window features must be requested before super.onCreate and setContentView.
        if (DeviceUtil.shouldHideTitle()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        // Adds the two notebook counts, for example 3 and 1 give 4. Errors turn into 0, the work
        // runs on the io scheduler, and cache keeps the single result for every later blockingGet.
        countObservable = io.reactivex.Single.zip(
                getAccount().notebookHelper().getCount(false),
                getAccount().notebookHelper().getCount(true),
                new io.reactivex.functions.BiFunction<Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Integer aInteger, Integer aInteger2) throws Exception {
                        return aInteger + aInteger2;
                    }
                }).doOnSuccess(new io.reactivex.functions.Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                LOG.debug("Number of notebooks: " + integer, null);
            }
        }).onErrorReturnItem(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).cache();

        // Subscribing now starts the count early, so a click usually finds the result ready
        // instead of waiting for it.
        countObservable.subscribe();

        // The defaults of -1 and null restore the no-selection state when nothing was saved.
        if (savedInstanceState != null) {
            showingHelp = savedInstanceState.getBoolean("SI_SHOWING_HELP", false);
            hideHelp = savedInstanceState.getBoolean("SI_HIDE_HELP", false);
            selectionType = savedInstanceState.getInt("SI_SELECTION_TYPE", -1);
            selectedStickerId = savedInstanceState.getInt("SI_STICKER_ID", -1);
            transientNotebookGuid = savedInstanceState.getString("SI_TRANSIENT_NB_GUID");
        }

        setContentView(R.layout.smart_notebook_screen);

        this.scrollView = findViewById(R.id.smart_notebook_scroll_view);
        // The progress dialog goes up before the sticker load starts.
        betterShowDialog(3);
        new StickerLoadTask(this).execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.trackPageView("/smartStickersSettings");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LOG.info("onSaveInstanceState()", null);
        outState.putBoolean("SI_HIDE_HELP", hideHelp);
        outState.putBoolean("SI_SHOWING_HELP", showingHelp);
        // The sticker id is saved only while a selection is in progress, so it reads back as -1
        // otherwise.
        if (selectionType != -1) {
            outState.putInt("SI_SELECTION_TYPE", selectionType);
            outState.putInt("SI_STICKER_ID", selectedStickerId);
        }
        if (transientNotebookGuid != null) {
            outState.putString("SI_TRANSIENT_NB_GUID", transientNotebookGuid);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Sticker id to SmartTagInfo for one account. A static map keyed by user id holds one cached
     * Maybe per account; observe builds it on first use, and refresh, clearCache or
     * AccountCache.refresh drop it so the next observe loads again.
     */
    public static class SmartTagCache implements Iterable<SmartTagInfo> {
        /**
         * The merge in observe keeps exactly these six ids, so a loaded cache always holds six
         * entries.
         */
        public static final int[] PAGECAM_TAG_VALUES = {
                PageCamSmartTag.HOME.getValue(),
                PageCamSmartTag.ACTION.getValue(),
                PageCamSmartTag.REJECTED.getValue(),
                PageCamSmartTag.APPROVED.getValue(),
                PageCamSmartTag.TRAVEL.getValue(),
                PageCamSmartTag.WORK.getValue()};

        /**
         * Turns an association row into an info with only guids and flags; any nonzero flag column
         * reads as true. Names are filled in later by the resolvers.
         */
        private static final Converter<SmartTagInfo> CURSOR_CONVERTER = new Converter<SmartTagInfo>() {
            @Nullable
            @Override
            public SmartTagInfo convert(@NonNull Cursor cursor) {
                SmartTagInfo info = new SmartTagInfo(cursor.getInt(cursor.getColumnIndex("sticker_id")));
                info.tagGuid = cursor.getString(cursor.getColumnIndex("tag_guid"));
                info.notebookGuid = cursor.getString(cursor.getColumnIndex("notebook_guid"));
                info.tagLinked = cursor.getInt(cursor.getColumnIndex("tag_linked")) != 0;
                info.notebookLinked = cursor.getInt(cursor.getColumnIndex("notebook_linked")) != 0;
                info.notebookBusiness = cursor.getInt(cursor.getColumnIndex("notebook_business")) != 0;
                return info;
            }
        };
        /**
         * Key function used by toMap to index both sticker sources by sticker id.
         */
        private static final io.reactivex.functions.Function<SmartTagInfo, Integer> STICKER_ID_KEY = new io.reactivex.functions.Function<SmartTagInfo, Integer>() {
            @Override
            public Integer apply(SmartTagInfo smartTagInfo) throws Exception {
                return smartTagInfo.stickerId;
            }
        };
        /**
         * Guarded by the SmartTagCache class lock, which the synchronized static methods and
         * AccountCache.refresh all take.
         */
        private static SparseArray<io.reactivex.Maybe<SmartTagCache>> CACHE = new SparseArray<>();
        /**
         * The live map handed out by getTagInfo; the activity edits its entries in place.
         */
        protected final SparseArray<SmartTagInfo> tagInfos;

        /** The cached stickers of one account. */
        public static final class AccountCache {
            private final int userId;

            AccountCache(int userId) {
                this.userId = userId;
            }

            /** Drops them, so the next observe reads them again. */
            public void refresh() {
                synchronized (SmartTagCache.class) {
                    CACHE.remove(userId);
                }
            }
        }

        /**
         * Only the user id is kept, so the handle drops that account's entry however many times it
         * is created.
         */
        public static AccountCache forAccount(Account account) {
            return new AccountCache(account.getUserId());
        }

        public static synchronized io.reactivex.Maybe<SmartTagCache> observe(final Account account) {
            io.reactivex.Maybe<SmartTagCache> observable = CACHE.get(account.getUserId());
            if (observable == null) {
                // merges both sticker sources; database rows win, gaps are filled from the other source
                observable = io.reactivex.Maybe.zip(
                        io.reactivex.Observable.create(new SmartTagInfoSource(account))
                                .toMap(STICKER_ID_KEY)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .toMaybe(),
                        ProviderQuery.from(NotesContract.SmartStickerAssociations.CONTENT_URI).observe(account, CURSOR_CONVERTER)
                                .map(new TagNameResolver(account))
                                .map(new NotebookNameResolver(account))
                                .toMap(STICKER_ID_KEY)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .toMaybe(),
                        new io.reactivex.functions.BiFunction() {
                            @Override
                            public Object apply(Object first, Object second) throws Exception {
                                Map tags1 = (Map) first;
                                Map tags2 = (Map) second;
                                // Capacity matches the six sticker ids.
                                SparseArray<SmartTagInfo> results = new SparseArray<>(PAGECAM_TAG_VALUES.length);
                                for (final int id : PAGECAM_TAG_VALUES) {
                                    final SmartTagInfo sticker1 = (SmartTagInfo) tags1.get(id);
                                    final SmartTagInfo sticker2 = (SmartTagInfo) tags2.get(id);
                                    // A sticker missing from both sources still gets an empty info
                                    // carrying only its id.
                                    if (sticker2 == null && sticker1 == null) {
                                        results.put(id, new SmartTagInfo(id));
                                    } else if (sticker2 == null) {
                                        results.put(id, sticker1);
                                    } else if (sticker1 == null) {
                                        results.put(id, sticker2);
                                    } else {
                                        // For example, a stored row with a notebook but an empty
                                        // tag_guid takes the guid, name and linked flag of the tag
                                        // found by name, while keeping its own notebook.
                                        if (TextUtils.isEmpty(sticker2.notebookGuid)) {
                                            sticker2.notebookGuid = sticker1.notebookGuid;
                                            sticker2.notebookName = sticker1.notebookName;
                                            sticker2.notebookLinked = sticker1.notebookLinked;
                                            sticker2.notebookBusiness = sticker1.notebookBusiness;
                                        }
                                        if (TextUtils.isEmpty(sticker2.tagGuid)) {
                                            sticker2.tagGuid = sticker1.tagGuid;
                                            sticker2.tagName = sticker1.tagName;
                                            sticker2.tagLinked = sticker1.tagLinked;
                                        }
                                        results.put(id, sticker2);
                                    }

                                }
                                return results;
                            }
                        }).map(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object stickers) throws Exception {
                        return new SmartTagCache((SparseArray<SmartTagInfo>) stickers);
                    }

                }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).cache();

                CACHE.put(account.getUserId(), observable);
            }
            // The logging and error suppression wrap only the returned copy, so an error stays in
            // the stored Maybe until the entry is dropped, and each later observe call logs it
            // again.
            observable = observable.doOnError(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object throwable) throws Exception {
                    LOG.error("Failed to get stickers", (Throwable) throwable);
                }
            });
            // Callers see an empty completion instead of an error, which is why getBlocking can
            // return null.
            observable = observable.onErrorComplete();
            return observable;
        }

        public static synchronized void clearCache() {
            CACHE.clear();
        }

        /**
         * Clears every account's entry, then subscribes at once to start loading this account;
         * disposing the returned Disposable ends that subscription.
         */
        public static io.reactivex.disposables.Disposable refresh(Account account) {
            clearCache();
            return observe(account).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
        }

        @Nullable
        public static SmartTagCache getBlocking(Account account) {
            // Blocks the calling thread; null when the load failed.
            return observe(account).blockingGet();
        }

        protected SmartTagCache(@Nullable SparseArray<SmartTagInfo> tagInfoMap) {
            // A null map becomes an empty one, so getTagInfo never dereferences null.
            this.tagInfos = tagInfoMap != null ? tagInfoMap : new SparseArray<SmartTagInfo>();
        }

        /**
         * Returns null for an id that is not in the map.
         */
        public SmartTagInfo getTagInfo(int stickerId) {
            return tagInfos.get(stickerId);
        }

        @Override
        public Iterator<SmartTagInfo> iterator() {
            return new SmartTagInfoIterator(this);
        }

        /**
         * The stickers found by name: for each sticker, the personal tag named like it (any case),
         * if there is one. No notebook is known this way.
         */
        static final class SmartTagInfoSource implements io.reactivex.ObservableOnSubscribe<SmartTagInfo> {
            private final Account account;

            SmartTagInfoSource(Account account) {
                this.account = account;
            }

            @Override
            public void subscribe(io.reactivex.ObservableEmitter<SmartTagInfo> emitter) {
                // One query per sticker id; a sticker with no matching tag emits nothing and is
                // filled in later by the merge.
                for (int id : PAGECAM_TAG_VALUES) {
                    PageCamSmartTag sticker = PageCamSmartTag.fromInt(id);
                    // Try-with-resources closes the cursor and skips closing when the query
                    // returns null.
                    try (Cursor cursor = account.getProvider().query(NotesContract.Tags.CONTENT_URI,
                            new String[]{"guid", "name"}, "name=? COLLATE NOCASE",
                            new String[]{sticker.getStringValue()}, null)) {
                        // Only the first matching row is used when several tags share the name in
                        // different case.
                        if (cursor != null && cursor.moveToFirst()) {
                            SmartTagInfo info = new SmartTagInfo(id);
                            // Columns 0 and 1 follow the projection order, guid then name.
                            info.tagGuid = cursor.getString(0);
                            info.tagName = cursor.getString(1);
                            emitter.onNext(info);
                        }
                    }
                }
                // Completing lets toMap emit its map once every id has been tried.
                emitter.onComplete();
            }
        }

        /** Fills in the name of the sticker's tag. */
        static final class TagNameResolver implements io.reactivex.functions.Function<SmartTagInfo, SmartTagInfo> {
            private final Account account;

            TagNameResolver(Account account) {
                this.account = account;
            }

            @Override
            public SmartTagInfo apply(SmartTagInfo info) {
                // Rows without a tag guid keep a null name.
                if (!TextUtils.isEmpty(info.tagGuid)) {
                    info.tagName = account.tags().getTagName(info.tagGuid, info.tagLinked);
                }
                return info;
            }
        }

        /** Fills in the name of the sticker's notebook (business notebooks are linked ones). */
        static final class NotebookNameResolver implements io.reactivex.functions.Function<SmartTagInfo, SmartTagInfo> {
            private final Account account;

            NotebookNameResolver(Account account) {
                this.account = account;
            }

            @Override
            public SmartTagInfo apply(SmartTagInfo info) {
                // Rows without a notebook guid keep a null name.
                if (!TextUtils.isEmpty(info.notebookGuid)) {
                    info.notebookName = account.notebookHelper().getNotebookName(info.notebookGuid,
                            info.notebookLinked || info.notebookBusiness);
                }
                return info;
            }
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            for (int i = 0; i < tagInfos.size(); ++i) {
                int key = tagInfos.keyAt(i);
                SmartTagInfo value = tagInfos.valueAt(i);
                // Keys are the sticker enum's string form, so every key must be an id that
                // PageCamSmartTag.fromInt accepts; values may be null when no tag is assigned.
                bundle.putString(PageCamSmartTag.fromInt(key).toString(), value.tagName);
            }
            return bundle;
        }
    }

}
