/*
 * Deletes notes of a co-space: the request gets CoSpaceManager's auth and a body of space id and
 * note guid list, then is enqueued with the caller's callback.
 */
package coop.space.note.sync;

import ext.cospace.data.manager.CoSpaceManager;
import ext.cospace.net.callback.ActionCallback;

import java.util.Arrays;

/**
 * Note actions of the signed-in account inside a co-space.
 */
public class CoSpaceNoteManager {

    /**
     * Null until setInstance is called; getInstance never creates one.
     */
    private static CoSpaceNoteManager sInstance;

    public static CoSpaceNoteManager getInstance() {
        return sInstance;
    }

    public static void setInstance(CoSpaceNoteManager instance) {
        sInstance = instance;
    }

    public void deleteNotes(String spaceId, String[] noteGuids, ActionCallback callback) {
        CoSpaceManager.enqueueAction(CoSpaceManager.service().deleteNotes(CoSpaceManager.auth(),
                CoSpaceManager.body("spaceId", spaceId, "noteGuids", Arrays.asList(noteGuids))), callback);
    }
}
