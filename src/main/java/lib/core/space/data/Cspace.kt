package lib.core.space.data

import com.evernote.config.AppPreferenceStore
import io.reactivex.Single

/** What the co-space service granted on shared notes. */
class Cspace {

    /** The edit authority recorded for the note; empty when none is. */
    fun queryEditAuthority(noteGuid: String?): Single<String> = Single.fromCallable {
        AppPreferenceStore.getInstance().getString("edit_authority_$noteGuid", "")
    }
}
