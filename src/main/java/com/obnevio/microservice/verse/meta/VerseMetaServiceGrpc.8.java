package com.obnevio.microservice.verse.meta;

import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

import io.grpc.MethodDescriptor;
import io.grpc.stub.StreamObserver;

/**
 * Holder for the service's gRPC method descriptors and the server base class; it is final and only
 * groups static members, so it is not meant to be extended.
 */
public final class VerseMetaServiceGrpc {

  /**
   * Each descriptor field is volatile so that a value written by one thread is seen fully built by
   * every other thread reading it; the fields start out null and are read through getter methods
   * rather than directly.
   */
  private static volatile MethodDescriptor<ChangeShareStatusRequest,
      ChangeShareStatusResponse> getChangeShareStatusMethod;

  private static volatile MethodDescriptor<ChangeSpaceAvatarRequest,
      ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod;

  private static volatile MethodDescriptor<ChangeSpaceTypeRequest,
      ChangeSpaceTypeResponse> getChangeSpaceTypeMethod;

  /**
   * Several methods (this one, copy-to-material, the resource delete and the three space delete,
   * expunge and restore calls) answer with the shared Status message instead of a response type of
   * their own.
   */
  private static volatile MethodDescriptor<ChangeVerseSpaceNameRequest,
      Status> getChangeVerseSpaceNameMethod;

  private static volatile MethodDescriptor<CloseInviteLinkRequest,
      CloseInviteLinkResponse> getCloseInviteLinkMethod;

  private static volatile MethodDescriptor<CollectRequest,
      CollectResponse> getCollectMethod;

  private static volatile MethodDescriptor<CompleteGuideRequest,
      CompleteGuideResponse> getCompleteGuideMethod;

  private static volatile MethodDescriptor<CopyFromMaterialRequest,
      CopyFromMaterialResponse> getCopyFromMaterialMethod;

  private static volatile MethodDescriptor<CopyToMaterialRequest,
      Status> getCopyToMaterialMethod;

  private static volatile MethodDescriptor<CreateVerseSpaceRequest,
      VerseSpaceResponse> getCreateVerseSpaceMethod;

  private static volatile MethodDescriptor<DelNoticeTipRequest,
      DelNoticeTipResponse> getDelNoticeTipMethod;

  private static volatile MethodDescriptor<DelUserImageRequest,
      DelUserImageResponse> getDelUserImageMethod;

  private static volatile MethodDescriptor<DelMemberRequest,
      DelMemberResponse> getDeleteMemberMethod;

  private static volatile MethodDescriptor<DeleteResourcesRequest,
      Status> getDeleteResourceMethod;

  private static volatile MethodDescriptor<DeleteVerseSpaceRequest,
      Status> getDeleteVerseSpaceMethod;

  private static volatile MethodDescriptor<ExpungeVerseSpaceRequest,
      Status> getExpungeVerseSpaceMethod;

  private static volatile MethodDescriptor<GetAllMembersRequest,
      GetAllMembersResponse> getGetAllMembersMethod;

  private static volatile MethodDescriptor<GetBackgroundMusicsRequest,
      GetBackgroundMusicsResponse> getGetBackgroundMusicsMethod;

  private static volatile MethodDescriptor<GetInviteLinkRequest,
      GetInviteLinkResponse> getGetInviteLinkMethod;

  private static volatile MethodDescriptor<GetInviteStatusRequest,
      GetInviteStatusResponse> getGetInviteStatusMethod;

  private static volatile MethodDescriptor<GetMembersRequest,
      GetMembersResponse> getGetMembersMethod;

  private static volatile MethodDescriptor<GetNotePublicStatusRequest,
      GetNotePublicStatusResponse> getGetNotePublicStatusMethod;

  private static volatile MethodDescriptor<GetRecentContactsRequest,
      GetRecentContactsResponse> getGetRecentContactsMethod;

  private static volatile MethodDescriptor<RecommendPictureConfigRequest,
      RecommendPictureConfigResponse> getGetRecommendPictureConfigMethod;

