/*
 * Wraps the meta service's gRPC future stub in suspend functions and a paging flow. Each suspend
 * call builds its request and starts the future call. It then registers the matching callback
 * class, which resumes the coroutine with the response, or with null on failure. messagePagingFlow
 * passes this repository itself to every VerseMessagePagingSource it creates.
 */
package com.obnevio.verse.message.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import com.obnevio.microservice.verse.meta.DelNoticeTipRequest
import com.obnevio.microservice.verse.meta.DelNoticeTipResponse
import com.obnevio.microservice.verse.meta.HasNoticeTipRequest
import com.obnevio.microservice.verse.meta.HasNoticeTipResponse
import com.obnevio.microservice.verse.meta.ListNoticeRequest
import com.obnevio.microservice.verse.meta.ListNoticeResponse
import com.obnevio.microservice.verse.meta.NoticeOperate
import com.obnevio.microservice.verse.meta.NoticeOperateRequest
import com.obnevio.microservice.verse.meta.NoticeOperateResponse
import com.obnevio.microservice.verse.meta.VerseMetaServiceGrpc
import com.obnevio.verse.message.repository.paging.VerseMessagePagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import model.VerseMessage

class MessageNoticeRepository(
    private val futureMetaStub: VerseMetaServiceGrpc.VerseMetaServiceFutureStub,
) {

    /**
     * 获取推送列表
     */
    suspend fun listNotice(page: Int): ListNoticeResponse? = suspendCancellableCoroutine { cancellableContinuation ->
        val request = ListNoticeRequest.newBuilder()
            .setPage(page)
            .setPageSize(20)
            .build()
        // The request carries a fixed page size of 20, which matches the PagingConfig in
        // messagePagingFlow. This call only starts the RPC and returns a future.
        val future = futureMetaStub.listNotice(request)
        // directExecutor runs the callback on whichever thread completes the future. No
        // cancellation handler is registered, so a cancelled caller leaves the RPC running, and
        // the callback's isActive check discards the late result.
        Futures.addCallback(future, ListNoticeCallback(cancellableContinuation), MoreExecutors.directExecutor())
    }

    /**
     * 操作推送信息
     */
    suspend fun operateNotice(
        noticeGuid: String?,
        noticeOperate: NoticeOperate?,
    ): NoticeOperateResponse? = suspendCancellableCoroutine { cancellableContinuation ->
        val request = NoticeOperateRequest.newBuilder()
            .setNoticeGuid(noticeGuid)
            .setNoticeOperate(noticeOperate)
            .build()
        // A failed operation resumes with null, just like the other calls here.
        val future = futureMetaStub.operateNotice(request)
        Futures.addCallback(future, OperateNoticeCallback(cancellableContinuation), MoreExecutors.directExecutor())
    }

    /**
     * 获取提醒
     */
    suspend fun hasNoticeTip(): HasNoticeTipResponse? = suspendCancellableCoroutine { cancellableContinuation ->
        val request = HasNoticeTipRequest.newBuilder()
            .setPosition(1)
            .build()
        // Position 1 is sent both here and in deleteNoticeTip, so the check and the delete target
        // the same tip position.
        val future = futureMetaStub.hasNoticeTip(request)
        Futures.addCallback(future, HasNoticeTipCallback(cancellableContinuation), MoreExecutors.directExecutor())
    }

    /**
     * 删除提醒
     */
    suspend fun deleteNoticeTip(): DelNoticeTipResponse? = suspendCancellableCoroutine { cancellableContinuation ->
        val request = DelNoticeTipRequest.newBuilder()
            .setPosition(1)
            .build()
        val future = futureMetaStub.delNoticeTip(request)
        Futures.addCallback(future, DelNoticeTipCallback(cancellableContinuation), MoreExecutors.directExecutor())
    }

    /**
     * 获取推送消息流
     */
    fun messagePagingFlow(): Flow<PagingData<VerseMessage>> {
        // The factory builds a fresh paging source each time the Pager needs one, such as after
        // invalidation.
        return Pager(
            config = PagingConfig(
                pageSize = 20,
            ),
            pagingSourceFactory = {
                VerseMessagePagingSource(this@MessageNoticeRepository)
            },
        ).flow
    }
}
