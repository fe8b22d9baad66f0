/*
 * Asks the co-space service to clear one space's trash and reports only success or failure through
 * an ActionCallback. The single-key body is a singleton map, and the request runs through
 * CoSpaceManager.enqueueAction.
 */
package ext.cospace.data.manager;

import java.util.Collections;

import ext.cospace.net.callback.ActionCallback;

/**
 * Empties the trash of one space: its deleted notebooks and notes are expunged.
 */
public class CoSpaceTrashManager {

    private static CoSpaceTrashManager sInstance;

    public static CoSpaceTrashManager getInstance() {
        return sInstance;
    }

    public static void setInstance(CoSpaceTrashManager instance) {
        sInstance = instance;
    }

    public void clearTrash(String spaceId, ActionCallback callback) {
        CoSpaceManager.enqueueAction(CoSpaceManager.service().clearTrash(CoSpaceManager.auth(),
                Collections.<String, Object>singletonMap("spaceId", spaceId)), callback);
    }
}
