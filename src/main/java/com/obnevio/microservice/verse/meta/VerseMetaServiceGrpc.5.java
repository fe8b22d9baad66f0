package com.obnevio.microservice.verse.meta;

// Cached method descriptors for the verse meta service and the future-based client stub that uses them.
// Members used here but declared elsewhere in the class:
//   public static MethodDescriptor<BatchChangeMemberRequest, BatchChangeMemberResponse> getBatchChangeMemberMethod()
//   public static MethodDescriptor<CancelCollectionRequest, CancelCollectionResponse> getCancelCollectionMethod()
//   public static MethodDescriptor<ChangeMemberRequest, ChangeMemberResponse> getChangeMemberMethod()
//   public static MethodDescriptor<ChangeNotePublicStatusRequest, ChangeNotePublicStatusResponse> getChangeNotePublicStatusMethod()
//   public static MethodDescriptor<ChangeShareStatusRequest, ChangeShareStatusResponse> getChangeShareStatusMethod()
//   public static MethodDescriptor<ChangeSpaceAvatarRequest, ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod()
//   public static MethodDescriptor<ChangeSpaceTypeRequest, ChangeSpaceTypeResponse> getChangeSpaceTypeMethod()
//   public static MethodDescriptor<ChangeVerseSpaceNameRequest, Status> getChangeVerseSpaceNameMethod()
//   public static MethodDescriptor<CloseInviteLinkRequest, CloseInviteLinkResponse> getCloseInviteLinkMethod()
//   public static MethodDescriptor<CollectRequest, CollectResponse> getCollectMethod()
//   public static MethodDescriptor<CompleteGuideRequest, CompleteGuideResponse> getCompleteGuideMethod()
//   public static MethodDescriptor<CopyFromMaterialRequest, CopyFromMaterialResponse> getCopyFromMaterialMethod()
//   public static MethodDescriptor<CopyToMaterialRequest, Status> getCopyToMaterialMethod()
//   public static MethodDescriptor<CreateVerseSpaceRequest, VerseSpaceResponse> getCreateVerseSpaceMethod()
//   public static MethodDescriptor<DelNoticeTipRequest, DelNoticeTipResponse> getDelNoticeTipMethod()
//   public static MethodDescriptor<DelUserImageRequest, DelUserImageResponse> getDelUserImageMethod()
//   public static MethodDescriptor<DelMemberRequest, DelMemberResponse> getDeleteMemberMethod()
//   public static MethodDescriptor<DeleteResourcesRequest, Status> getDeleteResourceMethod()
//   public static MethodDescriptor<DeleteVerseSpaceRequest, Status> getDeleteVerseSpaceMethod()
//   public static MethodDescriptor<ExpungeVerseSpaceRequest, Status> getExpungeVerseSpaceMethod()
//   public static MethodDescriptor<GetAllMembersRequest, GetAllMembersResponse> getGetAllMembersMethod()
//   public static MethodDescriptor<GetBackgroundMusicsRequest, GetBackgroundMusicsResponse> getGetBackgroundMusicsMethod()
//   public static MethodDescriptor<GetInviteLinkRequest, GetInviteLinkResponse> getGetInviteLinkMethod()
//   public static MethodDescriptor<GetInviteStatusRequest, GetInviteStatusResponse> getGetInviteStatusMethod()
//   public static MethodDescriptor<GetMembersRequest, GetMembersResponse> getGetMembersMethod()
//   public static MethodDescriptor<GetNotePublicStatusRequest, GetNotePublicStatusResponse> getGetNotePublicStatusMethod()
//   public static MethodDescriptor<GetRecentContactsRequest, GetRecentContactsResponse> getGetRecentContactsMethod()
//   public static MethodDescriptor<RecommendPictureConfigRequest, RecommendPictureConfigResponse> getGetRecommendPictureConfigMethod()
//   public static MethodDescriptor<GetResourcesRequest, GetResourcesResponse> getGetResourcesMethod()
//   public static MethodDescriptor<GetRolesRequest, GetRolesResponse> getGetRolesMethod()
//   public static MethodDescriptor<GetShareStatusRequest, GetShareStatusResponse> getGetShareStatusMethod()
//   public static MethodDescriptor<GetShortUrlRequest, GetShortUrlResponse> getGetShortUrlMethod()
//   public static MethodDescriptor<GetUserImagesRequest, GetUserImagesResponse> getGetUserImagesMethod()
//   public static MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleForNoteMethod()
//   public static MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleMethod()
//   public static MethodDescriptor<GetVerseSpaceRequest, VerseSpaceResponse> getGetVerseSpaceMethod()
//   public static MethodDescriptor<GetVerseSpacesRequest, GetMyVerseSpacesResponse> getGetVerseSpacesMethod()
//   public static MethodDescriptor<HasNoticeTipRequest, HasNoticeTipResponse> getHasNoticeTipMethod()
//   public static MethodDescriptor<InviteCooperatorRequest, InviteCooperatorResponse> getInviteCooperatorMethod()
//   public static MethodDescriptor<InviteRequest, InviteResponse> getInviteMethod()
//   public static MethodDescriptor<IsCompleteGuideRequest, IsCompleteGuideResponse> getIsCompleteGuideMethod()
//   public static MethodDescriptor<IsNoteMemberRequest, IsNoteMemberResponse> getIsNoteMemberMethod()
//   public static MethodDescriptor<ListCollectionRequest, ListCollectionResponse> getListCollectionMethod()
//   public static MethodDescriptor<ListCoopInvitationRequest, ListCoopInvitationResponse> getListCoopInvitationMethod()
//   public static MethodDescriptor<ListNoticeRequest, ListNoticeResponse> getListNoticeMethod()
//   public static MethodDescriptor<ListSharedRequest, ListSharedResponse> getListSharedMethod()
//   public static MethodDescriptor<ModifyCoopPermissionRequest, ModifyCoopPermissionResponse> getModifyCoopPermissionMethod()
//   public static MethodDescriptor<OpenInviteLinkRequest, OpenInviteLinkResponse> getOpenInviteLinkMethod()
//   public static MethodDescriptor<OperateAllNoticesRequest, NoticeOperateResponse> getOperateAllNoticesMethod()
//   public static MethodDescriptor<NoticeOperateRequest, NoticeOperateResponse> getOperateNoticeMethod()
//   public static MethodDescriptor<RemoveCooperatorRequest, RemoveCooperatorResponse> getRemoveCooperatorMethod()
//   by name only: getRestoreVerseSpaceMethod, getUpdateShareConfigMethod, getWithdrawMethod
public final class VerseMetaServiceGrpc {

