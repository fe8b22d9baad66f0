package p6

import com.obnevio.membership.model.GetVerseMemberInfoReply
import com.obnevio.membership.model.GetVerseMemberInfoRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit interface of the membership service: the signed-in user's member info.
 */
interface VerseMemberApi {

    @POST("/third/member/verse/info")
    suspend fun getVerseMemberInfo(
        @Body request: GetVerseMemberInfoRequest,
        @Header("auth") authToken2: String
    ): Response<GetVerseMemberInfoReply>
}
