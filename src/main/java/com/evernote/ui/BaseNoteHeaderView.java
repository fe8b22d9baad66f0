package com.evernote.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.ui.helper.LinkedNoteHelper;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.ui.helper.NotePermissions;

import java.util.ArrayList;

/**
 * The header of a note's screens: the note's notebook (or co-space), its tags and whether it may be
 * shared, read from a {@link NoteHelper} on the one note. Values the activity intent carries (a
 * screen restored after recreation) win over the stored ones.
 */
public abstract class BaseNoteHeaderView extends LinearLayout {

  protected final Activity activity;
  protected EvernoteFragment fragment;
  protected final Account account;
  protected NoteHelper noteHelper;

  protected String noteGuid;
  /** The note's title. */
  protected String title;
  protected String notebookGuid;
  /** The name of the note's notebook, or of its co-space. */
  protected String noteTitle;
  protected String coSpaceId;
  protected boolean linked;
  protected boolean isSpace;
  protected int spaceRole;
  /** A note in the trash: its notebook and tags are not changed from here. */
  protected boolean disabled;
  protected boolean sharingInfo;
  protected boolean notebookChanged;
  protected boolean tagsChanged;
  protected ArrayList<String> tags;
  /** What the user may do with the note; null until it was read. */
  protected NotePermissions restrictionFlags;

  protected TextView notebookName;
  protected ImageView notebookTag;
  protected ImageView notebookCospaceTag;

  /** Opens the tag editor on the note's tags; its result comes back with request code 1. */
  protected final View.OnClickListener tagsClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent intent = new Intent(activity, TagEditActivity.class)
          .putExtra("GUID", noteGuid)
          .putExtra("LINKED_NOTEBOOK_GUID", linked ? notebookGuid : null)
          .putStringArrayListExtra("TAG_LIST", tags)
          .putExtra("UPDATE_TAGS", true);
      activity.startActivityForResult(intent, 1);
    }
  };

  protected BaseNoteHeaderView(Activity activity, EvernoteFragment fragment, @NonNull Account account) {
    super(activity);
    setOrientation(VERTICAL);
    this.activity = activity;
    this.fragment = fragment;
    this.account = account;
  }

  /** The note was (re)read: takes its notebook, tags and the space it is in, then shows them. */
  public void onNoteUpdated(NoteHelper helper, Intent activityNoteIntent, Intent fragmentNoteIntent) {
    noteHelper = helper;
    if (helper != null && helper.getCount() > 0) {
      noteGuid = helper.getGuid(0);
      title = helper.getTitle(0);
      linked = helper instanceof LinkedNoteHelper || helper.getLinkedNotebookGuid(0) != null;
      notebookGuid = linked ? helper.getLinkedNotebookGuid(0) : helper.getNotebookGuid(0);
      noteTitle = helper.getNotebookName(0);
      tags = helper.getTagList(0);
    }
    if (activityNoteIntent != null) {
      isSpace = activityNoteIntent.getBooleanExtra("EXTRA_IS_SPACE_NOTE", false);
      coSpaceId = activityNoteIntent.getStringExtra("EXTRA_CO_SPACE_ID");
      spaceRole = activityNoteIntent.getIntExtra("EXTRA_SPACE_ROLE", 0);
      disabled = activityNoteIntent.getBooleanExtra("EXTRA_IS_DELETED_NOTE", false);
      if (activityNoteIntent.hasExtra("NOTEBOOK_GUID")) {
        notebookGuid = activityNoteIntent.getStringExtra("NOTEBOOK_GUID");
        linked = activityNoteIntent.getBooleanExtra("IS_LINKED_NB", linked);
        noteTitle = activityNoteIntent.getStringExtra("NOTEBOOK_NAME");
        notebookChanged = activityNoteIntent.getBooleanExtra("NB_CHANGED", false);
      }
      if (activityNoteIntent.hasExtra("TAGS")) {
        tags = activityNoteIntent.getStringArrayListExtra("TAGS");
        tagsChanged = activityNoteIntent.getBooleanExtra("TAGS_CHANGED", false);
      }
    }
    if (notebookName != null) {
      notebookName.setText(noteTitle);
    }
    if (notebookCospaceTag != null) {
      notebookCospaceTag.setVisibility(TextUtils.isEmpty(coSpaceId) ? GONE : VISIBLE);
    }
    if (notebookTag != null) {
      notebookTag.setVisibility(TextUtils.isEmpty(coSpaceId) ? VISIBLE : GONE);
    }
    setTags(tags);
  }

  /** No note is shown yet (or it is gone): nothing of it can be changed. */
  protected boolean isLocked() {
    return noteHelper == null || noteHelper.getCount() == 0;
  }

  protected abstract void updateTagViews();

  protected void setTags(ArrayList<String> tags) {
    this.tags = tags;
    updateTagViews();
  }

  /** The tag editor gave the note these tags: they are shown and handed back to the caller. */
  public void addTags(ArrayList<String> tags, Intent resultIntent) {
    tagsChanged = true;
    setTags(tags);
    resultIntent.putStringArrayListExtra("TAGS", tags);
    resultIntent.putExtra("TAGS_CHANGED", true);
    activity.setResult(Activity.RESULT_OK, resultIntent);
  }

  /** The note's notebook as the caller gets it back. */
  protected void applyResultIntent(Intent fragmentData) {
    fragmentData.putExtra("NB_CHANGED", notebookChanged);
    fragmentData.putExtra("NOTEBOOK_GUID", notebookGuid);
    fragmentData.putExtra("IS_LINKED_NB", linked);
    fragmentData.putExtra("NOTEBOOK_NAME", noteTitle);
    activity.setResult(Activity.RESULT_OK, fragmentData);
  }

  /** Reads the note again, e.g. after it was shared. */
  public void reload() {
    if (noteHelper != null && !noteHelper.isClosed()) {
      noteHelper.refresh();
      onNoteUpdated(noteHelper, null, null);
    }
  }

  public void release() {
    if (noteHelper != null) {
      noteHelper.close();
    }
  }
}
