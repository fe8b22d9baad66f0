/*
 * Fetches a RESOURCE_ALTER session key for a fixed space through the fragment's data-layer
 * command. Only when a key comes back does it send an add-tag request over the fragment's blocking
 * tag stub. The tag name is read from the fragment's input field at call time, and the result code
 * is printed.
 */
package com.obnevio.verse.test

import com.obnevio.microservice.tag.AddTagRequest
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq

suspend fun addTagGrpcTestCoroutine(fragment: Fragment1) {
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
    // Null if any step of the response is missing; then no tag request is sent.
    val sessionKey = rsp?.result?.content?.sessionKey
    println("sessionkey $sessionKey")
    if (sessionKey == null) return
    val addTagRequest = AddTagRequest.newBuilder()
        .setBusinessType(com.obnevio.microservice.tag.BusinessType.VERSE)
        .setSessionKey(sessionKey)
        .setSpace("5dhUNgkJUvuFfqIxFJxBqH")
        .setTagName(fragment.binding.tagAddNameInput.text.toString())
        .setTagEmoji("")
        .setParentId(0)
        .build()
    // The blocking stub holds the current thread until the server replies, even inside this
    // suspend function.
    val addTagResponse = fragment.tagBlockingStub.addTag(addTagRequest)
    println("response-addTagResponse: ${addTagResponse.status.code}")
}
