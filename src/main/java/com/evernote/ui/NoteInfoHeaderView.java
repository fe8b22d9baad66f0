/*
 * Shows a note's tags, its notebook name and a sharing button, and lets the user move the note to
 * another notebook. loadNotebookInfo fetches restriction flags and shareability off the UI thread,
 * then refreshes the tag, notebook and permission rows from those shared fields. A notebook click
 * reads linked-notebook restrictions in the background and opens NotebookPickerActivity.
 * handleNotebookPickerResult stages the choice in the pending fields and then either moves the
 * note through the account's note operations or applies the choice at once. applyPendingNotebook
 * commits staged values and is also called by the save-done receiver, which the constructor
 * registers and unregisterSaveReceiver releases.
 */
package com.evernote.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evernote.asynctask.GenericAsyncTask;
import com.evernote.asynctask.TaskCallback;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.client.Tracker;
import com.evernote.shared.util.RestrictionsUtil;
import com.evernote.eninkcontrol.InkControlHelper;
import com.evernote.messaging.MessageComposerIntent;
import com.evernote.provider.DbQuery;
import com.evernote.publicinterface.NotesContract;
import com.evernote.thrift.messages.AttachmentType;
import com.evernote.edam.type.NotebookRestrictions;
import com.evernote.ui.cooperation.SpaceRole;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.shared.data.Converter;
import com.evernote.ui.helper.WaitPoster;
import com.obnevio.login.AppGlobals;
import com.evernote.util.StringUtils2;
import com.obnevio.login.LoginHelper;
import com.obnevio.verse.R;

import java.util.ArrayList;

/**
 * Header view that shows the note's tags, its notebook and the permissions button.
 */
@SuppressLint("ViewConstructor")
public class NoteInfoHeaderView extends BaseNoteHeaderView {
  private final View permissionsButton;
  private final View notebookButton;
  private final View permissionsDivider;
  private final View notebookDivider;
  private final View tagsButton;
  private final View tagsContainer;
  private final TextView editTagsText;

  private final ViewGroup tagListContainer;

  /**
   * Stops a second notebook picker from opening. A click sets it; it is cleared on cancel, on a
   * background failure, or when handleNotebookPickerResult runs. It is volatile so every thread
   * sees the latest value.
   */
  protected volatile boolean moveInProgress = false;

  /**
   * When true, loadNotebookInfo skips the restriction fetch, and the tag and notebook rows become
   * non-clickable whenever they are refreshed. It is set only through setReadOnly.
   */
  private boolean readOnly;
  /**
   * Holds a notebook chosen in the picker but not yet committed. A non-null pendingNotebookGuid is
   * what lets applyPendingNotebook copy these four values into the live fields.
   */
  private String pendingNotebookGuid;
  private String pendingNotebookTitle;
  private String pendingCoSpaceId;
  private boolean pendingLinkedNotebook;

