/*
 * Gets a TAG-type session key for a fixed space and, if one is present, requests that space's tag
 * list through the blocking tag stub. The response data is then shown in a toast.
 */
package com.obnevio.verse.test

import com.evernote.util.ToastUtils
import com.obnevio.microservice.tag.BusinessType
import com.obnevio.microservice.tag.GetTagListRequest
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq

suspend fun getTagListGrpcTestCoroutine(fragment: Fragment1) {
    // 1.获取Session Key
    val rsp = fragment.dataLayerCommand.getSessionKeyRsp(
        SessionKeyParameterAsyncReq(
            SessionKeyParameterAsyncReq.SessionKeyReq(
                "5dhUNgkJUvuFfqIxFJxBqH",
                "5dhUNgkJUvuFfqIxFJxBqH",
                SessionKeyParameterAsyncReq.SessionType.TAG,
                false
            )
        )
    )
    // Null when the response or any nested level is missing, which ends the function without a tag
    // request.
    val sessionKey = rsp?.result?.content?.sessionKey
    println("sessionkey $sessionKey")
    if (sessionKey == null) return

    // 2.获取标签列表
    val getTagListRequest = GetTagListRequest.newBuilder()
        .setBusinessType(BusinessType.VERSE)
        .setSessionKey(sessionKey)
        .setSpace("5dhUNgkJUvuFfqIxFJxBqH")
        .build()
    // Holds the running thread until the server answers; a failed call throws instead of
    // returning.
    val getTagResponse = fragment.tagBlockingStub.getTagList(getTagListRequest)
    ToastUtils.b(1, "response ${getTagResponse.data}")
}
