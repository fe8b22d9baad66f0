package ext.social.share.sync

import android.os.Handler
import android.os.Looper
import com.evernote.client.SyncService

/** Brings a note the user just joined onto the device. */
object ShareNoteService {

    /** Told when the joined note may be opened; called on the main thread. */
    interface FinishCallback {
        fun finish()
    }

    /**
     * Starts a sync pass, which fetches the shared notes the account has joined, and then lets the
     * caller open the note.
     */
    @JvmStatic
    fun joinSharedNote(guid: String, shardId: String, ownerId: Int, callback: FinishCallback) {
        SyncService.syncNow("joined shared note $guid of user $ownerId on shard $shardId")
        Handler(Looper.getMainLooper()).post { callback.finish() }
    }
}
