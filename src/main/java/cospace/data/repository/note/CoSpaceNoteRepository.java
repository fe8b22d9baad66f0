package cospace.data.repository.note;

import ext.cospace.data.helper.CoSpaceNoteHelper;
import ext.cospace.data.manager.CoSpaceManager;
import ext.cospace.net.callback.ActionCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import kotlin.Pair;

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

    /**
     * Emits once on the main thread: whether all the notes are in one space (first) and that space's id (second);
     * (false, null) when they are in none or in different ones.
     */
    public static Observable<Pair<Boolean, String>> querySpaceInfo(List<String> noteGuids) {
        CoSpaceNoteHelper helper = new CoSpaceNoteHelper();
        return Observable.fromIterable(noteGuids)
                .concatMap(guid -> helper.getSpaceId(guid).onErrorReturnItem(""))
                .distinct()
                .toList()
                .map(spaces -> spaces.size() == 1 && !spaces.get(0).isEmpty()
                        ? new Pair<Boolean, String>(true, spaces.get(0)) : new Pair<Boolean, String>(false, null))
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Emits once on the main thread whether the notes must stay in this account: true when any of them is in a space. */
    public static Observable<Boolean> isSwitchAccountRestricted(List<String> noteGuids) {
        CoSpaceNoteHelper helper = new CoSpaceNoteHelper();
        return Observable.fromIterable(noteGuids)
                .concatMap(helper::isInCoSpace)
                .any(inSpace -> inSpace)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void moveNoteToNotebook(String spaceId, String notebookGuid, String noteGuid, ActionCallback callback) {
        new CoSpaceManager().moveNotes(spaceId, new String[]{noteGuid}, notebookGuid, callback);
    }
}
