package com.obnevio.microservice.verse.meta;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

/**
 * Holder for one gRPC service: a static MethodDescriptor per RPC, an async client stub and a
 * server base class. Stub and server base look up the same descriptor for a method, so both sides
 * agree on its full name and marshallers.
 */
public final class VerseMetaServiceGrpc {

  /**
   * Each descriptor field is volatile and starts null. It is filled on first use by its matching
   * static getter, such as getBatchChangeMemberMethod(). Volatile lets a thread that reads a
   * non-null value also see a fully built descriptor.
   */
  private static volatile MethodDescriptor<BatchChangeMemberRequest, BatchChangeMemberResponse> getBatchChangeMemberMethod;

  private static volatile MethodDescriptor<CancelCollectionRequest, CancelCollectionResponse> getCancelCollectionMethod;

  private static volatile MethodDescriptor<ChangeMemberRequest, ChangeMemberResponse> getChangeMemberMethod;

  private static volatile MethodDescriptor<ChangeNotePublicStatusRequest, ChangeNotePublicStatusResponse> getChangeNotePublicStatusMethod;

  private static volatile MethodDescriptor<ChangeShareStatusRequest, ChangeShareStatusResponse> getChangeShareStatusMethod;

  private static volatile MethodDescriptor<ChangeSpaceAvatarRequest, ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod;

  private static volatile MethodDescriptor<ChangeSpaceTypeRequest, ChangeSpaceTypeResponse> getChangeSpaceTypeMethod;

  /**
   * Several RPCs answer with the shared Status message instead of a per-call response type.
   * Callers of those methods get Status, not a dedicated response class.
   */
  private static volatile MethodDescriptor<ChangeVerseSpaceNameRequest, Status> getChangeVerseSpaceNameMethod;

  private static volatile MethodDescriptor<CloseInviteLinkRequest, CloseInviteLinkResponse> getCloseInviteLinkMethod;

  private static volatile MethodDescriptor<CollectRequest, CollectResponse> getCollectMethod;

  private static volatile MethodDescriptor<CompleteGuideRequest, CompleteGuideResponse> getCompleteGuideMethod;

  private static volatile MethodDescriptor<CopyFromMaterialRequest, CopyFromMaterialResponse> getCopyFromMaterialMethod;

  private static volatile MethodDescriptor<CopyToMaterialRequest, Status> getCopyToMaterialMethod;

  private static volatile MethodDescriptor<CreateVerseSpaceRequest, VerseSpaceResponse> getCreateVerseSpaceMethod;

  private static volatile MethodDescriptor<DelNoticeTipRequest, DelNoticeTipResponse> getDelNoticeTipMethod;

  private static volatile MethodDescriptor<DelUserImageRequest, DelUserImageResponse> getDelUserImageMethod;

  /**
   * The field and getter are named DeleteMember, but the request and response types are
   * DelMemberRequest and DelMemberResponse. Renaming either side changes the generated names
   * independently.
   */
  private static volatile MethodDescriptor<DelMemberRequest, DelMemberResponse> getDeleteMemberMethod;

  /**
   * The RPC is singular DeleteResource, but it takes DeleteResourcesRequest. Keep both names as
   * they are when wiring calls.
   */
  private static volatile MethodDescriptor<DeleteResourcesRequest, Status> getDeleteResourceMethod;

  private static volatile MethodDescriptor<DeleteVerseSpaceRequest, Status> getDeleteVerseSpaceMethod;

  private static volatile MethodDescriptor<ExpungeVerseSpaceRequest, Status> getExpungeVerseSpaceMethod;

  private static volatile MethodDescriptor<GetAllMembersRequest, GetAllMembersResponse> getGetAllMembersMethod;

  private static volatile MethodDescriptor<GetBackgroundMusicsRequest, GetBackgroundMusicsResponse> getGetBackgroundMusicsMethod;

  private static volatile MethodDescriptor<GetInviteLinkRequest, GetInviteLinkResponse> getGetInviteLinkMethod;

  private static volatile MethodDescriptor<GetInviteStatusRequest, GetInviteStatusResponse> getGetInviteStatusMethod;

  private static volatile MethodDescriptor<GetMembersRequest, GetMembersResponse> getGetMembersMethod;

  private static volatile MethodDescriptor<GetNotePublicStatusRequest, GetNotePublicStatusResponse> getGetNotePublicStatusMethod;

  private static volatile MethodDescriptor<GetRecentContactsRequest, GetRecentContactsResponse> getGetRecentContactsMethod;