  // Cached method descriptors.
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.BatchChangeMemberRequest,
          com.obnevio.microservice.verse.meta.BatchChangeMemberResponse> getBatchChangeMemberMethod;

  /**
   * Volatile makes a descriptor stored by one thread fully visible to any other thread that reads
   * the field afterwards. Without it a reader could see a reference to a descriptor whose fields
   * are not yet set. The same holds for every cached descriptor field below.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CancelCollectionRequest,
          com.obnevio.microservice.verse.meta.CancelCollectionResponse> getCancelCollectionMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeMemberRequest,
          com.obnevio.microservice.verse.meta.ChangeMemberResponse> getChangeMemberMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest,
          com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse> getChangeNotePublicStatusMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeShareStatusRequest,
          com.obnevio.microservice.verse.meta.ChangeShareStatusResponse> getChangeShareStatusMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest,
          com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest,
          com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse> getChangeSpaceTypeMethod;

  /**
   * Several methods reply with the shared Status message, like this one. Matching types do not
   * make these methods interchangeable, since each descriptor names its own remote method.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest,
          com.obnevio.microservice.verse.meta.Status> getChangeVerseSpaceNameMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CloseInviteLinkRequest,
          com.obnevio.microservice.verse.meta.CloseInviteLinkResponse> getCloseInviteLinkMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CollectRequest,
          com.obnevio.microservice.verse.meta.CollectResponse> getCollectMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CompleteGuideRequest,
          com.obnevio.microservice.verse.meta.CompleteGuideResponse> getCompleteGuideMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CopyFromMaterialRequest,
          com.obnevio.microservice.verse.meta.CopyFromMaterialResponse> getCopyFromMaterialMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CopyToMaterialRequest,
          com.obnevio.microservice.verse.meta.Status> getCopyToMaterialMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest,
          com.obnevio.microservice.verse.meta.VerseSpaceResponse> getCreateVerseSpaceMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelNoticeTipRequest,
          com.obnevio.microservice.verse.meta.DelNoticeTipResponse> getDelNoticeTipMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelUserImageRequest,
          com.obnevio.microservice.verse.meta.DelUserImageResponse> getDelUserImageMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelMemberRequest,
          com.obnevio.microservice.verse.meta.DelMemberResponse> getDeleteMemberMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DeleteResourcesRequest,
          com.obnevio.microservice.verse.meta.Status> getDeleteResourceMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest,
          com.obnevio.microservice.verse.meta.Status> getDeleteVerseSpaceMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest,
          com.obnevio.microservice.verse.meta.Status> getExpungeVerseSpaceMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetAllMembersRequest,
          com.obnevio.microservice.verse.meta.GetAllMembersResponse> getGetAllMembersMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest,
          com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse> getGetBackgroundMusicsMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetInviteLinkRequest,
          com.obnevio.microservice.verse.meta.GetInviteLinkResponse> getGetInviteLinkMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetInviteStatusRequest,
          com.obnevio.microservice.verse.meta.GetInviteStatusResponse> getGetInviteStatusMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetMembersRequest,
          com.obnevio.microservice.verse.meta.GetMembersResponse> getGetMembersMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetNotePublicStatusRequest,
          com.obnevio.microservice.verse.meta.GetNotePublicStatusResponse> getGetNotePublicStatusMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetRecentContactsRequest,
          com.obnevio.microservice.verse.meta.GetRecentContactsResponse> getGetRecentContactsMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.RecommendPictureConfigRequest,
          com.obnevio.microservice.verse.meta.RecommendPictureConfigResponse> getGetRecommendPictureConfigMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetResourcesRequest,
          com.obnevio.microservice.verse.meta.GetResourcesResponse> getGetResourcesMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetRolesRequest,
          com.obnevio.microservice.verse.meta.GetRolesResponse> getGetRolesMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetShareStatusRequest,
          com.obnevio.microservice.verse.meta.GetShareStatusResponse> getGetShareStatusMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetShortUrlRequest,
          com.obnevio.microservice.verse.meta.GetShortUrlResponse> getGetShortUrlMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetUserImagesRequest,
          com.obnevio.microservice.verse.meta.GetUserImagesResponse> getGetUserImagesMethod;

  /**
   * Has the same request and response types as the field for getUserRole, but it is a separate
   * descriptor. The compiler cannot catch a mix-up between the two, and a mix-up sends the call to
   * the other remote method.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetUserRoleRequest,
          com.obnevio.microservice.verse.meta.GetUserRoleResponse> getGetUserRoleForNoteMethod;

  /**
   * Shares its message types with the note variant above, so keep each stub method paired with its
   * own getter.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetUserRoleRequest,
          com.obnevio.microservice.verse.meta.GetUserRoleResponse> getGetUserRoleMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetVerseSpaceRequest,
          com.obnevio.microservice.verse.meta.VerseSpaceResponse> getGetVerseSpaceMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetVerseSpacesRequest,
          com.obnevio.microservice.verse.meta.GetMyVerseSpacesResponse> getGetVerseSpacesMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.HasNoticeTipRequest,
          com.obnevio.microservice.verse.meta.HasNoticeTipResponse> getHasNoticeTipMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.InviteCooperatorRequest,
          com.obnevio.microservice.verse.meta.InviteCooperatorResponse> getInviteCooperatorMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.InviteRequest,
          com.obnevio.microservice.verse.meta.InviteResponse> getInviteMethod;

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.IsCompleteGuideRequest,
          com.obnevio.microservice.verse.meta.IsCompleteGuideResponse> getIsCompleteGuideMethod;

  /**
   * Future-based client stub. Each method starts one unary call right away and returns a
   * ListenableFuture that completes with the single response or fails with the call's error
   * status. Calls never block the caller, so the result has to be read from the future or through
   * a listener. Every call is built from this stub's own channel and call options, so deadlines or
   * other options take effect only on a stub made with them, not on the one it was derived from.
   */
  public static final class VerseMetaServiceFutureStub extends io.grpc.stub.c<VerseMetaServiceFutureStub> {