  private static volatile MethodDescriptor<GetResourcesRequest,
      GetResourcesResponse> getGetResourcesMethod;

  private static volatile MethodDescriptor<GetRolesRequest,
      GetRolesResponse> getGetRolesMethod;

  private static volatile MethodDescriptor<GetShareStatusRequest,
      GetShareStatusResponse> getGetShareStatusMethod;

  private static volatile MethodDescriptor<GetShortUrlRequest,
      GetShortUrlResponse> getGetShortUrlMethod;

  private static volatile MethodDescriptor<GetUserImagesRequest,
      GetUserImagesResponse> getGetUserImagesMethod;

  /**
   * This field and the one below share the GetUserRoleRequest and GetUserRoleResponse types, but
   * they are separate descriptors for two distinct methods, so neither can replace the other.
   */
  private static volatile MethodDescriptor<GetUserRoleRequest,
      GetUserRoleResponse> getGetUserRoleForNoteMethod;

  /**
   * Same message types as the field above, yet it belongs to getUserRole while the one above
   * belongs to getUserRoleForNote; swapping them would route calls to the wrong method.
   */
  private static volatile MethodDescriptor<GetUserRoleRequest,
      GetUserRoleResponse> getGetUserRoleMethod;

  /**
   * getVerseSpace and createVerseSpace both answer with VerseSpaceResponse, so a change to that
   * message affects both calls.
   */
  private static volatile MethodDescriptor<GetVerseSpaceRequest,
      VerseSpaceResponse> getGetVerseSpaceMethod;

  /**
   * The response type here is GetMyVerseSpacesResponse, which does not follow the request name, so
   * look up by the response name when tracing this call.
   */
  private static volatile MethodDescriptor<GetVerseSpacesRequest,
      GetMyVerseSpacesResponse> getGetVerseSpacesMethod;

  private static volatile MethodDescriptor<HasNoticeTipRequest,
      HasNoticeTipResponse> getHasNoticeTipMethod;

  private static volatile MethodDescriptor<InviteCooperatorRequest,
      InviteCooperatorResponse> getInviteCooperatorMethod;

  private static volatile MethodDescriptor<InviteRequest,
      InviteResponse> getInviteMethod;

  private static volatile MethodDescriptor<IsCompleteGuideRequest,
      IsCompleteGuideResponse> getIsCompleteGuideMethod;

  private static volatile MethodDescriptor<IsNoteMemberRequest,
      IsNoteMemberResponse> getIsNoteMemberMethod;

  private static volatile MethodDescriptor<ListCollectionRequest,
      ListCollectionResponse> getListCollectionMethod;

  private static volatile MethodDescriptor<ListCoopInvitationRequest,
      ListCoopInvitationResponse> getListCoopInvitationMethod;

  private static volatile MethodDescriptor<ListNoticeRequest,
      ListNoticeResponse> getListNoticeMethod;

  private static volatile MethodDescriptor<ListSharedRequest,
      ListSharedResponse> getListSharedMethod;

  /**
   * Base for server implementations; every method answers as unimplemented until overridden.
   */
  public static abstract class VerseMetaServiceImplBase {

    /**
     * Every handler below follows one pattern: unless a subclass overrides it, it passes its own
     * method descriptor to asyncUnimplementedUnaryCall, so the client gets an UNIMPLEMENTED status
     * and the request is never read. Each handler must keep its own descriptor getter, or the
     * error would name the wrong method.
     */
    public void listNotice(ListNoticeRequest request,
        StreamObserver<ListNoticeResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getListNoticeMethod(), responseObserver);
    }

