/*
 * Duplicates a note into a target notebook on a background thread while a progress dialog is
 * shown, then passes the new note's guid to a callback, along with the target notebook guid for
 * business copies. It first tries a server-side copy, but only when the note's owner and notebook
 * type allow it, the content class is not copy-restricted, and the local row has no unsynced
 * changes. If that path is skipped or fails, it rebuilds the note from the local database. That
 * means flushing pending edits, reading the row, copying the resource directory, giving the note
 * and each resource fresh guids, and saving them as dirty. Ink signatures, tags, the thumbnail and
 * the snippet are then carried over. The source guid is locked through DraftManager while it is
 * read, and the new guid while it is written. When a space guid is given, reminders are stripped
 * and the copy is recorded in a space table.
 */
package com.evernote.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.BaseEvernoteClient;
import com.evernote.client.EvernoteService;
import com.evernote.client.EvernoteSession;
import com.evernote.client.NoteSyncHelper;
import com.evernote.client.SyncConnection;
import com.evernote.client.SyncService;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.NoteAttributes;
import com.evernote.edam.type.Resource;
import com.evernote.edam.type.ServiceLevel;
import com.evernote.note.composer.draft.DraftManager;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.provider.NoteDataProvider;
import com.evernote.provider.NoteCacheManager;
import com.evernote.publicinterface.NotesContract;
import com.evernote.publicinterface.content.ContentClass;
import com.evernote.publicinterface.content.ContentClassHandler;
import com.evernote.publicinterface.content.NoteSources;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.util.StringUtils2;
import com.evernote.util.FileCopyUtil;
import com.obnevio.login.AppGlobals;
import com.evernote.thrift.type.LinkedNotebook;
import com.obnevio.supernote.paywall.model.FreeTrialStatus;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;
import app.module.account.membership.manager.MembershipManager;
import ext.cospace.data.helper.CoSpaceHelper;
import app.modules.space.data.SocialSearchError;
import app.module.space.entity.FileSharingAppAdapter;