    /**
     * The request goes out when this method is called, not when the future is read. Cancelling the
     * returned future cancels the call.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.BatchChangeMemberResponse> batchChangeMember(
            com.obnevio.microservice.verse.meta.BatchChangeMemberRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getBatchChangeMemberMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.CancelCollectionResponse> cancelCollection(
            com.obnevio.microservice.verse.meta.CancelCollectionRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCancelCollectionMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ChangeMemberResponse> changeMember(
            com.obnevio.microservice.verse.meta.ChangeMemberRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeMemberMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse> changeNotePublicStatus(
            com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeNotePublicStatusMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ChangeShareStatusResponse> changeShareStatus(
            com.obnevio.microservice.verse.meta.ChangeShareStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeShareStatusMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse> changeSpaceAvatar(
            com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeSpaceAvatarMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse> changeSpaceType(
            com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeSpaceTypeMethod(), getCallOptions()), request);
    }

    /**
     * Returns the shared Status message, not a response type of its own. Callers read the outcome
     * from that message.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> changeVerseSpaceName(
            com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeVerseSpaceNameMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.CloseInviteLinkResponse> closeInviteLink(
            com.obnevio.microservice.verse.meta.CloseInviteLinkRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCloseInviteLinkMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.CollectResponse> collect(
            com.obnevio.microservice.verse.meta.CollectRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCollectMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.CompleteGuideResponse> completeGuide(
            com.obnevio.microservice.verse.meta.CompleteGuideRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCompleteGuideMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.CopyFromMaterialResponse> copyFromMaterial(
            com.obnevio.microservice.verse.meta.CopyFromMaterialRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCopyFromMaterialMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> copyToMaterial(
            com.obnevio.microservice.verse.meta.CopyToMaterialRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCopyToMaterialMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.VerseSpaceResponse> createVerseSpace(
            com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateVerseSpaceMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.DelNoticeTipResponse> delNoticeTip(
            com.obnevio.microservice.verse.meta.DelNoticeTipRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDelNoticeTipMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.DelUserImageResponse> delUserImage(
            com.obnevio.microservice.verse.meta.DelUserImageRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDelUserImageMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.DelMemberResponse> deleteMember(
            com.obnevio.microservice.verse.meta.DelMemberRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteMemberMethod(), getCallOptions()), request);
    }

    /**
     * The request type is plural (DeleteResourcesRequest) while the method name is singular. Use
     * the names as they are, because they must match the descriptor.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> deleteResource(
            com.obnevio.microservice.verse.meta.DeleteResourcesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteResourceMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> deleteVerseSpace(
            com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteVerseSpaceMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> expungeVerseSpace(
            com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getExpungeVerseSpaceMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetAllMembersResponse> getAllMembers(
            com.obnevio.microservice.verse.meta.GetAllMembersRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetAllMembersMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse> getBackgroundMusics(
            com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetBackgroundMusicsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetInviteLinkResponse> getInviteLink(
            com.obnevio.microservice.verse.meta.GetInviteLinkRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetInviteLinkMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetInviteStatusResponse> getInviteStatus(
            com.obnevio.microservice.verse.meta.GetInviteStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetInviteStatusMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetMembersResponse> getMembers(
            com.obnevio.microservice.verse.meta.GetMembersRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetMembersMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetNotePublicStatusResponse> getNotePublicStatus(
            com.obnevio.microservice.verse.meta.GetNotePublicStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetNotePublicStatusMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetRecentContactsResponse> getRecentContacts(
            com.obnevio.microservice.verse.meta.GetRecentContactsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetRecentContactsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.RecommendPictureConfigResponse> getRecommendPictureConfig(
            com.obnevio.microservice.verse.meta.RecommendPictureConfigRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetRecommendPictureConfigMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetResourcesResponse> getResources(
            com.obnevio.microservice.verse.meta.GetResourcesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetResourcesMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetRolesResponse> getRoles(
            com.obnevio.microservice.verse.meta.GetRolesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetRolesMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetShareStatusResponse> getShareStatus(
            com.obnevio.microservice.verse.meta.GetShareStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetShareStatusMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetShortUrlResponse> getShortUrl(
            com.obnevio.microservice.verse.meta.GetShortUrlRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetShortUrlMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetUserImagesResponse> getUserImages(
            com.obnevio.microservice.verse.meta.GetUserImagesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetUserImagesMethod(), getCallOptions()), request);
    }

    /**
     * Uses the same request type as getUserRoleForNote. Only the descriptor getter decides which
     * remote method gets the request.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetUserRoleResponse> getUserRole(
            com.obnevio.microservice.verse.meta.GetUserRoleRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetUserRoleMethod(), getCallOptions()), request);
    }

    /**
     * Must call getGetUserRoleForNoteMethod. Calling the getUserRole getter here would still
     * compile and would quietly call the other method.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetUserRoleResponse> getUserRoleForNote(
            com.obnevio.microservice.verse.meta.GetUserRoleRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetUserRoleForNoteMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.VerseSpaceResponse> getVerseSpace(
            com.obnevio.microservice.verse.meta.GetVerseSpaceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetVerseSpaceMethod(), getCallOptions()), request);
    }

    /**
     * The response type is GetMyVerseSpacesResponse, which does not follow the request's name. The
     * descriptor getter has to declare the same pair of types.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetMyVerseSpacesResponse> getVerseSpaces(
            com.obnevio.microservice.verse.meta.GetVerseSpacesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetVerseSpacesMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.HasNoticeTipResponse> hasNoticeTip(
            com.obnevio.microservice.verse.meta.HasNoticeTipRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getHasNoticeTipMethod(), getCallOptions()), request);
    }

    /**
     * Separate from inviteCooperator, with its own request and response types and its own
     * descriptor.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.InviteResponse> invite(
            com.obnevio.microservice.verse.meta.InviteRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getInviteMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.InviteCooperatorResponse> inviteCooperator(
            com.obnevio.microservice.verse.meta.InviteCooperatorRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getInviteCooperatorMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.IsCompleteGuideResponse> isCompleteGuide(
            com.obnevio.microservice.verse.meta.IsCompleteGuideRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getIsCompleteGuideMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.IsNoteMemberResponse> isNoteMember(
            com.obnevio.microservice.verse.meta.IsNoteMemberRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getIsNoteMemberMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ListCollectionResponse> listCollection(
            com.obnevio.microservice.verse.meta.ListCollectionRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListCollectionMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ListCoopInvitationResponse> listCoopInvitation(
            com.obnevio.microservice.verse.meta.ListCoopInvitationRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListCoopInvitationMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ListNoticeResponse> listNotice(
            com.obnevio.microservice.verse.meta.ListNoticeRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListNoticeMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ListSharedResponse> listShared(
            com.obnevio.microservice.verse.meta.ListSharedRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListSharedMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ModifyCoopPermissionResponse> modifyCoopPermission(
            com.obnevio.microservice.verse.meta.ModifyCoopPermissionRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getModifyCoopPermissionMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.OpenInviteLinkResponse> openInviteLink(
            com.obnevio.microservice.verse.meta.OpenInviteLinkRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getOpenInviteLinkMethod(), getCallOptions()), request);
    }

    /**
     * Gives the same response type as operateNotice but takes its own request type, and it is a
     * separate remote method.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.NoticeOperateResponse> operateAllNotices(
            com.obnevio.microservice.verse.meta.OperateAllNoticesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getOperateAllNoticesMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.NoticeOperateResponse> operateNotice(
            com.obnevio.microservice.verse.meta.NoticeOperateRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getOperateNoticeMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.RemoveCooperatorResponse> removeCooperator(
            com.obnevio.microservice.verse.meta.RemoveCooperatorRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getRemoveCooperatorMethod(), getCallOptions()), request);
    }

    /**
     * Replies with the shared Status message, like the other space deletion and rename calls.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> restoreVerseSpace(
            com.obnevio.microservice.verse.meta.RestoreVerseSpaceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getRestoreVerseSpaceMethod(), getCallOptions()), request);
    }

    /**
     * Named updateShareConfig but uses the UpdateShareStatus message types. Keep these pairings as
     * they are, because they have to match the descriptor getter's generic types.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.UpdateShareStatusResponse> updateShareConfig(
            com.obnevio.microservice.verse.meta.UpdateShareStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUpdateShareConfigMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.WithdrawResponse> withdraw(
            com.obnevio.microservice.verse.meta.WithdrawRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getWithdrawMethod(), getCallOptions()), request);
    }

    /**
     * Private, so instances can only be made inside this class. The constructor just hands channel
     * and options to the superclass, which getChannel and getCallOptions read back.
     */
    private VerseMetaServiceFutureStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a new stub with the given channel and options and leaves this one untouched. Code
     * holding the old stub keeps its old options, so an instance can be shared between threads
     * while derived copies change options.
     */
    @Override
    protected VerseMetaServiceFutureStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new VerseMetaServiceFutureStub(channel, callOptions);
    }

  }

}
