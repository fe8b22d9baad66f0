package com.evernote.sharing.profile

import android.view.View
import app.modules.websocket.store.NotificationStore
import base.module.websocket.message.api.MessageApi
import com.obnevio.login.AppGlobals
import com.obnevio.rxbus.RxBus
import com.obnevio.websocket.bean.WebSocketReceiveBean
import com.obnevio.websocket.bean.WebSocketSendBean
import com.obnevio.websocket.service.WebSocketService
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import logging.Logger

/** A tap on a notice row marks it read. */
internal class MessageClickListener(
    private val adapter: ProfileMyMessageListFragment.ProfileMyMessagesAdapter,
    private val position: Int,
    private val msg: WebSocketReceiveBean
) : View.OnClickListener {
    override fun onClick(v: View?) = adapter.handleMessage(adapter, msg, position)
}

/**
 * Answers a request notice ("1" agreed, "2" refused): the notice is kept with its answer and read,
 * the answer goes back to the sender over the notice socket (client action 1; 0 is the receipt),
 * and the row shows the answer.
 */
private fun answer(adapter: ProfileMyMessageListFragment.ProfileMyMessagesAdapter, msg: WebSocketReceiveBean, position: Int, agree: String) {
    msg.data.agree = agree
    msg.data.isRead = true
    Completable.fromAction { NotificationStore.save(msg) }.subscribeOn(Schedulers.io())
        .subscribe({}, { Logger.log(6, "saving the answer failed", it) })
    val reply = WebSocketSendBean()
    reply.id = msg.id
    reply.type = msg.type
    reply.data = WebSocketSendBean.receiveDataToSendData(msg.data)
    reply.data.clientActionType = 1
    RxBus.getInstance().post(reply)
    adapter.notifyItemChanged(position)
}

internal class AgreeClickListener(
    private val adapter: ProfileMyMessageListFragment.ProfileMyMessagesAdapter,
    holder: ProfileMyMessageListFragment.MessageViewHolder,
    private val msg: WebSocketReceiveBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) = answer(adapter, msg, position, "1")
}

internal class RefuseClickListener(
    private val adapter: ProfileMyMessageListFragment.ProfileMyMessagesAdapter,
    holder: ProfileMyMessageListFragment.MessageViewHolder,
    private val msg: WebSocketReceiveBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) = answer(adapter, msg, position, "2")
}

/** Marks a notice read and opens the note it is about. */
private fun openDetail(v: View, adapter: ProfileMyMessageListFragment.ProfileMyMessagesAdapter, msg: WebSocketReceiveBean, position: Int) {
    adapter.handleMessage(adapter, msg, position)
    val intent = AppGlobals.accountManager().account.getIntentHelper().getViewNoteIntent(msg.data.guid, true) ?: return
    v.context.startActivity(intent)
}

/** The "view detail" button of a notice about a note. */
internal class ViewDetailClickListener(
    private val adapter: ProfileMyMessageListFragment.ProfileMyMessagesAdapter,
    private val msg: WebSocketReceiveBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) = openDetail(v, adapter, msg, position)
}

/** A tap on the row of a notice about a note. */
internal class DetailItemClickListener(
    private val adapter: ProfileMyMessageListFragment.ProfileMyMessagesAdapter,
    private val msg: WebSocketReceiveBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) = openDetail(v, adapter, msg, position)
}

/** All notices were marked read: the badge is cleared and the list shows them read. */
internal class MarkAllReadCallback(private val presenter: SocialSearchError) : MessageApi.Callback {
    override fun onSuccess() {
        WebSocketService.resetBadgeCount()
        presenter.loadMessages()
    }

    override fun onFailure(error: Throwable) = Logger.log(6, "markAllRead failed", error)
}

/** One notice was marked read: its row loses the unread dot. */
internal class MarkReadCallback(
    private val adapter: ProfileMyMessageListFragment.ProfileMyMessagesAdapter,
    private val position: Int,
    private val msg: WebSocketReceiveBean
) : MessageApi.Callback {
    override fun onSuccess() {
        msg.data.isRead = true
        adapter.notifyItemChanged(position)
    }

    override fun onFailure(error: Throwable) = Logger.log(6, "markRead failed", error)
}
