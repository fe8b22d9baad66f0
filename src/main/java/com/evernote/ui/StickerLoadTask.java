/*
 * Loads the smart notebook sticker screen: doInBackground reads sticker names, tag icons and tag
 * backgrounds from resources and fetches the SmartTagCache for the account, keeping any exception
 * in theExp instead of throwing. onPostExecute, on the UI thread, sizes the sticker table from
 * measured widths, wires the getting-started link, removes dialog 3, then either finishes the
 * activity with a failure toast or fills the table with rows of pendingStickerId sticker cells.
 * While building, it writes the activity's tagViews, selected association views, spotlightTarget
 * and optionsView.
 */
package com.evernote.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.util.ArrayUtils;
import com.evernote.util.ToastUtils;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.verse.R;

import java.util.Iterator;

class StickerLoadTask extends AsyncTask<Void, Void, SmartNotebookSettingsActivity.SmartTagCache> {
    /**
     * Parallel arrays read by the tag's position in iteration order, not by stickerId, so they
     * must hold at least as many entries as the cache has tags.
     */
    String[] stickerNames;
    int[] tagBackgrounds;
    int[] tagIcons;
    /**
     * Set only when loading fails; onPostExecute checks it before the result, and when it is set
     * the returned cache is null.
     */
    Exception theExp;
    final SmartNotebookSettingsActivity activity;

