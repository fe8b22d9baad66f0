package com.obnevio.verse.space.repository

import com.obnevio.verse.space.model.req.GetMultiUserProfilesReq
import com.obnevio.verse.space.model.rsp.GetMultiUserProfilesRsp
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit interface of the profile service: the public profiles of several users at once.
 */
interface UserProfileApi {

    @POST("/third/profile/public/restful/public-user-profiles")
    suspend fun getMultiUserProfiles(@Body req: GetMultiUserProfilesReq): GetMultiUserProfilesRsp
}
