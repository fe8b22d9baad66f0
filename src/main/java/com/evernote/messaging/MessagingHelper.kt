package com.evernote.messaging

import android.os.Handler
import com.evernote.client.Account
import com.evernote.publicinterface.NoteUriBuilder
import com.evernote.ui.EvernoteFragment
import com.obnevio.rxbus.RxBus
import com.obnevio.websocket.bean.WebSocketSendBean
import java.util.UUID

object MessagingHelper {
    /**
     * Sends a message about a note over the notice socket (the running notice service sends it;
     * with no socket open nothing goes out), after [send]'s delay on [handler]. With
     * [whileAttached] the message is dropped once the fragment has left its screen.
     */
    class AsyncSender(
        private val account: Account,
        private val fragment: EvernoteFragment,
        private val handler: Handler,
        private val whileAttached: Boolean
    ) {
        fun send(data: NoteUriBuilder.RequestData, delayMs: Long) {
            handler.postDelayed({
                if (whileAttached && !fragment.isAdded) return@postDelayed
                val bean = WebSocketSendBean()
                bean.id = UUID.randomUUID().toString()
                bean.data.guid = data.docId.orEmpty()
                bean.data.content = data.message.orEmpty()
                bean.data.title = data.summary.orEmpty()
                bean.data.senderId = account.userId.toString()
                bean.data.time = System.currentTimeMillis().toString()
                RxBus.getInstance().post(bean)
            }, delayMs)
        }
    }
}
