package com.evernote.ui;

import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the post-it info map off the main thread and then builds one settings card per sticker in
 * a table. Sticker names and backgrounds are read here too so onPostExecute can index them by the
 * same position.
 */
class PostItSettingsLoadTask extends AsyncTask<Void, Void, Map<Integer, PostItSettingsActivity.PostItInfo>> {
    Exception error;
    String[] stickerNames;
    TypedArray stickerBackgrounds;
    final PostItSettingsActivity activity;

    PostItSettingsLoadTask(PostItSettingsActivity postItSettingsActivity) {
        this.activity = postItSettingsActivity;
    }

    @Override
    protected Map<Integer, PostItSettingsActivity.PostItInfo> doInBackground(Void... voidArr) {
        // Any exception is kept in error and null is returned. onPostExecute checks error first,
        // closes the screen and shows a failure toast.
        try {
            PostItSettingsActivity.log.debug("doInBackground:called", null);
            this.stickerNames = this.activity.getResources().getStringArray(R.array.postit_sticker_name);
            this.stickerBackgrounds = this.activity.getResources().obtainTypedArray(R.array.postit_sticker_background);
            PostItSettingsActivity.log.debug("get post it map", null);
            // If this throws, the resource arrays read above may already be set, but they are only
            // used on the success path.
            HashMap<Integer, PostItSettingsActivity.PostItInfo> loadPostItInfoMap = PostItSettingsActivity.loadPostItInfoMap(this.activity.getAccount());
            PostItSettingsActivity.log.debug("got post it map", null);
            return loadPostItInfoMap;
        } catch (Exception e) {
            this.error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Map<Integer, PostItSettingsActivity.PostItInfo> map) {
        // Nothing is built once the activity is finishing, so a result that arrives after the user
        // leaves is dropped.
        if (!this.activity.isFinishing()) {
            int width = this.activity.rootView.findViewById(R.id.postit_section).getMeasuredWidth();
            int dimension = (int) this.activity.getResources().getDimension(R.dimen.smartnb_min_element_width);
            StringBuilder sb = new StringBuilder();
            sb.append("measuredWidth = ");
            sb.append(width);
            sb.append(" element width = ");
            sb.append(dimension);
            PostItSettingsActivity.log.info(sb.toString(), null);
            // Integer division. For example, a 1000 px section with a 180 px minimum element width
            // gives 5 columns. A section not yet measured gives 0.
            this.activity.columnCount = width / dimension;
            // Four or fewer columns, including 0 from an unmeasured view, are all reduced to a
            // single column. Only five or more are kept.
            if (this.activity.columnCount <= 4) {
                this.activity.columnCount = 1;
                PostItSettingsActivity.log.debug("default to 1 column for table layout width calculated = " + width, null);
            }
            // The progress dialog is dismissed before the error branch, so it closes on every
            // outcome that reaches here.
            this.activity.dismissProgressDialog();
            if (this.error != null) {
                this.activity.finish();
                ToastUtils.show(R.string.operation_failed, 1, 0);
                PostItSettingsActivity.log.error("exception occured while loading smart tags info,", this.error);
                recycleStickerBackgrounds();
                return;
            }
            // A null or empty map falls through to the same finish-and-toast path as an exception.
            if (map != null) {
                if (map.size() != 0) {
                    this.activity.postItInfoMap = map;
                    TableLayout tableLayout = (TableLayout) this.activity.rootView.findViewById(R.id.tag_parent_view);
                    boolean z = true;
                    TableRow tableRow = null;
                    int i = 0;
                    int cellsLeftInRow = 0;
                    // Cards follow the map's iteration order, not sticker id order. Row breaks
                    // come from cellsLeftInRow counting down from columnCount.
                    for (Map.Entry<Integer, PostItSettingsActivity.PostItInfo> key : map.entrySet()) {
                        // Start a new row on the first item and whenever the current row is full
                        if (z) {
                            tableRow = new TableRow(this.activity);
                            tableRow.setGravity(1);
                            cellsLeftInRow = this.activity.columnCount;
                            tableLayout.addView(tableRow, new TableLayout.LayoutParams(-2, -2));
                            z = false;
                        }
                        // When cellsLeftInRow reaches zero the current row is full. A new row is
                        // started and the count is reset to columnCount.
                        if (cellsLeftInRow == 0) {
                            cellsLeftInRow = this.activity.columnCount;
                            tableRow = new TableRow(this.activity);
                            tableRow.setGravity(1);
                            tableLayout.addView(tableRow, new TableLayout.LayoutParams(-2, -2));
                        }
                        View inflate = this.activity.getLayoutInflater().inflate(R.layout.postit_screen_tag, null, false);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams.gravity = 16;
                        ViewGroup viewGroup = (ViewGroup) inflate.findViewById(R.id.postit_tag_switch_container);
                        ViewGroup viewGroup2 = (ViewGroup) inflate.findViewById(R.id.postit_nb_switch_container);
                        ViewGroup viewGroup3 = (ViewGroup) inflate.findViewById(R.id.postit_reminder_switch_container);
                        // Switches are created in code with fixed ids 1000 (notebook), 1001
                        // (reminder) and 1002 (tag). They are looked up by these ids below, so the
                        // ids and containers must stay paired.
                        Switch switchR = new Switch(this.activity);
                        switchR.setId(1000);
                        viewGroup2.addView(switchR, layoutParams);
                        Switch switchR2 = new Switch(this.activity);
                        switchR2.setId(1001);
                        viewGroup3.addView(switchR2, layoutParams);
                        Switch switchR3 = new Switch(this.activity);
                        switchR3.setId(1002);
                        viewGroup.addView(switchR3, layoutParams);
                        PostItSettingsActivity.PostItInfo postItInfo = key.getValue();
                        int stickerId = postItInfo.getStickerId();
                        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.postit_icon);
                        // i is the card's position in the iteration, not the sticker id. The name
                        // and background arrays must hold at least as many entries as the map, or
                        // getResourceId returns -1 and stickerNames[i] goes out of bounds.
                        linearLayout.setBackgroundResource(this.stickerBackgrounds.getResourceId(i, -1));
                        TextView textView = (TextView) inflate.findViewById(R.id.postit_color_name);
                        textView.setText(this.stickerNames[i]);
                        View findViewById = inflate.findViewById(R.id.postit_tag_name_section);
                        View findViewById2 = inflate.findViewById(R.id.postit_tag_divider);
                        boolean isTagOn = postItInfo.isTagOn();
                        // When the tag switch is on, the tag name section is shown and the divider
                        // is hidden. When it is off, the divider is shown instead. The listener
                        // below keeps the same pairing.
                        if (isTagOn) {
                            findViewById.setVisibility(0);
                            findViewById2.setVisibility(8);
                        } else {
                            findViewById.setVisibility(8);
                            findViewById2.setVisibility(0);
                        }
                        Switch switchR4 = (Switch) inflate.findViewById(1002);
                        switchR4.setChecked(isTagOn);
                        final View view = findViewById;
                        final View view2 = findViewById2;
                        // The views are toggled before saving. If the save throws, the visibility
                        // stays changed while a failure toast is shown.
                        switchR4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                                try {
                                    if (z) {
                                        view.setVisibility(0);
                                        view2.setVisibility(8);
                                    } else {
                                        view.setVisibility(8);
                                        view2.setVisibility(0);
                                    }
                                    PostItSettingsActivity.saveTagOn(PostItSettingsLoadTask.this.activity.getAccount(), stickerId, z);
                                } catch (Throwable th) {
                                    PostItSettingsActivity.log.error("onCheckedChanged", th);
                                    ToastUtils.show(R.string.operation_failed, 1, 0);
                                }
                            }
                        });
                        View findViewById3 = inflate.findViewById(R.id.postit_nb_name_section);
                        View notebookDivider = inflate.findViewById(R.id.postit_nb_divider);
                        boolean isNotebookOn = postItInfo.isNotebookOn();
                        if (isNotebookOn) {
                            findViewById3.setVisibility(0);
                            notebookDivider.setVisibility(8);
                        } else {
                            findViewById3.setVisibility(8);
                            notebookDivider.setVisibility(0);
                        }
                        Switch switchR5 = (Switch) inflate.findViewById(1000);
                        switchR5.setChecked(isNotebookOn);
                        final View view3 = findViewById3;
                        final View view4 = notebookDivider;
                        switchR5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                                try {
                                    if (z) {
                                        view3.setVisibility(0);
                                        view4.setVisibility(8);
                                    } else {
                                        view3.setVisibility(8);
                                        view4.setVisibility(0);
                                    }
                                    PostItSettingsActivity.saveNotebookOn(PostItSettingsLoadTask.this.activity.getAccount(), stickerId, z);
                                } catch (Throwable th) {
                                    PostItSettingsActivity.log.error("onCheckedChanged", th);
                                    ToastUtils.show(R.string.operation_failed, 1, 0);
                                }
                            }
                        });
                        // The reminder switch has no dependent views, so its listener only
                        // persists the new value.
                        boolean isReminderOn = postItInfo.isReminderOn();
                        Switch switchR6 = (Switch) inflate.findViewById(1001);
                        switchR6.setChecked(isReminderOn);
                        switchR6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                                try {
                                    PostItSettingsActivity.saveReminderOn(PostItSettingsLoadTask.this.activity.getAccount(), stickerId, z);
                                } catch (Throwable th) {
                                    PostItSettingsActivity.log.error("onCheckedChanged", th);
                                    ToastUtils.show(R.string.operation_failed, 1, 0);
                                }
                            }
                        });
                        String tagName = postItInfo.getTagName();
                        TextView textView2 = (TextView) inflate.findViewById(R.id.postit_tag_association);
                        if (tagName != null) {
                            textView2.setText(tagName);
                        } else {
                            textView2.setText(this.activity.getResources().getString(R.string.smartnb_none));
                        }
                        // Only tag association views are registered per sticker id. Notebook views
                        // are reached through notebookAssociationView below.
                        this.activity.tagViewMap.put(Integer.valueOf(postItInfo.getStickerId()), textView2);
                        String notebookName = postItInfo.getNotebookName();
                        TextView textView3 = (TextView) inflate.findViewById(R.id.postit_nb_association);
                        if (notebookName != null) {
                            textView3.setText(notebookName);
                        } else {
                            textView3.setText(this.activity.getResources().getString(R.string.smartnb_none));
                        }
                        View findViewById4 = inflate.findViewById(R.id.postit_tag_layout);
                        findViewById4.setOnClickListener(this.activity.tagClickListener);
                        // The sticker id is stored as the view tag so the shared activity click
                        // listeners can tell which card was tapped.
                        findViewById4.setTag(Integer.valueOf(postItInfo.getStickerId()));
                        View findViewById5 = inflate.findViewById(R.id.postit_notebook_layout);
                        findViewById5.setOnClickListener(this.activity.notebookClickListener);
                        findViewById5.setTag(Integer.valueOf(postItInfo.getStickerId()));
                        // When a request type other than -1 is pending, the association view of
                        // the selected sticker is captured again. Type 1 captures the notebook
                        // view and type 2 captures the tag view, so a pending result can update
                        // the rebuilt card.
                        if (this.activity.selectionType.intValue() != -1) {
                            if (this.activity.selectionType.intValue() == 1) {
                                if (postItInfo.getStickerId() == this.activity.stickerId.intValue()) {
                                    this.activity.notebookAssociationView = (TextView) findViewById5.findViewById(R.id.postit_nb_association);
                                }
                            } else if (this.activity.selectionType.intValue() == 2 && postItInfo.getStickerId() == this.activity.stickerId.intValue()) {
                                this.activity.tagAssociationView = (TextView) findViewById4.findViewById(R.id.postit_tag_association);
                            }
                        }
                        tableRow.addView(inflate);
                        cellsLeftInRow--;
                        i++;
                    }
                    recycleStickerBackgrounds();
                    return;
                }
            }
            this.activity.finish();
            ToastUtils.show(R.string.operation_failed, 1, 0);
            PostItSettingsActivity.log.error("postit info map is null or empty", null);
        }
        recycleStickerBackgrounds();
    }

    private void recycleStickerBackgrounds() {
        if (this.stickerBackgrounds != null) {
            this.stickerBackgrounds.recycle();
            this.stickerBackgrounds = null;
        }
    }
}