  /**
   * Reacts only to a finished save of note type 4 whose old guid is this header's note. It commits
   * any staged notebook and switches to the note's new guid. It updates the linked flag only when
   * the broadcast carries one.
   */
  private final BroadcastReceiver saveNoteReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null || !"com.obnevio.action.SAVE_NOTE_DONE".equals(intent.getAction())) {
        return;
      }
      if (StringUtils2.isEqual(intent.getStringExtra("old_guid"), noteGuid)
          && intent.getIntExtra("note_type", 0) == 4) {
        applyPendingNotebook();
        noteGuid = intent.getStringExtra("guid");
        if (intent.hasExtra("is_linked_flag")) {
          linked = intent.getBooleanExtra("is_linked_flag", false);
        }

        // A null account from the intent keeps the screen open; only a different, non-null account
        // sends the activity back.
        final Account account = AppGlobals.accountManager().getAccountFromIntent(intent);
        if (account != null && !NoteInfoHeaderView.this.account.equals(account)) {
          activity.onBackPressed();
        }
      }
    }
  };

  /**
   * Inflates the header layout into this view, binds the buttons and registers saveNoteReceiver on
   * the activity. Each instance needs exactly one matching unregisterSaveReceiver call, because
   * Android throws when an unregistered receiver is removed.
   */
  public NoteInfoHeaderView(Activity context, @NonNull Account account) {
    super(context, null, account);
    LayoutInflater mInflater = activity.getLayoutInflater();
    final View view = mInflater.inflate(R.layout.note_info_header_layout, this);

    permissionsButton = view.findViewById(R.id.btn_permissions);
    permissionsDivider = view.findViewById(R.id.btn_permissions_divider);
    permissionsButton.setOnClickListener(new ShareNoteListener());

    tagsContainer = view.findViewById(R.id.tags_container);
    tagsButton = view.findViewById(R.id.btn_tags);
    editTagsText = (TextView) view.findViewById(R.id.tv_edit_tags);

    notebookButton = view.findViewById(R.id.btn_notebook);
    notebookDivider = view.findViewById(R.id.btn_notebook_divider);
    // notebookName, notebookTag and notebookCospaceTag are not declared in this class; they are
    // inherited fields filled from this layout.
    notebookName = (TextView) view.findViewById(R.id.notebook_name);
    notebookTag = (ImageView) view.findViewById(R.id.notebook_name_tag);
    notebookCospaceTag = (ImageView) view.findViewById(R.id.notebook_name_tag_cospace);

    tagListContainer = (ViewGroup) view.findViewById(R.id.tag_list);

    IntentFilter intentFilter = new IntentFilter("com.obnevio.action.SAVE_NOTE_DONE");
    activity.registerReceiver(saveNoteReceiver, intentFilter);
  }

  /**
   * After the base class takes in the new note data, restrictions and sharing state are fetched
   * again so the buttons match the updated note.
   */
  @Override
  public void onNoteUpdated(NoteHelper helper, Intent activityNoteIntent, Intent fragmentNoteIntent) {
    super.onNoteUpdated(helper, activityNoteIntent, fragmentNoteIntent);
    loadNotebookInfo();
  }

  /**
   * Hides the tag row for locked notes or a disabled header; otherwise it rebuilds one item per
   * tag, in list order. A null tag list leaves the earlier items in place. Edit access is then
   * removed when the view is read-only or the restriction flags forbid tag edits. Null restriction
   * flags count as no restriction.
   */
  @Override
  protected void updateTagViews() {
    int visibility;

    if (super.isLocked() || disabled) {
      visibility = View.GONE;
    } else {
      visibility = View.VISIBLE;
    }

    tagsContainer.setVisibility(visibility);
    if (visibility == View.VISIBLE && tags != null) {
      tagListContainer.removeAllViews();

      LayoutInflater inflater =  activity.getLayoutInflater();
      for (String tag : tags) {
        View item = inflater.inflate(R.layout.note_info_tag, tagListContainer, false);
        final TextView view = (TextView) item.findViewById(R.id.tag_text_title);
        view.setText(tag);
        tagListContainer.addView(item);
      }
    }

    boolean readOnly = this.readOnly || (restrictionFlags != null && restrictionFlags.cannotEditTags);
    if (readOnly) {
      // setOnClickListener marks a view clickable even when given null, so clickability is
      // switched off afterwards and the background made transparent.
      tagsButton.setOnClickListener(null);
      tagsButton.setClickable(false);
      tagsButton.setBackgroundResource(R.color.transparent);
      editTagsText.setText(R.string.tags);
    } else {
      tagsButton.setOnClickListener(tagsClickListener);
      editTagsText.setText(R.string.edit_tags);
    }
  }

  /**
   * Replaces the tag list and redraws at once. Passing null clears the rendered items here, even
   * though updateTagViews skips the rebuild for a null list.
   */
  @Override
  protected void setTags(ArrayList<String> tags) {
    tagListContainer.removeAllViews();
    this.tags = tags;
    updateTagViews();
  }

  /**
   * Runs once for each constructed view; a second call throws because the receiver is no longer
   * registered.
   */
  public void unregisterSaveReceiver() {
    activity.unregisterReceiver(saveNoteReceiver);
  }

  /**
   * Clears moveInProgress first, so the notebook button works again even after a cancelled picker,
   * and then ignores anything but RESULT_OK with data. An empty EXTRA_NB_GUID means a co-space was
   * chosen. A guid equal to the current notebookGuid changes nothing.
   */
  public void handleNotebookPickerResult(int resultCode, Intent data, Intent fragmentData) {
    moveInProgress = false;

    if (resultCode == Activity.RESULT_OK && data != null) {
      final String nbGuid = data.getStringExtra("EXTRA_NB_GUID");

      // This event fires for every OK result with data, including one that picks the current
      // notebook.
      Tracker.trackEvent("SPACE", "move_note", "move_in_success", null);
      if (TextUtils.isEmpty(nbGuid)) {
        final String coSpaceId = data.getStringExtra("EXTRA_CO_SPACE_ID");
        final String coSpaceName = data.getStringExtra("EXTRA_CO_SPACE_NAME");
        final String coSpaceNotebookId = data.getStringExtra("EXTRA_CO_SPACE_NOTEBOOK_ID");

        // The co-space choice is staged and committed at once. If the picker returned no co-space
        // notebook id, pendingNotebookGuid is null and applyPendingNotebook does nothing, so the
        // extras below carry the previous values.
        pendingCoSpaceId = coSpaceId;
        pendingNotebookTitle = coSpaceName;
        pendingNotebookGuid = coSpaceNotebookId;
        pendingLinkedNotebook = false;
        notebookChanged = true;

        applyPendingNotebook();

        // After the commit, noteTitle holds the chosen co-space name and notebookGuid holds its
        // notebook id. These extras report the new location through the activity result.
        fragmentData.putExtra("NB_CHANGED", notebookChanged);
        fragmentData.putExtra("EXTRA_CO_SPACE_ID", this.coSpaceId);
        fragmentData.putExtra("EXTRA_CO_SPACE_NAME", noteTitle);
        fragmentData.putExtra("EXTRA_CO_SPACE_NOTEBOOK_ID", notebookGuid);

        activity.setResult(Activity.RESULT_OK, fragmentData);
      } else if (notebookGuid == null || !notebookGuid.equals(nbGuid)) {
        pendingNotebookGuid = nbGuid;
        pendingLinkedNotebook = data.getBooleanExtra("EXTRA_IS_LINKED_NB", false);
        pendingNotebookTitle = data.getStringExtra("EXTRA_NB_TITLE");

        // The target account named by the picker may be null and is passed on unchanged.
        final Account account = AppGlobals.accountManager().getAccountFromIntent(data);
        // Ordinary notes are moved with both the old notebookGuid and the staged target. The
        // staged fields stay pending until applyPendingNotebook runs, for instance from
        // saveNoteReceiver.
        if (!isSpace) {
          WaitPoster poster = new WaitPoster(
              (EvernoteFragmentActivity) activity,
              305);

          // The note title comes from noteHelper when one is set, otherwise it is an empty string.
          this.account.getNoteOperations().moveNote(
              activity,
              noteGuid,
              notebookGuid,
              linked,
              pendingNotebookGuid,
              pendingLinkedNotebook,
              poster,
              noteHelper == null ? "" : noteHelper.getTitle(0),
              pendingNotebookTitle,
              account);
        } else {
          // Space notes switch immediately: the choice is committed, the account is attached when
          // known, and the result intent is applied.
          notebookChanged = true;
          applyPendingNotebook();

          if (account != null) {
            AppGlobals.accountManager().putAccount(fragmentData, account);
          }
          applyResultIntent(fragmentData);
        }

        // Restrictions are refetched with whatever notebookGuid is current at this point. On the
        // move path that is still the old notebook.
        loadNotebookInfo();
      }
    }
  }

  /**
   * Shows the sharing button only when the last fetch reported the note as shareable. Locked or
   * disabled notes also lose the tag row and its divider, looked up here by id.
   */
  protected void updatePermissionsButton() {
    if (sharingInfo) {
      setPermissionsVisibility(View.VISIBLE);
    } else {
      setPermissionsVisibility(View.GONE);
    }

    if (super.isLocked() || disabled) {
      findViewById(R.id.tags_container).setVisibility(View.GONE);
      findViewById(R.id.tags_container_divider).setVisibility(View.GONE);
    }
  }

  /**
   * Hides the notebook row for locked notes or a disabled header and returns early, leaving its
   * click state untouched. Otherwise a new ChangeNotebookListener is attached unless the view is
   * read-only or the restrictions forbid moving. All listener instances share the outer
   * moveInProgress flag.
   */
  protected void updateNotebookButton() {
    int visibility;

    if (!super.isLocked() && !disabled) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.GONE;
    }

    notebookButton.setVisibility(visibility);
    notebookDivider.setVisibility(visibility);

    if (visibility == View.GONE) {
      return;
    }

    boolean readOnly = this.readOnly || (restrictionFlags != null && restrictionFlags.cannotMoveNote);
    if (readOnly) {
      notebookButton.setOnClickListener(null);
      notebookButton.setClickable(false);
      notebookButton.setBackgroundResource(R.color.transparent);
    } else {
      notebookButton.setOnClickListener(new ChangeNotebookListener());
    }
  }

  /**
   * In read-only mode only the sharing button is hidden and no fetch runs, so restrictionFlags and
   * sharingInfo keep their earlier values. Otherwise both are read on a background thread into
   * shared fields. The three row updates then run on the UI thread only if the fetch threw nothing
   * and the activity is still set, so a failed fetch leaves every button as it was.
   */
  public void loadNotebookInfo() {
    if (readOnly) {
      setPermissionsVisibility(View.GONE);
    } else {
      new GenericAsyncTask<>(new TaskCallback() {

        @Override
        public Object runInBackground() throws Exception {
          restrictionFlags = account.getNoteOperations().getRestrictions(noteGuid, notebookGuid, linked);
          sharingInfo = account.getNoteOperations().isShareable(noteGuid);

          return null;
        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onResult(Exception exception, Object arg) {
          if (exception == null && activity != null) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                updateTagViews();
                updateNotebookButton();
                updatePermissionsButton();
              }
            });
          }
        }
      }).start(null);
    }
  }

  /**
   * The button and its divider always change visibility together.
   */
  protected void setPermissionsVisibility(int visibility) {
    permissionsButton.setVisibility(visibility);
    permissionsDivider.setVisibility(visibility);
  }

  /**
   * Only stores the flag; nothing is redrawn until a row is next refreshed.
   */
  void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  /**
   * Commits the staged notebook into coSpaceId, notebookGuid, noteTitle and linked, and shows the
   * new title. It then clears the staged values so a second call does nothing. coSpaceId is copied
   * even when null, so committing an ordinary notebook clears any earlier co-space id.
   */
  protected void applyPendingNotebook() {
    if (pendingNotebookGuid != null) {
      coSpaceId = pendingCoSpaceId;
      notebookGuid = pendingNotebookGuid;
      noteTitle = pendingNotebookTitle;
      linked = pendingLinkedNotebook;

      notebookName.setText(noteTitle);

      pendingNotebookGuid = null;
      pendingNotebookTitle = null;
      pendingCoSpaceId = null;
      pendingLinkedNotebook = false;
    }
  }

  public void setFragment(EvernoteFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Opens the message composer for this note after a login check, or shows the login screen. The
   * fragment passed to setFragment must be set and have arguments, because EXTRA_IS_SHARED and
   * EXTRA_IS_SPACE_NOTE are read from them.
   */
  private class ShareNoteListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      LoginHelper.checkLogin(activity, new LoginHelper.LoginCallback() {

        @Override
        public void onLoggedIn() {
          boolean inkEnabled = InkControlHelper.isInkEnabled(account);
          boolean isShared = fragment.getArguments().getBoolean("EXTRA_IS_SHARED");
          boolean isSpaceNote = fragment.getArguments().getBoolean("EXTRA_IS_SPACE_NOTE");
          MessageComposerIntent.Builder builder = new MessageComposerIntent.Builder(activity);
          builder.setAttachmentType(AttachmentType.NOTE.getValue());
          builder.setNoteGuid(noteGuid);
          builder.setNotebookGuid(notebookGuid);
          builder.setLinked(linked);
          builder.setTitle(title);
          builder.setHandwritingEnabled(inkEnabled);
          builder.setShared(isShared);
          builder.setSpaceNote(isSpaceNote);
          activity.startActivityForResult(AppGlobals.accountManager().putAccount(builder.build(), account), 8);
        }

        @Override
        public void onLoginRequired() {
          LoginHelper.showLogin(activity);
        }
      });
    }
  }

  /**
   * Ignores clicks while a move is in progress and sets the flag before the background work
   * starts, so a quick second tap cannot open a second picker. On success the flag stays set until
   * handleNotebookPickerResult runs.
   */
  private class ChangeNotebookListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      if (moveInProgress) {
        return;
      }
      Tracker.trackEvent("note", "note_action", "change_notebook", 0L);
      moveInProgress = true;

      new GenericAsyncTask<>(new TaskCallback() {

        @Override
        public Object runInBackground() throws Exception {
          Integer restrictions = null;
          // Only linked notes outside spaces need work. The guid goes through resolveNoteGuid, and
          // notebookGuid becomes the first value from the linked-notes query; it keeps its current
          // value when the list is empty or that value is null. Both fields are written on the
          // background thread.
          if (!isSpace && linked) {
            noteGuid = EvernoteService.resolveNoteGuid(account, noteGuid, 0);
            java.util.List<String> found = DbQuery.newBuilder()
                .setUri(NotesContract.LinkedNotes.CONTENT_URI)
                .setProjection("linked_notebook_guid", "title")
                .whereEquals("guid", noteGuid)
                .query(account)
                .toList(Converter.STRING);
            notebookGuid = found.isEmpty() || found.get(0) == null ? notebookGuid : found.get(0);

            // The linked notebook's restrictions are packed into one Integer for the picker. Every
            // other note returns null, and the restrictions extra is then left out.
            NotebookRestrictions res = account.noteDataProvider().getLinkedNotebookInfo(notebookGuid).restrictions;
            restrictions = RestrictionsUtil.toExtra(res);
          }

          return restrictions;
        }

        @Override
        public void onCancelled() {
          moveInProgress = false;
        }

        @Override
        public void onResult(Exception exception, Object result) {
          Integer res = (Integer) result;
          if (exception != null) {
            moveInProgress = false;
            return;
          }

          // Spaces are disabled in the picker only for a linked note with no co-space id; a note
          // already in a co-space keeps them enabled.
          final boolean disableSpaces;
          if (TextUtils.isEmpty(coSpaceId)) {
            disableSpaces = linked;
          } else {
            disableSpaces = false;
          }

          // Roles other than none and owner limit the picker to co-spaces.
          Intent intent = new Intent(activity, NotebookPickerActivity.class)
              .putExtra("EXTRA_SELECTED_NB_GUID", notebookGuid)
              .putExtra("EXTRA_NOTES_MOVE_COUNT", 1)
              .putExtra("EXTRA_SHOW_CO_SPACE", true)
              .putExtra("EXTRA_SHOW_CO_SPACE_ONLY",
                  (spaceRole != SpaceRole.ROLE_NONE.getRole()) && (spaceRole != SpaceRole.OWNER.getRole()))
              .putExtra("EXTRA_CURRENT_CO_SPACE_ID", coSpaceId)
              .putExtra("EXTRA_SPACE_DISABLE", disableSpaces);

          // Owners and both manager roles also see the managed space, limited to the current
          // co-space.
          if (spaceRole == SpaceRole.OWNER.getRole()
              || spaceRole == SpaceRole.MANAGER_CONTENT.getRole()
              || spaceRole == SpaceRole.MANAGER.getRole()) {
            intent.putExtra("EXTRA_SHOW_MANAGER_SPACE", true);
            intent.putExtra("EXTRA_ONLY_SHOW_CURRENT_CO_SPACE", true);
          }

          if (res != null) {
            intent.putExtra("EXTRA_SELECTED_NB_RESTRICTIONS", res);
          }

          activity.startActivityForResult(intent, 3);
        }
      }).start(AsyncTask.THREAD_POOL_EXECUTOR);
    }

  }

}