  /**
   * The RPC is GetRecommendPictureConfig, but its message types drop the Get prefix. A search by
   * RPC name will not find the request class.
   */
  private static volatile MethodDescriptor<RecommendPictureConfigRequest, RecommendPictureConfigResponse> getGetRecommendPictureConfigMethod;

  private static volatile MethodDescriptor<GetResourcesRequest, GetResourcesResponse> getGetResourcesMethod;

  private static volatile MethodDescriptor<GetRolesRequest, GetRolesResponse> getGetRolesMethod;

  private static volatile MethodDescriptor<GetShareStatusRequest, GetShareStatusResponse> getGetShareStatusMethod;

  private static volatile MethodDescriptor<GetShortUrlRequest, GetShortUrlResponse> getGetShortUrlMethod;

  private static volatile MethodDescriptor<GetUserImagesRequest, GetUserImagesResponse> getGetUserImagesMethod;

  private static volatile MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleMethod;

  /**
   * This uses the same request and response types as getGetUserRoleMethod, but it is a separate
   * descriptor and a separate RPC. Calls through one never reach the other.
   */
  private static volatile MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleForNoteMethod;

  private static volatile MethodDescriptor<GetVerseSpaceRequest, VerseSpaceResponse> getGetVerseSpaceMethod;

  /**
   * The request type is GetVerseSpacesRequest, while the response type is
   * GetMyVerseSpacesResponse.
   */
  private static volatile MethodDescriptor<GetVerseSpacesRequest, GetMyVerseSpacesResponse> getGetVerseSpacesMethod;

  private static volatile MethodDescriptor<HasNoticeTipRequest, HasNoticeTipResponse> getHasNoticeTipMethod;

  private static volatile MethodDescriptor<InviteCooperatorRequest, InviteCooperatorResponse> getInviteCooperatorMethod;

  private static volatile MethodDescriptor<InviteRequest, InviteResponse> getInviteMethod;

  private static volatile MethodDescriptor<IsCompleteGuideRequest, IsCompleteGuideResponse> getIsCompleteGuideMethod;

  /**
   * Async client stub: every call is a unary RPC whose result goes to the given observer.
   */
  public static final class VerseMetaServiceStub extends AbstractStub<VerseMetaServiceStub> {

