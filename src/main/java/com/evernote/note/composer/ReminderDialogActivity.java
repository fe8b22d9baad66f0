/*
 * Reminder dialog that turns off auto-saving and keeps its edited date, title, notebook and
 * co-space fields across activity recreation under its own SI_ bundle keys.
 */
package com.evernote.note.composer;

import android.os.Bundle;
import android.text.TextUtils;

import logging.Logger;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

public class ReminderDialogActivity extends QuickReminderActivity {
  protected static final Logger LOG = Logger.forClass(ReminderDialogActivity.class);
  
  /**
   * Always false, so this dialog does not auto-save what the base activity edits.
   */
  @Override
  protected boolean isAutoSaving() {
    return false;
  }
  
  @Override
  protected void onCreate(Bundle bundle) {
    LOG.debug("ReminderDialogActivity:onCreate()", null);
    super.onCreate(bundle);
    // super.onCreate has already run at this point. Without an intent, the activity shows a
    // failure toast and finishes before reading any saved state.
    if (getIntent() == null) {
      LOG.warn("ReminderDialogActivity:intent is null", null);
      ToastUtils.show(R.string.operation_failed, 1, 0);
      finish();
      return;
    }
    // Non-null only when the activity is being recreated. Missing keys fall back to 0, null or
    // false.
    if (bundle != null)
    {
      updateReminderDate(bundle.getLong("SI_REMINDER_DATE", 0L));
      titleEditText.setText(bundle.getString("SI_REMINDER_TEXT"));
      notebookGuid = bundle.getString("SI_REMINDER_NB_GUID", null);
      notebookTitle = bundle.getString("SI_REMINDER_NB_NAME", null);
      isLinkedNotebook = bundle.getBoolean("SI_REMINDER_NB_IS_LINKED", false);
      isBusinessNotebook = bundle.getBoolean("SI_PICK_IN_BUSINESS", false);
      coSpaceId = bundle.getString("SI_CO_SPACE_GUID", null);
      coSpaceNotebookId = bundle.getString("SI_CO_SPACE_NOTEBOOK_GUID", null);
    }
    LOG.debug("ReminderDialogActivity:init done", null);
  }
  
  @Override
  protected void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    // The date is always stored. The title and the notebook and co-space strings are stored only
    // when non-empty or non-null, so on restore an absent one reads as null.
    bundle.putLong("SI_REMINDER_DATE", reminderDate);
    String str = titleEditText.getText().toString();
    if (!TextUtils.isEmpty(str)) {
      bundle.putString("SI_REMINDER_TEXT", str);
    }
    if (notebookGuid != null) {
      bundle.putString("SI_REMINDER_NB_GUID", notebookGuid);
    }
    if (notebookTitle != null) {
      bundle.putString("SI_REMINDER_NB_NAME", notebookTitle);
    }
    if (coSpaceId != null) {
      bundle.putString("SI_CO_SPACE_GUID", coSpaceId);
    }
    if (coSpaceNotebookId != null) {
      bundle.putString("SI_CO_SPACE_NOTEBOOK_GUID", coSpaceNotebookId);
    }
    bundle.putBoolean("SI_REMINDER_NB_IS_LINKED", isLinkedNotebook);
    bundle.putBoolean("SI_PICK_IN_BUSINESS", isBusinessNotebook);
  }
  
  @Override
  public String getGAName()
  {
    return "ReminderDialogActivity";
  }
}
