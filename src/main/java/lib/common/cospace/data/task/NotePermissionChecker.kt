package lib.common.cospace.data.task

import com.evernote.sharing.profile.ProfileSharingPresenter
import com.obnevio.login.AppGlobals
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Asks, note by note, whether the user may move the notes (list position to note guid) out of their space. */
class NotePermissionChecker private constructor(private val notes: Map<Int, String>) {

    /** Told on the main thread for each note, then once all are answered. */
    interface Callback {
        fun onNoteChecked(position: Int, noteGuid: String, permitted: Boolean)

        fun onFinished()
    }

    fun start(callback: Callback) {
        val account = AppGlobals.accountManager().account
        Observable.fromIterable(notes.entries.toList())
            .map { entry ->
                val permitted = try {
                    ProfileSharingPresenter.isValidPrivilege(entry.value, account)
                } catch (e: Exception) {
                    false
                }
                Triple(entry.key, entry.value, permitted)
            }
            .onErrorResumeNext(Observable.empty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (position, guid, permitted) -> callback.onNoteChecked(position, guid, permitted) },
                { callback.onFinished() }, { callback.onFinished() })
    }

    companion object {
        @JvmStatic
        fun create(notes: Map<Int, String>): NotePermissionChecker = NotePermissionChecker(HashMap(notes))
    }
}
