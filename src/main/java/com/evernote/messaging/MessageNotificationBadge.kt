package com.evernote.messaging

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evernote.publicinterface.NotesContract
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The count of message threads with unread messages; hidden while there are none. */
class MessageNotificationBadge(context: Context) : AppCompatTextView(context) {

    init {
        visibility = View.GONE
    }

    /** Counts the unread threads off the main thread, then shows the number. */
    fun loadUnreadCount() {
        Single.fromCallable {
            context.contentResolver.query(NotesContract.MessageThreads.CONTENT_URI, arrayOf("message_thread_id"),
                "max_message_id > IFNULL(last_read_message_id, 0)", null, null)?.use { it.count } ?: 0
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ count ->
                text = if (count > 99) "99+" else count.toString()
                visibility = if (count > 0) View.VISIBLE else View.GONE
            }, { visibility = View.GONE })
    }
}
