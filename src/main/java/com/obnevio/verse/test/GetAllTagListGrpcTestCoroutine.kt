/*
 * Gets a RESOURCE_ALTER session key for a fixed space. Once the key is non-null, it asks the
 * fragment's blocking tag stub for the full tag list of that same space and prints the whole
 * response message.
 */
package com.obnevio.verse.test

import com.obnevio.microservice.tag.GetAllTagListRequest
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq

suspend fun getAllTagListGrpcTestCoroutine(fragment: Fragment1) {
    val rsp = fragment.dataLayerCommand.getSessionKeyRsp(
        SessionKeyParameterAsyncReq(
            SessionKeyParameterAsyncReq.SessionKeyReq(
                "5dhUNgkJUvuFfqIxFJxBqH",
                "5dhUNgkJUvuFfqIxFJxBqH",
                SessionKeyParameterAsyncReq.SessionType.RESOURCE_ALTER,
                false
            )
        )
    )
    // Any missing level of the response gives null here, and the tag request is then skipped.
    val sessionKey = rsp?.result?.content?.sessionKey
    println("sessionkey $sessionKey")
    if (sessionKey == null) return

    val getAllTagListRequest = GetAllTagListRequest.newBuilder()
        .setBusinessType(com.obnevio.microservice.tag.BusinessType.VERSE)
        .setSessionKey(sessionKey)
        .setSpace("5dhUNgkJUvuFfqIxFJxBqH")
        .build()
    // Blocks the current thread until a reply arrives; a failed call is thrown as an exception
    // rather than returned, and nothing here catches it.
    val getTagResponse = fragment.tagBlockingStub.getAllTagList(getAllTagListRequest)
    println("response-getAll: $getTagResponse")
}
