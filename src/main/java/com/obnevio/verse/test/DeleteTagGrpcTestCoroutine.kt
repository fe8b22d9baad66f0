/*
 * Fetches a TAG-type session key for a fixed pair of ids. If a key comes back, it sends a delete
 * request for one fixed tag id through the blocking tag stub and prints the returned status. A
 * null anywhere in the response chain stops before any delete is sent.
 */
package com.obnevio.verse.test

import com.obnevio.microservice.tag.BusinessType
import com.obnevio.microservice.tag.DeleteTagsRequest
import com.obnevio.microservice.tag.DeleteTagsResponse
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq

suspend fun deleteTagGrpcTestCoroutine(fragment: Fragment1) {
    val rsp = fragment.dataLayerCommand.getSessionKeyRsp(
        SessionKeyParameterAsyncReq(
            SessionKeyParameterAsyncReq.SessionKeyReq(
                "5dnFYftDXbtFupRrTVxBjN",
                "2zy-bUKSRbm4ZBBOGIOUaw",
                SessionKeyParameterAsyncReq.SessionType.TAG,
                false
            )
        )
    )
    val sessionKey = rsp?.result?.content?.sessionKey
    println("sessionkey $sessionKey")
    if (sessionKey == null) return
    val deleteTagRequest = DeleteTagsRequest.newBuilder()
        .setBusinessType(BusinessType.VERSE)
        .setSessionKey(sessionKey)
        .addTagIds(7639)
        .build()
    val deleteTagResponse: DeleteTagsResponse = fragment.tagBlockingStub.deleteTags(deleteTagRequest)
    println("response-testDeleteTagGrpc: ${deleteTagResponse.status}")
}