import helper.app.broadcast.BroadcastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuplicateNoteAsyncTask extends AsyncTask<Void, Void, Note> {
  protected static final Logger2 LOG;
  private final Account account;
  private AsyncTaskCallback listener;
  /**
   * Set only at the end of doBackgroundWork, so it reads false until the background work has
   * finished.
   */
  private boolean succeeded;
  private ProgressDialog progressDialog;
  private EvernoteFragment fragment;
  private Activity activity;
  private String noteGuid;
  private boolean linked;
  private String linkedNotebookGuid;
  private String notebookGuid;
  private boolean business;
  private String spaceGuid;
  private String spaceNotebookGuid;
  /**
   * Holds the last exception caught on the manual copy path; onPostExecute passes it to the
   * listener when no note was produced.
   */
  private Exception exception;

  static {
    String simpleName = DuplicateNoteAsyncTask.class.getSimpleName();
    LOG = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
  }

  /**
   * Takes the account from the fragment; the fragment's activity later hosts the dialog, and a
   * detached fragment makes onPostExecute skip everything.
   */
  public DuplicateNoteAsyncTask(EvernoteFragment fragment, String noteGuid, String linkedNotebookGuid, boolean linked, String notebookGuid, boolean business, String spaceGuid, String spaceNotebookGuid, AsyncTaskCallback listener) {
    this.fragment = fragment;
    this.account = this.fragment.getAccount();
    this.noteGuid = noteGuid;
    this.linked = linked;
    this.linkedNotebookGuid = linkedNotebookGuid;
    this.notebookGuid = notebookGuid;
    this.business = business;
    this.spaceGuid = spaceGuid;
    this.spaceNotebookGuid = spaceNotebookGuid;
    this.listener = listener;
  }

  /**
   * Uses the default account; fragment stays null, so onPreExecute shows the dialog on this
   * activity instead.
   */
  public DuplicateNoteAsyncTask(Activity activity, String noteGuid, String linkedNotebookGuid, boolean linked, String notebookGuid, boolean business, String spaceGuid, String spaceNotebookGuid, AsyncTaskCallback listener) {
    this.activity = activity;
    this.account = AppGlobals.defaultAccount();
    this.noteGuid = noteGuid;
    this.linked = linked;
    this.linkedNotebookGuid = linkedNotebookGuid;
    this.notebookGuid = notebookGuid;
    this.business = business;
    this.spaceGuid = spaceGuid;
    this.spaceNotebookGuid = spaceNotebookGuid;
    this.listener = listener;
  }

  private ProgressDialog createProgressDialog(Context context) {
    ProgressDialog dialog = new ProgressDialog(context);
    // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar; it must be requested
    // before the dialog is shown.
    dialog.requestWindowFeature(1);
    dialog.setMessage(context.getString(R.string.processing));
    return dialog;
  }

  /**
   * Does nothing outside a space; subscribe() starts the insert without waiting for it or handling
   * its result.
   */
  private void insertDataToCoSpaceNoteTable(String noteGuid) {
    if (!StringUtils2.isNullOrEmpty(spaceGuid)) {
      new SocialSearchError().insert(new FileSharingAppAdapter(noteGuid, spaceNotebookGuid, spaceGuid, Boolean.FALSE, 0, Boolean.TRUE, Boolean.FALSE)).subscribe();
    }
  }

  /**
   * Clears the reminder time, done time and order so a copy made into a space carries no reminder;
   * outside a space it returns at once. Calling it again on the same note repeats the same resets.
   */
  private void removeAttrInfosInSpace(Note newNote) {
    if (TextUtils.isEmpty(spaceGuid)) {
      return;
    }
    NoteAttributes attributes = newNote.getAttributes();
    attributes.setReminderTimeIsSet(false);
    attributes.setReminderTime(0);
    attributes.setReminderDoneTimeIsSet(false);
    attributes.setReminderDoneTime(0);
    attributes.setReminderOrder(0);
    attributes.setReminderOrderIsSet(false);
  }

  public boolean backgroundWorkCompletedSuccessfully() {
    return this.succeeded;
  }

  /**
   * Works on newNote as an Object because it is filled either by copyNote or by cursor conversion,
   * which is why it is cast to Note at each use.
   */
  public Note doBackgroundWork(Void... params) {

    Object newNote = null;
    Context context = Evernote.getAppContext();
    NoteHelper.MessageItemResult fetchNoteStatus = NoteHelper.MessageItemResult.UNKNOWN;

    boolean isCopyNoteApiSupported;
    try {
      // Any exception in this block disables the server-side copy and the task falls back to
      // manual duplication.
      fetchNoteStatus = this.account.notes().getOwnerType(this.noteGuid);
      // Only a business note in a business notebook passes the first test; a PERSONAL note is then
      // allowed unless the first test failed and the business flag is set. Example: a personal
      // note copied with business=true gives false, then false, so the manual path is used.
      isCopyNoteApiSupported = (this.account.notebooks().isBusinessNotebook(this.notebookGuid)) && (fetchNoteStatus == NoteHelper.MessageItemResult.BUSINESS);
      if (!isCopyNoteApiSupported && this.business) {
        isCopyNoteApiSupported = false;
      } else if (fetchNoteStatus == NoteHelper.MessageItemResult.PERSONAL) {
        isCopyNoteApiSupported = true;
      }
    } catch (Exception e) {
      isCopyNoteApiSupported = false;
      LOG.warn("doInBackground - exception thrown determining if copyNote API usage is allowed: ", e);
    }

    // Notes of the restricted content class are not copied through the copyNote API
    if (isCopyNoteApiSupported) {
      try {

        // Restricted notes go through the manual path, which later swaps their content class; if
        // this lookup throws, the earlier decision stands.
        String contentClass = this.account.notes().getContentClass(this.noteGuid, this.linked);
        if (TextUtils.equals(contentClass, ContentClass.COPY_RESTRICTED.getName())) {
          isCopyNoteApiSupported = false;
        }
      } catch (Exception e) {
        LOG.warn("doInBackground - exception thrown determining if copyNote API usage is allowed: ", e);
      }
    }

    // Local variable to keep track of service-side copy success.  If service-side copy is successful
    // we'll go ahead and return new note right away, rather than updating the various DB tables by hand.
    boolean serviceSideCopySuccess = false;

    // Only try to use the service-side copyNote API if the local note has no unsynced changes.
    if (isCopyNoteApiSupported) {
      NoteHelper noteHelper = NoteHelper.forNote(this.account, this.noteGuid, this.linked);
      // getCount() > 0 confirms the row exists; a dirty note would have edits the server does not
      // have, so the server copy is skipped for it.
      if ((noteHelper.getCount() > 0) && (!noteHelper.isDirty(0))) {
        LOG.debug("doInBackground - note is not dirty");
        SyncConnection syncConnection = null;
        try {
          // Instantiate Evernote session; either for business or personal depending on the
          // type of the note.
          com.evernote.client.AuthSession evernoteSession = EvernoteService.getSession2(context, this.account.getUserInfo());
          BaseEvernoteClient session = evernoteSession;
          if (fetchNoteStatus == NoteHelper.MessageItemResult.BUSINESS) {
            LOG.debug("doInBackground - calling copyNote() on business session");
            // Business-owned notes must be copied through the business session; everything else
            // uses the personal session obtained above.
            session = evernoteSession.getBusinessSession(context);
          } else {
            LOG.debug("doInBackground - calling copyNote() on personal Evernote session");
          }

          syncConnection = session.getSyncConnection();
          // On success, no local tables are written here; requestSync is relied on to bring the
          // new note into the local database.
          newNote = session.copyNote(syncConnection, this.noteGuid, this.notebookGuid);
          if (newNote != null) {
            LOG.debug("doInBackground - duplicated note via copyNote API successfully");
            removeAttrInfosInSpace((Note) newNote);
            insertDataToCoSpaceNoteTable(((Note) newNote).getGuid());
            Evernote.getAppContext();
            SyncService.requestSync("DuplicateNoteAsyncTask::doInBackground");
            serviceSideCopySuccess = true;
          } else {
            LOG.error("doInBackground - calling copyNote() returned a null Note object");
          }
        } catch (Exception ex) {
          LOG.warn("doInBackground - exception thrown during copyNote API call attempt: ", ex);
        } finally {
          // Both the connection and the helper are closed whether copyNote succeeded, returned
          // null or threw.
          if (syncConnection != null) {
            syncConnection.close();
          }
          noteHelper.close();
        }
      } else {
        noteHelper.close();
      }
    }

    // Reached when the server copy was not attempted, returned null or threw.
    if (!serviceSideCopySuccess || (newNote == null)) {
      LOG.debug("doInBackground - duplicating note via manual duplication of note");

      Cursor noteCursor = null;
      boolean failed = false;
      LinkedNotebook newSnippetLocattion;
      // The new guid is made before the note is built because the resource directory copy below
      // already needs it.
      String newGuid = Evernote.generateUuid();
      HashMap<String, String> inkSignatures = new HashMap<String, String>();

      try {
        // Save pending changes of the note and lock it while it is copied
        this.account.pendingChanges().flush(this.noteGuid, this.linkedNotebookGuid, this.linked);
        DraftManager.getInstance().lockNote(this.noteGuid);
        if (!this.linked)
          noteCursor = this.account.getProvider().query(NotesContract.Notes.CONTENT_URI, null, "guid = ?", new String[]{this.noteGuid}, null);
        else
          noteCursor = this.account.getProvider().query(NotesContract.LinkedNotes.CONTENT_URI, null, "linked_notebook_guid=? AND guid=?", new String[]{this.linkedNotebookGuid, this.noteGuid}, null);

        // With no matching row, newNote stays null; later steps either throw into the catch below
        // or are skipped, and nothing is saved.
        if (noteCursor != null && noteCursor.moveToFirst()) {
          if (!this.linked) {
            newNote = SyncService.noteFromCursor(this.account, noteCursor, true);
          } else
            newNote = SyncService.linkedNoteFromCursor(this.account, noteCursor, true);
        }

        removeAttrInfosInSpace((Note) newNote);
        // Set the former service level of the copy
        try {
          // Applies only to notes whose source is SUPER_NOTE. The level starts as the account's,
          // becomes PRO during a free trial, and drops to BASIC in a space the user did not
          // create, or for a business copy. Example: a trial user copying into someone else's
          // space ends with BASIC. Errors here are only logged and the copy goes on.
          if (TextUtils.equals(((Note) newNote).getAttributes().getSource(), NoteSources.SUPER_NOTE)
          ) {
            int serviceLevel = this.account.getUserInfo().getServiceLevel().getValue();

            if (MembershipManager.getInstance().getUserInfo().getFreeTrialStatus() == FreeTrialStatus.USING.getCode()) {
              serviceLevel = ServiceLevel.PRO.getValue();
            }
            if (!TextUtils.isEmpty(spaceGuid)) {
              // Blocks the worker thread until the creator check answers; an error or empty result
              // counts as not the creator.
              Boolean isSpaceCreator = new CoSpaceHelper().isSpaceCreator(spaceGuid).onErrorReturnItem(Boolean.FALSE).blockingFirst(Boolean.FALSE);
              if (!isSpaceCreator)
                serviceLevel = ServiceLevel.BASIC.getValue();
            } else if (business)
              serviceLevel = ServiceLevel.BASIC.getValue();

            ((Note) newNote).getAttributes().setFormerServiceLevel(serviceLevel);
          }
        } catch (Exception e) {
          LOG.debug("Copy note set former service level got an error: " + e);
        }
        // Copies the original's resource files into the new guid's directory before the resources
        // are renamed, since the files are keyed by note, not resource.
        String oldNoteResDirPath = this.account.fileStore().getResourceDir(this.noteGuid, this.linked, false);
        String newNoteResDirPath = this.account.fileStore().getResourceDir(newGuid, this.business, true);
        FileCopyUtil.copyDirectory(new File(oldNoteResDirPath), new File(newNoteResDirPath));
        Cursor signatureCursor = null;

        try {
          // Collects ink signatures keyed by the original resource guid; they are rekeyed to the
          // new guids below.
          if (!this.linked)
            signatureCursor = account.getProvider().query(NotesContract.Resources.CONTENT_URI, new String[]{"guid", "ink_signature"}, "note_guid=?", new String[]{noteGuid}, null);
          else
            signatureCursor = account.getProvider().query(NotesContract.LinkedResources.CONTENT_URI, new String[]{"guid", "ink_signature"}, "note_guid=?", new String[]{noteGuid}, null);

          if ((signatureCursor != null) && (signatureCursor.moveToFirst())) {
            do {
              inkSignatures.put(signatureCursor.getString(0), signatureCursor.getString(1));
            } while (signatureCursor.moveToNext());

          }

        } finally {
          if (signatureCursor != null) {
            signatureCursor.close();
          }
        }
      } catch (Exception e) {
        // A failure while reading clears newNote so nothing is stored, and keeps the exception for
        // the listener; failed stays false because no copy exists yet to clean up.
        newNote = null;
        this.exception = e;
        LOG.warn("exception while copying note", e);
      } finally {
        if (noteCursor != null) {
          noteCursor.close();
        }
        try {
          // The original is unlocked on every path, and an unlock error is only logged so it
          // cannot mask the result.
          DraftManager.getInstance().unlockNote(this.noteGuid);
        } catch (Exception exp) {
          LOG.info("exception while unlocking note", exp);
        }
      }

      String notebook_guid = this.notebookGuid;
      // For business copies the notebook info supplies the notebook guid and the linked notebook
      // that saveLinkedNotes needs.
      if (this.business) {
        NoteDataProvider.NotebookInfo notebookRestrictions = this.account.notebooks().getNotebookInfo(this.notebookGuid);
        notebook_guid = notebookRestrictions.notebookGuid;
        newSnippetLocattion = notebookRestrictions.linkedNotebook;
      } else {
        newSnippetLocattion = null;
      }

      if (newNote != null) {
        // In a space the copy is filed under linkedNotebookGuid rather than the resolved notebook
        // guid.
        removeAttrInfosInSpace((Note) newNote);
        ((Note) newNote).setGuid(newGuid);
        //Notebook change
        ((Note) newNote).setNotebookGuid(TextUtils.isEmpty(spaceGuid) ? notebook_guid : linkedNotebookGuid);
        ((Note) newNote).setUpdateSequenceNum(0);

        // Creation and update times are both set to the moment of copying, so the copy does not
        // keep the original's dates.
        long now = System.currentTimeMillis();
        ((Note) newNote).setCreated(now);
        ((Note) newNote).setUpdated(now);

        // Each resource gets a new guid, and its signature entry moves from the old guid to the
        // new one. Example: resource A with signature S becomes resource B and the map holds B to
        // S; an empty signature is dropped.
        for (Resource resource : ((Note) newNote).getResources()) {
          resource.setNoteGuid(newGuid);
          String oldResouceGuid = resource.getGuid();
          String resourceGuid = Evernote.generateUuid();
          String signature = inkSignatures.get(oldResouceGuid);
          inkSignatures.remove(oldResouceGuid);
          if (!TextUtils.isEmpty(signature)) {
            inkSignatures.put(resourceGuid, signature);
          }
          resource.setGuid(resourceGuid);
        }
        List<Note> createdNotes = new ArrayList();
        createdNotes.add((Note) newNote);
        // A copy of a copy-restricted note is stored with the COPY_REPLACEMENT content class
        // instead.
        if (ContentClass.fromAttributes(((Note) newNote).getAttributes()) == ContentClass.COPY_RESTRICTED) {
          ((Note) newNote).getAttributes().setContentClass(ContentClass.COPY_REPLACEMENT.getName());
        }
        try {
          try {
            // Locks the new guid while its rows are written; the finally below unlocks it.
            DraftManager.getInstance().lockNote(newGuid);
            // Personal copies go to the notes and resources tables, business copies to the linked
            // tables. Signatures are written after the save because the resource rows must exist
            // first. Note and resources are then marked dirty and cached.
            if (!this.business) {
              NoteSyncHelper.saveNotes(this.account, createdNotes, null, null, true);

              ContentValues values = new ContentValues();
              for (String resourceGuid : inkSignatures.keySet()) {
                values.clear();
                values.put("ink_signature", inkSignatures.get(resourceGuid));
                this.account.getProvider().update(NotesContract.Resources.CONTENT_URI, values, "guid=?", new String[]{resourceGuid});
              }

              values.clear();
              values.put("dirty", Integer.valueOf(1));
              values.put("cached", Integer.valueOf(1));
              this.account.getProvider().update(NotesContract.Notes.CONTENT_URI, values, "notes.guid=?", new String[]{newGuid});

              values.clear();
              values.put("dirty", Integer.valueOf(1));
              values.put("cached", Integer.valueOf(1));
              this.account.getProvider().update(NotesContract.Resources.CONTENT_URI, values, "resources.note_guid = ?", new String[]{newGuid});
            } else {
              NoteSyncHelper.saveLinkedNotes(this.account, createdNotes, this.notebookGuid, null, newSnippetLocattion, true);

              ContentValues values = new ContentValues();
              for (String resourceGuid : inkSignatures.keySet()) {
                values.clear();
                values.put("ink_signature", inkSignatures.get(resourceGuid));
                this.account.getProvider().update(NotesContract.LinkedResources.CONTENT_URI, values, "guid=?", new String[]{resourceGuid});
              }

              values.clear();
              values.put("dirty", Integer.valueOf(1));
              values.put("cached", Integer.valueOf(1));
              this.account.getProvider().update(NotesContract.LinkedNotes.CONTENT_URI, values, "linked_notes.guid=?", new String[]{newGuid});

              values.clear();
              values.put("dirty", Integer.valueOf(1));
              values.put("cached", Integer.valueOf(1));
              this.account.getProvider().update(NotesContract.LinkedResources.CONTENT_URI, values, "linked_resources.note_guid = ?", new String[]{newGuid});
            }
          } catch (Exception e) {
            // Only a failure while storing the copy leaves a partial note that has to be removed
            failed = true;
            // Rethrown so the outer catch clears newNote; failed makes the code after it delete
            // the partly stored note.
            throw e;
          }
          // The space record and tags are added only after the note is stored. Space copies get an
          // empty tag list, and business copies pass the notebook guid.
          insertDataToCoSpaceNoteTable(((Note) newNote).getGuid());
          this.account.tagHelper().updateNoteTags(Evernote.getAppContext(), newGuid, new ArrayList(), TextUtils.isEmpty(spaceGuid) ? ((Note) newNote).getTagNames() : new ArrayList(), this.business ? this.notebookGuid : null);

          // The thumbnail is reused only if one is cached for the original; otherwise the copy has
          // none yet.
          Bitmap bitmap = NoteCacheManager.getThumbnail(this.noteGuid, this.account);
          if (bitmap != null) {
            NoteCacheManager.saveThumbnail(newGuid, bitmap, this.account);
          }
          Cursor snipetCursor = null;

          try {
            // Copies the original's snippet onto the new note's snippet row, and only when it is
            // non-empty.
            snipetCursor = account.getProvider().query(NotesContract.Snippets.CONTENT_URI, new String[]{"snippet"}, "snippets_table.note_guid = ?", new String[]{noteGuid}, null);
            String snippet = null;
            if (snipetCursor != null && snipetCursor.moveToFirst()) {
              snippet = snipetCursor.getString(0);
            }
            if (!TextUtils.isEmpty(snippet)) {
              ContentValues values = new ContentValues();
              values.put("snippet", snippet);
              this.account.getProvider().update(NotesContract.Snippets.CONTENT_URI, values, "snippets_table.note_guid=?", new String[]{newGuid});
            }

          } finally {
            if (snipetCursor != null) {
              snipetCursor.close();
            }
          }
        } catch (Exception e) {
          // Errors after storing (tags, thumbnail, snippet) clear the result but leave failed
          // false, so the stored copy is not deleted.
          this.exception = e;
          LOG.info("exception while copying note", e);
          newNote = null;
        } finally {
          try {
            DraftManager.getInstance().unlockNote(newGuid);
          } catch (Exception e) {
            LOG.debug("could not unlock editing...");
          }
        }
      }

      // Cleanup picks the linked or personal table by the business flag, matching where the copy
      // was saved.
      if (failed) {
        try {
          this.account.notes().deleteNote(newGuid, this.business ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI);
        } catch (Exception e) {
          LOG.info("unable to cleanup failed note copy", e);
        }
        newNote = null;
      } else if (newNote != null) {
        // Notes with a content class handler notify it about the new note; the rest broadcast a
        // note-created intent that says whether any reminder attribute is set.
        ContentClass contentClass = ContentClass.fromAttributes(((Note) newNote).getAttributes());
        ContentClassHandler contentClassHandler = contentClass.getHandler();
        if (contentClassHandler != null) {
          DraftNoteBuilder builder = new DraftNoteBuilder();
          builder.setNoteGuid(((Note) newNote).getGuid());
          builder.setAccount(this.account);
          builder = builder.setContentClass(contentClass).setUpdated(((Note) newNote).getUpdated());
          removeAttrInfosInSpace((Note) newNote);
          if ((((Note) newNote).getAttributes() != null) && (((Note) newNote).getAttributes().isSetApplicationData())) {
            builder.setApplicationData(((Note) newNote).getAttributes().getApplicationData().getFullMap());
          }
          contentClassHandler.onNoteCreated(builder, 1);
        } else {
          NoteAttributes noteAttributes = ((Note) newNote).getAttributes();
          boolean isSetOnReminder = (noteAttributes.isSetReminderDoneTime()) || (noteAttributes.isSetReminderOrder()) || (noteAttributes.isSetReminderTime());
          com.evernote.publicinterface.NoteIntentBuilder builder2 = new com.evernote.publicinterface.NoteIntentBuilder();
          builder2.setNoteGuid(newGuid);
          builder2.setAction(1);
          builder2.setHasReminder(isSetOnReminder);
          builder2.setAccount(this.account);
          BroadcastHelper.send(context, builder2.build());
        }
        Evernote.getAppContext();
        ErrorLogger.appendAndLog(DuplicateNoteAsyncTask.class, new StringBuilder().append("duplicate note,"));
      }
    }
    // The task succeeds only when a note is returned, from either path.
    this.succeeded = (newNote != null);

    return ((Note) newNote);
  }

  @Override
  protected Note doInBackground(Void... params) {
    return doBackgroundWork();
  }

  protected void onPreExecute() {
    super.onPreExecute();
    // Uses the fragment's activity when a fragment was given, else the activity from the other
    // constructor.
    Context context = this.fragment == null ? this.activity : this.fragment.getMActivity();
    this.progressDialog = createProgressDialog(context);
    this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      public void onDismiss(DialogInterface dialog) {
        LOG.info("onPreExecute/onDismiss - called", null);
      }
    });
    this.progressDialog.show();
  }

  protected void onPostExecute(Note note) {
    super.onPostExecute(note);
    // With a detached fragment it returns before dismissing the dialog or calling the listener, so
    // the listener is never told.
    if ((this.fragment != null) && (!this.fragment.isAttachedToActivity())) {
      return;
    }

    this.progressDialog.dismiss();
    if (this.listener != null) {
      if (note != null) {
        // Example: a business copy yields [new guid, notebookGuid]; any other copy yields just
        // [new guid].
        String[] result = new String[business ? 2 : 1];
        result[0] = note.getGuid();
        if (this.business) {
          result[1] = this.notebookGuid;
        }
        this.listener.onResult(null, result);
      } else {
        // The exception can be null, as when the source row was not found outside a space.
        this.listener.onResult(this.exception, null);
      }
    }
  }

  /**
   * Cancellation only logs and calls the no-argument super method.
   */
  protected void onCancelled(Note note) {
    LOG.info("onCancelled - called", null);
    super.onCancelled();
  }
}
