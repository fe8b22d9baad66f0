package app.note.create.task;

import android.content.ContentValues;
import android.text.TextUtils;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.SyncService;
import com.evernote.note.composer.draft.Draft;
import com.evernote.note.composer.draft.DraftNote;
import com.evernote.note.composer.richtext.RichTextComposer;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;

/**
 * Makes a new note of plain text for the signed-in user given by id, without an editor: the note
 * goes into the given notebook (the account's default one when none is given), then a sync is
 * asked for.
 */
public class NewNoteTask {

    protected static final Logger2 LOGGER = Logger2.forClass(NewNoteTask.class);

    private final String userId;
    private final String title;
    private final String text;
    private final String notebookGuid;
    private final String sourceApp;

    /**
     * @param userId       the user whose account gets the note
     * @param title        the note's title; null or empty: none
     * @param text         the note's plain text
     * @param notebookGuid the notebook; null: the account's default notebook
     * @param sourceApp    the app the text came from; null: none
     */
    public NewNoteTask(String userId, String title, String text, String notebookGuid, String sourceApp) {
        this.userId = userId;
        this.title = title;
        this.text = text;
        this.notebookGuid = notebookGuid;
        this.sourceApp = sourceApp;
    }

    /** Saves the note; {@code inBackground}: on a thread of its own, else on the calling thread. */
    public void run(boolean inBackground) {
        if (inBackground) {
            new Thread(this::save, "NewNoteTask").start();
        } else {
            save();
        }
    }

    private void save() {
        try {
            Account account = AppGlobals.accountManager().getAccountByUserId(Integer.parseInt(userId));
            if (account == null) {
                LOGGER.error("no account for user " + userId + "; the note is not made", null);
                return;
            }
            long now = System.currentTimeMillis();
            String guid = Evernote.generateUuid();
            ContentValues values = new ContentValues();
            values.put("guid", guid);
            values.put("title", title == null ? "" : title);
            values.put("notebook_guid", TextUtils.isEmpty(notebookGuid) ? account.info().getDefaultNotebookGuid() : notebookGuid);
            values.put("source_app", sourceApp);
            values.put("created", now);
            values.put("updated", now);
            values.put("is_active", 1);
            values.put("dirty", 1);
            values.put("usn", 0);
            // the content's length and hash: Draft.save sets them when it writes the content
            values.put("content_length", 0);
            values.put("content_hash", "");
            values.put("cached", 1);
            account.getProvider().insert(NotesContract.Notes.CONTENT_URI, values);
            Draft draft = new Draft(new DraftNote(account, guid, false));
            draft.setContent(RichTextComposer.toEnml(text == null ? "" : text));
            draft.save(title);
            SyncService.requestSync("NewNoteTask");
        } catch (Exception e) {
            LOGGER.error("the new note could not be saved", e);
        }
    }
}