    /**
     * Returns at once without waiting for the call. The response, or an error, is delivered later
     * on responseObserver. Each call opens a new ClientCall on this stub's channel with its
     * current CallOptions, so deadlines or metadata set through with... copies of the stub apply
     * per stub instance.
     */
    public void batchChangeMember(BatchChangeMemberRequest request,
        StreamObserver<BatchChangeMemberResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getBatchChangeMemberMethod(), getCallOptions()), request, responseObserver);
    }

    public void cancelCollection(CancelCollectionRequest request,
        StreamObserver<CancelCollectionResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCancelCollectionMethod(), getCallOptions()), request, responseObserver);
    }

    public void changeMember(ChangeMemberRequest request,
        StreamObserver<ChangeMemberResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeMemberMethod(), getCallOptions()), request, responseObserver);
    }

    public void changeNotePublicStatus(ChangeNotePublicStatusRequest request,
        StreamObserver<ChangeNotePublicStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeNotePublicStatusMethod(), getCallOptions()), request, responseObserver);
    }

    public void changeShareStatus(ChangeShareStatusRequest request,
        StreamObserver<ChangeShareStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeShareStatusMethod(), getCallOptions()), request, responseObserver);
    }

    public void changeSpaceAvatar(ChangeSpaceAvatarRequest request,
        StreamObserver<ChangeSpaceAvatarResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeSpaceAvatarMethod(), getCallOptions()), request, responseObserver);
    }

    public void changeSpaceType(ChangeSpaceTypeRequest request,
        StreamObserver<ChangeSpaceTypeResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeSpaceTypeMethod(), getCallOptions()), request, responseObserver);
    }

    public void changeVerseSpaceName(ChangeVerseSpaceNameRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeVerseSpaceNameMethod(), getCallOptions()), request, responseObserver);
    }

    public void closeInviteLink(CloseInviteLinkRequest request,
        StreamObserver<CloseInviteLinkResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCloseInviteLinkMethod(), getCallOptions()), request, responseObserver);
    }

    public void collect(CollectRequest request,
        StreamObserver<CollectResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCollectMethod(), getCallOptions()), request, responseObserver);
    }

    public void completeGuide(CompleteGuideRequest request,
        StreamObserver<CompleteGuideResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCompleteGuideMethod(), getCallOptions()), request, responseObserver);
    }

    public void copyFromMaterial(CopyFromMaterialRequest request,
        StreamObserver<CopyFromMaterialResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCopyFromMaterialMethod(), getCallOptions()), request, responseObserver);
    }

    public void copyToMaterial(CopyToMaterialRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCopyToMaterialMethod(), getCallOptions()), request, responseObserver);
    }

    public void createVerseSpace(CreateVerseSpaceRequest request,
        StreamObserver<VerseSpaceResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCreateVerseSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    public void delNoticeTip(DelNoticeTipRequest request,
        StreamObserver<DelNoticeTipResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getDelNoticeTipMethod(), getCallOptions()), request, responseObserver);
    }

    public void delUserImage(DelUserImageRequest request,
        StreamObserver<DelUserImageResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getDelUserImageMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteMember(DelMemberRequest request,
        StreamObserver<DelMemberResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getDeleteMemberMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteResource(DeleteResourcesRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getDeleteResourceMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteVerseSpace(DeleteVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getDeleteVerseSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    public void expungeVerseSpace(ExpungeVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getExpungeVerseSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    public void getAllMembers(GetAllMembersRequest request,
        StreamObserver<GetAllMembersResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetAllMembersMethod(), getCallOptions()), request, responseObserver);
    }

    public void getBackgroundMusics(GetBackgroundMusicsRequest request,
        StreamObserver<GetBackgroundMusicsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetBackgroundMusicsMethod(), getCallOptions()), request, responseObserver);
    }

    public void getInviteLink(GetInviteLinkRequest request,
        StreamObserver<GetInviteLinkResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetInviteLinkMethod(), getCallOptions()), request, responseObserver);
    }

    public void getInviteStatus(GetInviteStatusRequest request,
        StreamObserver<GetInviteStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetInviteStatusMethod(), getCallOptions()), request, responseObserver);
    }

    public void getMembers(GetMembersRequest request,
        StreamObserver<GetMembersResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetMembersMethod(), getCallOptions()), request, responseObserver);
    }

    public void getNotePublicStatus(GetNotePublicStatusRequest request,
        StreamObserver<GetNotePublicStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetNotePublicStatusMethod(), getCallOptions()), request, responseObserver);
    }

    public void getRecentContacts(GetRecentContactsRequest request,
        StreamObserver<GetRecentContactsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetRecentContactsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Same asyncUnaryCall pattern as the other methods, only wrapped across more lines. The
     * descriptor getter carries the Get prefix of the RPC name.
     */
    public void getRecommendPictureConfig(RecommendPictureConfigRequest request,
        StreamObserver<RecommendPictureConfigResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetRecommendPictureConfigMethod(), getCallOptions()), request,
          responseObserver);
    }

    public void getResources(GetResourcesRequest request,
        StreamObserver<GetResourcesResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetResourcesMethod(), getCallOptions()), request, responseObserver);
    }

    public void getRoles(GetRolesRequest request,
        StreamObserver<GetRolesResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetRolesMethod(), getCallOptions()), request, responseObserver);
    }

    public void getShareStatus(GetShareStatusRequest request,
        StreamObserver<GetShareStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetShareStatusMethod(), getCallOptions()), request, responseObserver);
    }

    public void getShortUrl(GetShortUrlRequest request,
        StreamObserver<GetShortUrlResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetShortUrlMethod(), getCallOptions()), request, responseObserver);
    }

    public void getUserImages(GetUserImagesRequest request,
        StreamObserver<GetUserImagesResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetUserImagesMethod(), getCallOptions()), request, responseObserver);
    }

    public void getUserRole(GetUserRoleRequest request,
        StreamObserver<GetUserRoleResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetUserRoleMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Sends the same request type as getUserRole, but over the GetUserRoleForNote descriptor. The
     * server handles it in a different method.
     */
    public void getUserRoleForNote(GetUserRoleRequest request,
        StreamObserver<GetUserRoleResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetUserRoleForNoteMethod(), getCallOptions()), request, responseObserver);
    }

    public void getVerseSpace(GetVerseSpaceRequest request,
        StreamObserver<VerseSpaceResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetVerseSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    public void getVerseSpaces(GetVerseSpacesRequest request,
        StreamObserver<GetMyVerseSpacesResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetVerseSpacesMethod(), getCallOptions()), request, responseObserver);
    }

    public void hasNoticeTip(HasNoticeTipRequest request,
        StreamObserver<HasNoticeTipResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getHasNoticeTipMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * invite and inviteCooperator are separate RPCs with separate request and response types.
     */
    public void invite(InviteRequest request,
        StreamObserver<InviteResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getInviteMethod(), getCallOptions()), request, responseObserver);
    }

    public void inviteCooperator(InviteCooperatorRequest request,
        StreamObserver<InviteCooperatorResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getInviteCooperatorMethod(), getCallOptions()), request, responseObserver);
    }

    public void isCompleteGuide(IsCompleteGuideRequest request,
        StreamObserver<IsCompleteGuideResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getIsCompleteGuideMethod(), getCallOptions()), request, responseObserver);
    }

    public void isNoteMember(IsNoteMemberRequest request,
        StreamObserver<IsNoteMemberResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getIsNoteMemberMethod(), getCallOptions()), request, responseObserver);
    }

    public void listCollection(ListCollectionRequest request,
        StreamObserver<ListCollectionResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getListCollectionMethod(), getCallOptions()), request, responseObserver);
    }

    public void listCoopInvitation(ListCoopInvitationRequest request,
        StreamObserver<ListCoopInvitationResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getListCoopInvitationMethod(), getCallOptions()), request, responseObserver);
    }

    public void listNotice(ListNoticeRequest request,
        StreamObserver<ListNoticeResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getListNoticeMethod(), getCallOptions()), request, responseObserver);
    }

    public void listShared(ListSharedRequest request,
        StreamObserver<ListSharedResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getListSharedMethod(), getCallOptions()), request, responseObserver);
    }

    public void modifyCoopPermission(ModifyCoopPermissionRequest request,
        StreamObserver<ModifyCoopPermissionResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getModifyCoopPermissionMethod(), getCallOptions()), request, responseObserver);
    }

    public void openInviteLink(OpenInviteLinkRequest request,
        StreamObserver<OpenInviteLinkResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getOpenInviteLinkMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * operateAllNotices and operateNotice both return NoticeOperateResponse. A single observer
     * type can serve both calls.
     */
    public void operateAllNotices(OperateAllNoticesRequest request,
        StreamObserver<NoticeOperateResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getOperateAllNoticesMethod(), getCallOptions()), request, responseObserver);
    }

    public void operateNotice(NoticeOperateRequest request,
        StreamObserver<NoticeOperateResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getOperateNoticeMethod(), getCallOptions()), request, responseObserver);
    }

    public void removeCooperator(RemoveCooperatorRequest request,
        StreamObserver<RemoveCooperatorResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getRemoveCooperatorMethod(), getCallOptions()), request, responseObserver);
    }

    public void restoreVerseSpace(RestoreVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getRestoreVerseSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * The RPC is updateShareConfig, but its messages are UpdateShareStatusRequest and
     * UpdateShareStatusResponse.
     */
    public void updateShareConfig(UpdateShareStatusRequest request,
        StreamObserver<UpdateShareStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getUpdateShareConfigMethod(), getCallOptions()), request, responseObserver);
    }

    public void withdraw(WithdrawRequest request,
        StreamObserver<WithdrawResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getWithdrawMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Private, so instances come only from code in this class or from build() when AbstractStub
     * derives a copy with changed options.
     */
    private VerseMetaServiceStub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make the copies returned by its with... methods. Each copy keeps
     * the channel and carries the new CallOptions, and the original stub is left unchanged.
     */
    @Override
    protected VerseMetaServiceStub build(Channel channel, CallOptions callOptions) {
      return new VerseMetaServiceStub(channel, callOptions);
    }
  }

  /**
   * Server side of the service. A concrete service extends this class and overrides the RPCs it
   * supports. Any method left as-is answers the client with an UNIMPLEMENTED status instead of
   * throwing.
   */
  public static abstract class VerseMetaServiceImplBase {

    /**
     * <pre>
     * batch Change role
     * </pre>
     */
    public void batchChangeMember(BatchChangeMemberRequest request,
        StreamObserver<BatchChangeMemberResponse> responseObserver) {
      // Default body for a method that is not overridden. It completes the call with an
      // UNIMPLEMENTED status for this method's descriptor, so the client gets an error rather than
      // a call that never finishes.
      ServerCalls.asyncUnimplementedUnaryCall(VerseMetaServiceGrpc.getBatchChangeMemberMethod(), responseObserver);
    }
  }
}
