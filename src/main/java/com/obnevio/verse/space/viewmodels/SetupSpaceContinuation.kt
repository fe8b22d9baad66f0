/*
 * Wraps the stored SetupSpaceReq in a SetupSpaceParameterAsyncReq and sends it through the
 * repository's setupSpace. It only logs whether the call succeeded and does not return the outcome
 * to the caller.
 */
package com.obnevio.verse.space.viewmodels

import com.obnevio.verse.datalayer.model.req.SetupSpaceParameterAsyncReq
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.datalayer.model.rsp.SetupSpaceParameterAsyncRsp
import logging.Logger

class SetupSpaceContinuation(private val spaceViewModel: SpaceViewModel, private val tempSetupSpaceReq: SetupSpaceParameterAsyncReq.SetupSpaceReq) {

    suspend fun run() {
        val req = SetupSpaceParameterAsyncReq(tempSetupSpaceReq)
        val setupSpaceRsp: SetupSpaceParameterAsyncRsp? = spaceViewModel.verseSpaceRepository.setupSpace(req)
        Logger.d("switchVerseSpace: setupSpaceRsp=$setupSpaceRsp")
        // A null response, a null result or any status other than SUCCESS goes to the failure
        // branch.
        if (setupSpaceRsp?.result?.status == DataLayerResponseStatus.SUCCESS) {
            Logger.d("switchVerseSpace: setupSpace success ")
        } else {
            Logger.e("switchVerseSpace: setupSpace failed")
        }

    }
}
