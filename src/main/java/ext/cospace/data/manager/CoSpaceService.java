/*
 * Declares the co-space service's endpoints as Retrofit POST calls, with paths resolved against
 * the base url that CoSpaceManager.service() sets. Each method takes the account token in the auth
 * header and a JSON body map, as CoSpaceManager.body builds it. Each one returns a Call that does
 * nothing until it is executed or enqueued. Gson parses each reply into the bean named in the
 * return type.
 */
package ext.cospace.data.manager;

import com.obnevio.retrofit.bean.cospace.CommonResponseBean;
import com.obnevio.retrofit.bean.cospace.CreateSpaceBean;
import com.obnevio.retrofit.bean.cospace.GenerateLinkResponseBean;
import com.obnevio.retrofit.bean.cospace.NoteBookListBean;
import com.obnevio.retrofit.bean.cospace.NoteProto;
import com.obnevio.retrofit.bean.cospace.NotesMetadataListBean;
import com.obnevio.retrofit.bean.cospace.SpaceBean;
import com.obnevio.retrofit.bean.cospace.SpaceResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit interface of the co-space service on the account's service host.
 */
public interface CoSpaceService {

    /**
     * The reply is a CreateSpaceBean, but CoSpaceManager.createSpace only reports success or
     * failure.
     */
    @POST("/third/cospace/space/create")
    Call<CreateSpaceBean> createSpace(@Header("auth") String auth, @Body Map<String, Object> body);

    /**
     * loadSpaceInfo converts this reply to a CoSpace, and the role query compares the space's
     * ownerId with the signed-in user.
     */
    @POST("/third/cospace/space/get")
    Call<SpaceResponse> getSpace(@Header("auth") String auth, @Body Map<String, Object> body);

    /**
     * Takes partial updates: renameSpace sends name and setLinkPrivilege sends joinPermission,
     * each with spaceId.
     */
    @POST("/third/cospace/space/update")
    Call<CommonResponseBean> updateSpace(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/space/member/add")
    Call<CommonResponseBean> addMembers(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/space/member/list")
    Call<com.obnevio.retrofit.bean.cospace.MemberListBean> listMembers(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/space/member/update")
    Call<CommonResponseBean> updateMember(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/space/member/remove")
    Call<CommonResponseBean> removeMember(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/space/member/quit")
    Call<CommonResponseBean> quitSpace(@Header("auth") String auth, @Body Map<String, Object> body);

    /**
     * Takes a single spaceId, while the delete and restore endpoints below take a spaceIds list.
     */
    @POST("/third/cospace/space/remove")
    Call<CommonResponseBean> removeSpace(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/space/delete")
    Call<CommonResponseBean> deleteSpaces(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/space/restore")
    Call<CommonResponseBean> restoreSpaces(@Header("auth") String auth, @Body Map<String, Object> body);

    /**
     * The reply's url is the invitation link that getShareLink passes on.
     */
    @POST("/third/cospace/space/link/generate")
    Call<GenerateLinkResponseBean> generateLink(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/space/list")
    Call<SpaceBean> listSpaces(@Header("auth") String auth, @Body Map<String, Object> body);

    /**
     * The body carries only spaceId, as CoSpaceTrashManager sends it.
     */
    @POST("/third/cospace/trash/clear")
    Call<CommonResponseBean> clearTrash(@Header("auth") String auth, @Body Map<String, Object> body);

    /**
     * Takes spaceId and a deleted flag; CoSpaceNotebookHelper also filters the returned notebooks
     * by isActive to match that flag.
     */
    @POST("/third/cospace/notebook/list")
    Call<NoteBookListBean> listNotebooks(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/note/list")
    Call<NotesMetadataListBean> listNotes(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/note/get")
    Call<NoteProto> getNote(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/note/delete")
    Call<CommonResponseBean> deleteNotes(@Header("auth") String auth, @Body Map<String, Object> body);

    /**
     * The body holds spaceId, the noteGuids array and the target notebookId.
     */
    @POST("/third/cospace/note/move")
    Call<CommonResponseBean> moveNotes(@Header("auth") String auth, @Body Map<String, Object> body);

    @POST("/third/cospace/notebook/move")
    Call<CommonResponseBean> moveNotebook(@Header("auth") String auth, @Body Map<String, Object> body);
}
