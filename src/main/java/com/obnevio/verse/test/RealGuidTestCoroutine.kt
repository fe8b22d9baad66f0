/*
 * Asks the fragment's data layer to resolve one fixed note GUID within a fixed space into its real
 * note GUID, then prints the answer.
 */
package com.obnevio.verse.test

import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.req.GetRealGuidReq
import com.obnevio.verse.datalayer.model.rsp.GetRealGuidAsyncRsp

suspend fun testRealGuid(fragment: Fragment1) {
    val dataLayerCommand: IDataLayerCommandInterface = fragment.dataLayerCommand
    val realNoteGuidReq = GetRealGuidReq(
        GetRealGuidReq.Req(
            spaceGuid = "H3eKLm10TXWykHwW6AnXAQ",
            guid = "7PvGLbDITHecBTIRCjrtAA"
        )
    )
    // Suspends until the data layer replies, and the reply may be null.
    val realNoteGuid: GetRealGuidAsyncRsp? = dataLayerCommand.getRealNoteGuid(realNoteGuidReq)
    // The ?. chain prints null if the reply or any nested field is absent.
    println("testRealGuid ${realNoteGuid?.result?.content?.noteGuid} ")
}
