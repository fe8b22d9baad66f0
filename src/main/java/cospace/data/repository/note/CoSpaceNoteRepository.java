package cospace.data.repository.note;

import ext.cospace.data.manager.CoSpaceManager;
import ext.cospace.net.callback.ActionCallback;

/**
 * Moves co-space notes of the signed-in account.
 */
public class CoSpaceNoteRepository {

    private static CoSpaceNoteRepository sInstance;

    public static CoSpaceNoteRepository getInstance() {
        return sInstance;
    }

    public static void setInstance(CoSpaceNoteRepository instance) {
        sInstance = instance;
    }

    public void moveNoteToNotebook(String spaceId, String notebookGuid, String noteGuid, ActionCallback callback) {
        new CoSpaceManager().moveNotes(spaceId, new String[]{noteGuid}, notebookGuid, callback);
    }
}