    /**
     * operateNotice and operateAllNotices both answer with NoticeOperateResponse even though their
     * request types differ.
     */
    public void operateNotice(NoticeOperateRequest request,
        StreamObserver<NoticeOperateResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getOperateNoticeMethod(), responseObserver);
    }

    public void operateAllNotices(OperateAllNoticesRequest request,
        StreamObserver<NoticeOperateResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getOperateAllNoticesMethod(), responseObserver);
    }

    public void getMembers(GetMembersRequest request,
        StreamObserver<GetMembersResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetMembersMethod(), responseObserver);
    }

    public void getAllMembers(GetAllMembersRequest request,
        StreamObserver<GetAllMembersResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetAllMembersMethod(), responseObserver);
    }

    public void getBackgroundMusics(GetBackgroundMusicsRequest request,
        StreamObserver<GetBackgroundMusicsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetBackgroundMusicsMethod(), responseObserver);
    }

    /**
     * An override of getUserRole does not also cover getUserRoleForNote; each must be overridden
     * on its own even though the two take the same request type.
     */
    public void getUserRole(GetUserRoleRequest request,
        StreamObserver<GetUserRoleResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetUserRoleMethod(), responseObserver);
    }

    public void getRecentContacts(GetRecentContactsRequest request,
        StreamObserver<GetRecentContactsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetRecentContactsMethod(), responseObserver);
    }

    public void getVerseSpace(GetVerseSpaceRequest request,
        StreamObserver<VerseSpaceResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetVerseSpaceMethod(), responseObserver);
    }

    public void changeSpaceType(ChangeSpaceTypeRequest request,
        StreamObserver<ChangeSpaceTypeResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getChangeSpaceTypeMethod(), responseObserver);
    }

    public void getInviteStatus(GetInviteStatusRequest request,
        StreamObserver<GetInviteStatusResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetInviteStatusMethod(), responseObserver);
    }

    public void modifyCoopPermission(ModifyCoopPermissionRequest request,
        StreamObserver<ModifyCoopPermissionResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getModifyCoopPermissionMethod(), responseObserver);
    }

    public void getShareStatus(GetShareStatusRequest request,
        StreamObserver<GetShareStatusResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetShareStatusMethod(), responseObserver);
    }

    /**
     * Deleting, expunging and restoring a space are three separate calls with separate
     * descriptors, and each answers with a bare Status.
     */
    public void deleteVerseSpace(DeleteVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteVerseSpaceMethod(), responseObserver);
    }

    public void expungeVerseSpace(ExpungeVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getExpungeVerseSpaceMethod(), responseObserver);
    }

    public void restoreVerseSpace(RestoreVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getRestoreVerseSpaceMethod(), responseObserver);
    }

    public void deleteResource(DeleteResourcesRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteResourceMethod(), responseObserver);
    }

    public void copyFromMaterial(CopyFromMaterialRequest request,
        StreamObserver<CopyFromMaterialResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCopyFromMaterialMethod(), responseObserver);
    }

    public void copyToMaterial(CopyToMaterialRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getCopyToMaterialMethod(), responseObserver);
    }

    public void getUserImages(GetUserImagesRequest request,
        StreamObserver<GetUserImagesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetUserImagesMethod(), responseObserver);
    }

    public void delUserImage(DelUserImageRequest request,
        StreamObserver<DelUserImageResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getDelUserImageMethod(), responseObserver);
    }

    public void deleteMember(DelMemberRequest request,
        StreamObserver<DelMemberResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteMemberMethod(), responseObserver);
    }

    public void changeSpaceAvatar(ChangeSpaceAvatarRequest request,
        StreamObserver<ChangeSpaceAvatarResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getChangeSpaceAvatarMethod(), responseObserver);
    }

    public void getRoles(GetRolesRequest request,
        StreamObserver<GetRolesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetRolesMethod(), responseObserver);
    }

    public void inviteCooperator(InviteCooperatorRequest request,
        StreamObserver<InviteCooperatorResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getInviteCooperatorMethod(), responseObserver);
    }

    public void invite(InviteRequest request,
        StreamObserver<InviteResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getInviteMethod(), responseObserver);
    }

    public void changeShareStatus(ChangeShareStatusRequest request,
        StreamObserver<ChangeShareStatusResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getChangeShareStatusMethod(), responseObserver);
    }

    public void removeCooperator(RemoveCooperatorRequest request,
        StreamObserver<RemoveCooperatorResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getRemoveCooperatorMethod(), responseObserver);
    }

    public void getResources(GetResourcesRequest request,
        StreamObserver<GetResourcesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetResourcesMethod(), responseObserver);
    }

    public void createVerseSpace(CreateVerseSpaceRequest request,
        StreamObserver<VerseSpaceResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCreateVerseSpaceMethod(), responseObserver);
    }

    public void getRecommendPictureConfig(RecommendPictureConfigRequest request,
        StreamObserver<RecommendPictureConfigResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetRecommendPictureConfigMethod(), responseObserver);
    }

    public void getShortUrl(GetShortUrlRequest request,
        StreamObserver<GetShortUrlResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetShortUrlMethod(), responseObserver);
    }

    /**
     * The method name says share config while its messages are UpdateShareStatusRequest and
     * UpdateShareStatusResponse; keep the names as they are, because the descriptor getter is
     * keyed to the method name.
     */
    public void updateShareConfig(UpdateShareStatusRequest request,
        StreamObserver<UpdateShareStatusResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateShareConfigMethod(), responseObserver);
    }

    public void collect(CollectRequest request,
        StreamObserver<CollectResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCollectMethod(), responseObserver);
    }

    public void listShared(ListSharedRequest request,
        StreamObserver<ListSharedResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getListSharedMethod(), responseObserver);
    }

    public void listCollection(ListCollectionRequest request,
        StreamObserver<ListCollectionResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getListCollectionMethod(), responseObserver);
    }

    public void listCoopInvitation(ListCoopInvitationRequest request,
        StreamObserver<ListCoopInvitationResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getListCoopInvitationMethod(), responseObserver);
    }

    public void withdraw(WithdrawRequest request,
        StreamObserver<WithdrawResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getWithdrawMethod(), responseObserver);
    }

    public void isCompleteGuide(IsCompleteGuideRequest request,
        StreamObserver<IsCompleteGuideResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getIsCompleteGuideMethod(), responseObserver);
    }

    public void completeGuide(CompleteGuideRequest request,
        StreamObserver<CompleteGuideResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCompleteGuideMethod(), responseObserver);
    }

    public void getVerseSpaces(GetVerseSpacesRequest request,
        StreamObserver<GetMyVerseSpacesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetVerseSpacesMethod(), responseObserver);
    }

    public void changeVerseSpaceName(ChangeVerseSpaceNameRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getChangeVerseSpaceNameMethod(), responseObserver);
    }

    public void openInviteLink(OpenInviteLinkRequest request,
        StreamObserver<OpenInviteLinkResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getOpenInviteLinkMethod(), responseObserver);
    }

    public void closeInviteLink(CloseInviteLinkRequest request,
        StreamObserver<CloseInviteLinkResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCloseInviteLinkMethod(), responseObserver);
    }

    public void getInviteLink(GetInviteLinkRequest request,
        StreamObserver<GetInviteLinkResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetInviteLinkMethod(), responseObserver);
    }

    public void isNoteMember(IsNoteMemberRequest request,
        StreamObserver<IsNoteMemberResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getIsNoteMemberMethod(), responseObserver);
    }

    public void delNoticeTip(DelNoticeTipRequest request,
        StreamObserver<DelNoticeTipResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getDelNoticeTipMethod(), responseObserver);
    }

    public void hasNoticeTip(HasNoticeTipRequest request,
        StreamObserver<HasNoticeTipResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getHasNoticeTipMethod(), responseObserver);
    }

    public void getNotePublicStatus(GetNotePublicStatusRequest request,
        StreamObserver<GetNotePublicStatusResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetNotePublicStatusMethod(), responseObserver);
    }

    /**
     * Same request and response types as getUserRole, but it reports through its own descriptor,
     * so an unimplemented error from here names this method and not getUserRole.
     */
    public void getUserRoleForNote(GetUserRoleRequest request,
        StreamObserver<GetUserRoleResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetUserRoleForNoteMethod(), responseObserver);
    }
  }

}