    StickerLoadTask(SmartNotebookSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SmartNotebookSettingsActivity.SmartTagCache doInBackground(Void... params) {
        // Any exception, from the resources or the cache, is caught and kept in theExp so that
        // onPostExecute reports it on the UI thread.
        try {
            this.stickerNames = activity.getResources().getStringArray(R.array.amsc_smartnb_sticker_list);
            this.stickerNames = ArrayUtils.prepareStrings(this.stickerNames, false);
            this.tagIcons = ArrayUtils.toResourceIds(activity.getResources().obtainTypedArray(R.array.amsc_tag_icon));
            this.tagBackgrounds = ArrayUtils.toResourceIds(activity.getResources().obtainTypedArray(R.array.amsc_tag_background));
            return SmartNotebookSettingsActivity.SmartTagCache.getBlocking(activity.getAccount());
        } catch (Exception e) {
            this.theExp = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(SmartNotebookSettingsActivity.SmartTagCache tagInfoObj) {
        // Nothing is touched once the activity is finishing, so a result that arrives after the
        // screen closed is dropped.
        if (!activity.isFinishing()) {
            int orderLayoutWidth = ((LinearLayout) activity.scrollView.findViewById(R.id.smartnb_root_layout)).getWidth();
            // The spotlight flag is set when the message and order columns together fit in the
            // root layout's current width; e.g. widths 300 and 400 against a root of 720 give 700
            // <= 720, so it is set.
            if (((int) activity.getResources().getDimension(R.dimen.smartnb_message_layout_width)) + ((int) activity.getResources().getDimension(R.dimen.smartnb_order_layout_width)) <= orderLayoutWidth) {
                activity.spotlightShown = true;
            }
            // measuredHeight holds the measured width of the bottom padding view, taken as the row
            // width available for stickers.
            int measuredHeight = activity.scrollView.findViewById(R.id.smartnb_bottom_padding).getMeasuredWidth();
            int elementWidth = (int) activity.getResources().getDimension(R.dimen.smartnb_min_element_width);
            SmartNotebookSettingsActivity.LOG.info("measuredHeight = " + measuredHeight + " element width = " + elementWidth, null);
            // number of stickers that fit in one table row
            activity.pendingStickerId = measuredHeight / elementWidth;
            // e.g. a width of 1000 and an element width of 300 give 1000 / 300 = 3 per row; a
            // width below the element width, or 0 before layout, gives 0, which is raised to one
            // column so the row logic below always has room.
            if (activity.pendingStickerId == 0) {
                activity.pendingStickerId = 1;
                SmartNotebookSettingsActivity.LOG.info("default to 1 column for table layout width calculated = " + measuredHeight, null);
            }
            ((TextView) activity.scrollView.findViewById(R.id.smartnb_getting_started_txt)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the network is unreachable only a toast is shown. Otherwise WebActivity
                    // opens on the account's service URL plus the getting-started path when the
                    // account uses service help, or on a fixed help article.
                    if (DisplayUtils.isNetworkUnreachable(activity)) {
                        ToastUtils.showToast(activity.getResources().getString(R.string.network_is_unreachable), 1);
                        return;
                    }
                    SmartNotebookSettingsActivity.LOG.info("smartnotebook: getting started", null);
                    EventTracker2.trackEvent("internal_android_click", "SmartNotebookSettingsActivity", "getting_started", 0L);
                    Intent gettingStartedIntent = new Intent();
                    gettingStartedIntent.setClass(activity, WebActivity.class);
                    gettingStartedIntent.setData(Uri.parse(activity.getAccount().getAccountInfo().usesServiceHelp() ? activity.getAccount().getAccountInfo().getServiceUrl() + "/getting_started/moleskine/" : "https://help.example/hc/articles/209126867?layout=tight"));
                    activity.startActivity(gettingStartedIntent);
                }
            });
            // Dialog 3 is removed before the outcome is checked, so it goes away on success and
            // failure alike.
            activity.betterRemoveDialog(3);
            // A stored exception wins over the result; a null or empty cache is treated as the
            // same failure, with the same toast and finish.
            if (this.theExp != null) {
                activity.finish();
                ToastUtils.showToastRes(R.string.operation_failed, 1, 0);
                SmartNotebookSettingsActivity.LOG.error("exception occured while loading smart tags info,", this.theExp);
            } else if (tagInfoObj == null || tagInfoObj.tagInfos.size() == 0) {
                activity.finish();
                ToastUtils.showToastRes(R.string.operation_failed, 1, 0);
                SmartNotebookSettingsActivity.LOG.error("no sticker info obtained from dbase", null);
            } else {
                TableRow tableRow = null;
                TableLayout tableView = (TableLayout) activity.scrollView.findViewById(R.id.tag_parent_view);
                // Tags come out in the cache's index order; stickerIndex counts them to pick the
                // matching name, icon and background.
                Iterator tagIterator = new SmartTagInfoIterator(tagInfoObj);
                int curPending = 0;
                int stickerIndex = 0;
                boolean firstTag = true;
                while (tagIterator.hasNext()) {
                    final SmartNotebookSettingsActivity.SmartTagInfo tagInfo = (SmartNotebookSettingsActivity.SmartTagInfo) tagIterator.next();
                    // The first tag always opens a row; after that curPending counts free slots
                    // and a new row starts when it reaches 0. With pendingStickerId 3 and 7 tags,
                    // the rows hold 3, 3 and 1 cells.
                    if (firstTag) {
                        tableRow = new TableRow(activity);
                        tableRow.setGravity(1);
                        curPending = activity.pendingStickerId;
                        // -2 is WRAP_CONTENT for width and height, and gravity 1 centres the cells
                        // horizontally.
                        tableView.addView(tableRow, new TableLayout.LayoutParams(-2, -2));
                        firstTag = false;
                    }
                    if (curPending == 0) {
                        curPending = activity.pendingStickerId;
                        tableRow = new TableRow(activity);
                        tableRow.setGravity(1);
                        tableView.addView(tableRow, new TableLayout.LayoutParams(-2, -2));
                    }
                    View tagLayout = activity.getLayoutInflater().inflate(R.layout.smart_notebook_screen_tag, tableRow, false);
                    ((TextView) tagLayout.findViewById(R.id.smartnb_tag_name)).setText(this.stickerNames[stickerIndex]);
                    LinearLayout groupView = (LinearLayout) tagLayout.findViewById(R.id.smartnb_sticker_group);
                    groupView.setBackgroundResource(this.tagBackgrounds[stickerIndex]);
                    ((ImageView) tagLayout.findViewById(R.id.smartnb_tag_icon)).setImageResource(this.tagIcons[stickerIndex]);
                    String tagName = tagInfo.tagName;
                    TextView tv = (TextView) tagLayout.findViewById(R.id.smartnb_tag_association);
                    // The tag reads as none when it has no name, or when it has no guid and the
                    // account requires one; otherwise the tag name is shown.
                    if (tagName == null || (tagInfo.tagGuid == null && activity.getAccount().getAccountInfo().requiresTagGuid())) {
                        tv.setText(R.string.smartnb_none);
                    } else {
                        tv.setText(tagName);
                    }
                    activity.tagViews.put(tagInfo.stickerId, tv);
                    String notebookName = tagInfo.notebookName;
                    TextView tv2 = (TextView) tagLayout.findViewById(R.id.smartnb_nb_association);
                    if (notebookName != null) {
                        tv2.setText(notebookName);
                    } else {
                        tv2.setText(activity.getResources().getString(R.string.smartnb_none));
                    }
                    View tagInfoLayout = tagLayout.findViewById(R.id.smartnb_tag_layout);
                    tagInfoLayout.setOnClickListener(activity.tagClickListener);
                    // Every sticker's two click areas share the same two activity listeners, so
                    // the stickerId set as an Integer tag is the only per-sticker data attached to
                    // them.
                    tagInfoLayout.setTag(Integer.valueOf(tagInfo.stickerId));
                    View nbInfoLayout = tagLayout.findViewById(R.id.smartnb_notebook_layout);
                    nbInfoLayout.setOnClickListener(activity.notebookClickListener);
                    nbInfoLayout.setTag(Integer.valueOf(tagInfo.stickerId));
                    // With selectionType -1 nothing is captured; with 1 the notebook label, and
                    // with 2 the tag label, of the sticker whose id equals selectedStickerId is
                    // stored on the activity.
                    if (activity.selectionType != -1) {
                        if (activity.selectionType == 1) {
                            if (tagInfo.stickerId == activity.selectedStickerId) {
                                activity.notebookAssociationView = (TextView) nbInfoLayout.findViewById(R.id.smartnb_nb_association);
                            }
                        } else if (activity.selectionType == 2 && tagInfo.stickerId == activity.selectedStickerId) {
                            activity.tagAssociationView = (TextView) tagInfoLayout.findViewById(R.id.smartnb_tag_association);
                        }
                    }
                    tableRow.addView(tagLayout);
                    // Only the first sticker's group view and the first row are recorded, since
                    // both are set only while still null; values left from an earlier run are
                    // kept.
                    if (activity.spotlightTarget == null) {
                        activity.spotlightTarget = groupView;
                    }
                    if (activity.optionsView == null) {
                        activity.optionsView = tableRow;
                    }
                    curPending--;
                    stickerIndex++;
                }
                Intent intent = activity.getIntent();
                boolean entryFromFDialog = intent != null ? intent.getBooleanExtra("fd_smart_notebook", false) : false;
                SmartNotebookSettingsActivity smartNotebookSettingsActivity = activity;
                // Help dialog 5 is offered only when help is not hidden and the screen was opened
                // with the fd_smart_notebook extra; a missing intent counts as false, and the show
                // is posted to the activity's handler instead of run inline.
                if (!smartNotebookSettingsActivity.hideHelp && entryFromFDialog) {
                    smartNotebookSettingsActivity.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.betterShowDialog(5);
                        }
                    });
                }
            }
        }
    }
}
