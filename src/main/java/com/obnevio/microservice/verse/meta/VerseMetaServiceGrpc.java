/*
 * Client and server wiring for the gRPC service "verse.meta.VerseMetaService", whose 54 calls are
 * all unary and exchange protobuf messages. Each call has a MethodDescriptor that is built once,
 * cached and returned by a static getter; the descriptor fixes the call's wire path and its
 * request and response marshallers. The blocking, future and async stub classes send requests over
 * a Channel through those getters. On the server side, a subclass of VerseMetaServiceImplBase is
 * exposed through bindService, which pairs every descriptor with a MethodHandlers carrying a
 * numeric id; MethodHandlers.invoke switches on that id to reach the matching overridable method.
 * Every descriptor cache, and the service descriptor built from them, uses double-checked locking
 * on the VerseMetaServiceGrpc class monitor, so the first call to any getter may come from any
 * thread.
 */
package com.obnevio.microservice.verse.meta;
import com.google.protobuf.Descriptors;
import io.grpc.MethodDescriptor;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.ProtoUtils;
import static io.grpc.MethodDescriptor.generateFullMethodName;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.ServerServiceDefinition;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Static holder for the descriptors, stub factories and server base class of one service; the
 * private constructor further down stops instances from being created, so everything is reached
 * statically or through the nested types.
 */
public final class VerseMetaServiceGrpc {

  /**
   * Schema supplier attached to each method descriptor. It reuses the file and service lookup
   * inherited from VerseMetaServiceBaseDescriptorSupplier and narrows that lookup to a single
   * method by its proto name.
   */
  private static final class VerseMetaServiceMethodDescriptorSupplier
      extends VerseMetaServiceBaseDescriptorSupplier {
    /**
     * Proto method name, matched case-sensitively against the service definition. For the verse
     * space deletion call it is "DeleteVerseSpace" with a capital D, unlike the lower-camel names
     * every other getter passes.
     */
    private final String methodName;

    /**
     * Stores only the name; no protobuf descriptor is resolved at construction, so creating a
     * supplier for every method costs nothing until the schema is asked for.
     */
    VerseMetaServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    /**
     * Resolves on every call through the file descriptor and then the service descriptor.
     * Protobuf's findMethodByName returns null when the name is absent, so a misspelled name shows
     * up only when the schema is requested, not when the gRPC descriptor is built.
     */
    public Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Dispatch ids read by MethodHandlers.invoke. Each value must equal the literal index passed for
   * the same method in bindService and must be unique in the range 0 to 53. Otherwise a request
   * would be cast to the wrong message type or would reach the AssertionError default. The
   * constants are listed alphabetically, while the ids follow the order in which methods are added
   * to the service descriptor.
   */
  private static final int METHODID_BATCH_CHANGE_MEMBER = 15;
  private static final int METHODID_CANCEL_COLLECTION = 28;
  private static final int METHODID_CHANGE_MEMBER = 14;
  private static final int METHODID_CHANGE_NOTE_PUBLIC_STATUS = 41;
  private static final int METHODID_CHANGE_SHARE_STATUS = 38;
  private static final int METHODID_CHANGE_SPACE_AVATAR = 9;
  private static final int METHODID_CHANGE_SPACE_TYPE = 8;
  private static final int METHODID_CHANGE_VERSE_SPACE_NAME = 5;
  private static final int METHODID_CLOSE_INVITE_LINK = 22;
  private static final int METHODID_COLLECT = 27;
  private static final int METHODID_COMPLETE_GUIDE = 25;
  private static final int METHODID_COPY_FROM_MATERIAL = 2;
  private static final int METHODID_COPY_TO_MATERIAL = 3;
  private static final int METHODID_CREATE_VERSE_SPACE = 4;
  private static final int METHODID_DELETE_MEMBER = 16;
  /**
   * Id 0 is the first method added in both bindService and getServiceDescriptor; the ids then rise
   * by one in that shared order up to 53.
   */
  private static final int METHODID_DELETE_RESOURCE = 0;
  private static final int METHODID_DELETE_VERSE_SPACE = 10;
  private static final int METHODID_DEL_NOTICE_TIP = 34;
  private static final int METHODID_DEL_USER_IMAGE = 47;
  private static final int METHODID_EXPUNGE_VERSE_SPACE = 12;
  private static final int METHODID_GET_ALL_MEMBERS = 18;
  private static final int METHODID_GET_BACKGROUND_MUSICS = 31;
  private static final int METHODID_GET_INVITE_LINK = 23;
  private static final int METHODID_GET_INVITE_STATUS = 24;
  private static final int METHODID_GET_MEMBERS = 17;
  private static final int METHODID_GET_NOTE_PUBLIC_STATUS = 42;
  private static final int METHODID_GET_RECENT_CONTACTS = 43;
  private static final int METHODID_GET_RECOMMEND_PICTURE_CONFIG = 30;
  private static final int METHODID_GET_RESOURCES = 1;
  private static final int METHODID_GET_ROLES = 13;
  private static final int METHODID_GET_SHARE_STATUS = 39;
  private static final int METHODID_GET_SHORT_URL = 48;
  private static final int METHODID_GET_USER_IMAGES = 46;
  private static final int METHODID_GET_USER_ROLE = 36;
  private static final int METHODID_GET_USER_ROLE_FOR_NOTE = 45;
  private static final int METHODID_GET_VERSE_SPACE = 7;
  private static final int METHODID_GET_VERSE_SPACES = 6;
  private static final int METHODID_HAS_NOTICE_TIP = 33;
  private static final int METHODID_INVITE = 20;
  /**
   * The four cooperator calls (invite, list invitations, remove, modify permission) hold the last
   * ids, 50 to 53, in that registration order.
   */
  private static final int METHODID_INVITE_COOPERATOR = 50;
  private static final int METHODID_IS_COMPLETE_GUIDE = 26;
  private static final int METHODID_IS_NOTE_MEMBER = 44;
  private static final int METHODID_LIST_COLLECTION = 29;
  private static final int METHODID_LIST_COOP_INVITATION = 51;
  private static final int METHODID_LIST_NOTICE = 32;
  private static final int METHODID_LIST_SHARED = 37;
  private static final int METHODID_MODIFY_COOP_PERMISSION = 53;
  private static final int METHODID_OPEN_INVITE_LINK = 21;
  private static final int METHODID_OPERATE_ALL_NOTICES = 49;
  private static final int METHODID_OPERATE_NOTICE = 35;
  private static final int METHODID_REMOVE_COOPERATOR = 52;
  private static final int METHODID_RESTORE_VERSE_SPACE = 11;
  private static final int METHODID_UPDATE_SHARE_CONFIG = 40;
  private static final int METHODID_WITHDRAW = 19;

  /**
   * Fully qualified service name and prefix of every wire path:
   * generateFullMethodName(SERVICE_NAME, "collect") gives "verse.meta.VerseMetaService/collect".
   * Many getters pass this same string as a literal instead of the constant, so the literal and
   * the constant must be kept identical.
   */
  public static final java.lang.String SERVICE_NAME = "verse.meta.VerseMetaService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile MethodDescriptor<BatchChangeMemberRequest, BatchChangeMemberResponse> getBatchChangeMemberMethod;
  /**
   * Each field below caches one built descriptor, and null means not built yet. volatile
   * guarantees that once a getter publishes a fully built descriptor, every thread that reads the
   * field sees the finished object.
   */
  private static volatile MethodDescriptor<CancelCollectionRequest, CancelCollectionResponse> getCancelCollectionMethod;
  private static volatile MethodDescriptor<ChangeMemberRequest, ChangeMemberResponse> getChangeMemberMethod;
  private static volatile MethodDescriptor<ChangeNotePublicStatusRequest, ChangeNotePublicStatusResponse> getChangeNotePublicStatusMethod;
  private static volatile MethodDescriptor<ChangeShareStatusRequest, ChangeShareStatusResponse> getChangeShareStatusMethod;
  private static volatile MethodDescriptor<ChangeSpaceAvatarRequest, ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod;
  private static volatile MethodDescriptor<ChangeSpaceTypeRequest, ChangeSpaceTypeResponse> getChangeSpaceTypeMethod;
  /**
   * The response type Status is this package's own protobuf message, not io.grpc.Status, because
   * the file imports no gRPC Status class. Rename, copy-to-material, resource deletion and the
   * delete, expunge and restore space calls all reply with it.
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
   * The field follows the call name deleteMember, while its message types are DelMemberRequest and
   * DelMemberResponse.
   */
  private static volatile MethodDescriptor<DelMemberRequest, DelMemberResponse> getDeleteMemberMethod;
  /**
   * deleteResource takes the plural DeleteResourcesRequest message and answers with the package
   * Status message.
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
   * getRecommendPictureConfig uses RecommendPictureConfigRequest and
   * RecommendPictureConfigResponse, types without the Get prefix that the call name carries.
   */
  private static volatile MethodDescriptor<RecommendPictureConfigRequest, RecommendPictureConfigResponse> getGetRecommendPictureConfigMethod;
  private static volatile MethodDescriptor<GetResourcesRequest, GetResourcesResponse> getGetResourcesMethod;
  private static volatile MethodDescriptor<GetRolesRequest, GetRolesResponse> getGetRolesMethod;
  private static volatile MethodDescriptor<GetShareStatusRequest, GetShareStatusResponse> getGetShareStatusMethod;
  private static volatile MethodDescriptor<GetShortUrlRequest, GetShortUrlResponse> getGetShortUrlMethod;
  private static volatile MethodDescriptor<GetUserImagesRequest, GetUserImagesResponse> getGetUserImagesMethod;
  /**
   * getUserRoleForNote and getUserRole share GetUserRoleRequest and GetUserRoleResponse. Only
   * their wire paths and their dispatch ids (45 and 36) tell them apart.
   */
  private static volatile MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleForNoteMethod;
  private static volatile MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleMethod;
  private static volatile MethodDescriptor<GetVerseSpaceRequest, VerseSpaceResponse> getGetVerseSpaceMethod;
  /**
   * getVerseSpaces answers with GetMyVerseSpacesResponse, while getVerseSpace and createVerseSpace
   * both answer with VerseSpaceResponse.
   */
  private static volatile MethodDescriptor<GetVerseSpacesRequest, GetMyVerseSpacesResponse> getGetVerseSpacesMethod;
  private static volatile MethodDescriptor<HasNoticeTipRequest, HasNoticeTipResponse> getHasNoticeTipMethod;
  private static volatile MethodDescriptor<InviteCooperatorRequest, InviteCooperatorResponse> getInviteCooperatorMethod;
  private static volatile MethodDescriptor<InviteRequest, InviteResponse> getInviteMethod;
  private static volatile MethodDescriptor<IsCompleteGuideRequest, IsCompleteGuideResponse> getIsCompleteGuideMethod;
  private static volatile MethodDescriptor<IsNoteMemberRequest, IsNoteMemberResponse> getIsNoteMemberMethod;
  private static volatile MethodDescriptor<ListCollectionRequest, ListCollectionResponse> getListCollectionMethod;
  private static volatile MethodDescriptor<ListCoopInvitationRequest, ListCoopInvitationResponse> getListCoopInvitationMethod;
  private static volatile MethodDescriptor<ListNoticeRequest, ListNoticeResponse> getListNoticeMethod;
  private static volatile MethodDescriptor<ListSharedRequest, ListSharedResponse> getListSharedMethod;
  private static volatile MethodDescriptor<ModifyCoopPermissionRequest, ModifyCoopPermissionResponse> getModifyCoopPermissionMethod;
  private static volatile MethodDescriptor<OpenInviteLinkRequest, OpenInviteLinkResponse> getOpenInviteLinkMethod;
  /**
   * operateAllNotices and operateNotice both reply with NoticeOperateResponse but take different
   * request messages.
   */
  private static volatile MethodDescriptor<OperateAllNoticesRequest, NoticeOperateResponse> getOperateAllNoticesMethod;
  private static volatile MethodDescriptor<NoticeOperateRequest, NoticeOperateResponse> getOperateNoticeMethod;
  private static volatile MethodDescriptor<RemoveCooperatorRequest, RemoveCooperatorResponse> getRemoveCooperatorMethod;
  private static volatile MethodDescriptor<RestoreVerseSpaceRequest, Status> getRestoreVerseSpaceMethod;
  /**
   * updateShareConfig is typed with UpdateShareStatusRequest and UpdateShareStatusResponse; there
   * is no separate share-config message.
   */
  private static volatile MethodDescriptor<UpdateShareStatusRequest, UpdateShareStatusResponse> getUpdateShareConfigMethod;
  private static volatile MethodDescriptor<WithdrawRequest, WithdrawResponse> getWithdrawMethod;
  /**
   * Cached ServiceDescriptor that groups all 54 method descriptors. getServiceDescriptor builds it
   * once, under the same class lock the method getters use.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Returns the descriptor for "verse.meta.VerseMetaService/batchChangeMember", building it on
   * first use and returning the same instance afterwards. The stubs, bindService (id 15) and the
   * service descriptor all obtain it here, so client and server share one object per method.
   */
  public static MethodDescriptor<com.obnevio.microservice.verse.meta.BatchChangeMemberRequest,
      com.obnevio.microservice.verse.meta.BatchChangeMemberResponse> getBatchChangeMemberMethod() {
    // Local copy, so the volatile field is read once on the fast path and the value returned is
    // exactly the one that was tested against null.
    MethodDescriptor<com.obnevio.microservice.verse.meta.BatchChangeMemberRequest, com.obnevio.microservice.verse.meta.BatchChangeMemberResponse> getBatchChangeMemberMethod;
    // First check, without the lock: once the descriptor exists, every later call returns from
    // here without synchronizing.
    if ((getBatchChangeMemberMethod = VerseMetaServiceGrpc.getBatchChangeMemberMethod) == null) {
      // Locks on the class object, the same monitor used by every other getter and by
      // getServiceDescriptor, so two threads racing on first use cannot both build.
      synchronized (VerseMetaServiceGrpc.class) {
        // Second check, inside the lock. A thread that waited for the lock may find that another
        // thread has already stored the descriptor; it then returns that one instead of building a
        // duplicate.
        if ((getBatchChangeMemberMethod = VerseMetaServiceGrpc.getBatchChangeMemberMethod) == null) {
          // The builder is typed by the request and response messages; the explicit type witness
          // pins both generic parameters.
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.BatchChangeMemberRequest, com.obnevio.microservice.verse.meta.BatchChangeMemberResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.BatchChangeMemberRequest, com.obnevio.microservice.verse.meta.BatchChangeMemberResponse>newBuilder();
          // UNARY means one request message in and one response message out. The server side
          // matches this by wrapping its handler with ServerCalls.asyncUnaryCall.
          builder.setType(MethodDescriptor.MethodType.UNARY);
          // The wire path becomes "verse.meta.VerseMetaService/batchChangeMember"; server routing
          // compares this string exactly, including case.
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "batchChangeMember"));
          // Marks the method to be sampled by gRPC's local tracing.
          builder.setSampledToLocalTracing(true);
          // The request marshaller is built from the default instance; its parser decodes incoming
          // bytes into a BatchChangeMemberRequest.
          builder.setRequestMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.BatchChangeMemberRequest.getDefaultInstance()));
          // The response marshaller is keyed on BatchChangeMemberResponse's default instance in
          // the same way.
          builder.setResponseMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.BatchChangeMemberResponse.getDefaultInstance()));
          // Attaches the proto schema for this method; it is resolved later, by the name given
          // here.
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("batchChangeMember"));
          // Writes the volatile field only after build() has returned, so no thread can see a
          // partially built descriptor. The local is assigned as well, so this call returns the
          // new value.
          VerseMetaServiceGrpc.getBatchChangeMemberMethod = getBatchChangeMemberMethod = builder.build();
        }
      }
    }
    // Non-null on every path: the descriptor was either read from the cache or built just above.
    return getBatchChangeMemberMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/cancelCollection", from CancelCollectionRequest to
   * CancelCollectionResponse, with dispatch id 28. It follows the same build-once pattern as the
   * batchChangeMember getter, under the shared class lock.
   */
  public static MethodDescriptor<com.obnevio.microservice.verse.meta.CancelCollectionRequest,
      com.obnevio.microservice.verse.meta.CancelCollectionResponse> getCancelCollectionMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.CancelCollectionRequest, com.obnevio.microservice.verse.meta.CancelCollectionResponse> getCancelCollectionMethod;
    if ((getCancelCollectionMethod = VerseMetaServiceGrpc.getCancelCollectionMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getCancelCollectionMethod = VerseMetaServiceGrpc.getCancelCollectionMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.CancelCollectionRequest, com.obnevio.microservice.verse.meta.CancelCollectionResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.CancelCollectionRequest, com.obnevio.microservice.verse.meta.CancelCollectionResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          // The method name passed here must match both the proto declaration and the supplier
          // name a few lines below; both read "cancelCollection".
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "cancelCollection"));
          builder.setSampledToLocalTracing(true);
          builder.setRequestMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.CancelCollectionRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.CancelCollectionResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("cancelCollection"));
          VerseMetaServiceGrpc.getCancelCollectionMethod = getCancelCollectionMethod = builder.build();
        }
      }
    }
    return getCancelCollectionMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/changeMember" (ChangeMemberRequest to
   * ChangeMemberResponse), dispatch id 14, cached in the volatile field after the first build.
   */
  public static MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeMemberRequest,
      com.obnevio.microservice.verse.meta.ChangeMemberResponse> getChangeMemberMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeMemberRequest, com.obnevio.microservice.verse.meta.ChangeMemberResponse> getChangeMemberMethod;
    if ((getChangeMemberMethod = VerseMetaServiceGrpc.getChangeMemberMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeMemberMethod = VerseMetaServiceGrpc.getChangeMemberMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.ChangeMemberRequest, com.obnevio.microservice.verse.meta.ChangeMemberResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeMemberRequest, com.obnevio.microservice.verse.meta.ChangeMemberResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "changeMember"));
          builder.setSampledToLocalTracing(true);
          builder.setRequestMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.ChangeMemberRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.ChangeMemberResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeMember"));
          VerseMetaServiceGrpc.getChangeMemberMethod = getChangeMemberMethod = builder.build();
        }
      }
    }
    return getChangeMemberMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/changeNotePublicStatus"
   * (ChangeNotePublicStatusRequest to ChangeNotePublicStatusResponse), dispatch id 41; it is built
   * lazily and then reused by stubs and server alike.
   */
  public static MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest,
      com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse> getChangeNotePublicStatusMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest, com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse> getChangeNotePublicStatusMethod;
    if ((getChangeNotePublicStatusMethod = VerseMetaServiceGrpc.getChangeNotePublicStatusMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeNotePublicStatusMethod = VerseMetaServiceGrpc.getChangeNotePublicStatusMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest, com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest, com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "changeNotePublicStatus"));
          builder.setSampledToLocalTracing(true);
          builder.setRequestMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeNotePublicStatus"));
          VerseMetaServiceGrpc.getChangeNotePublicStatusMethod = getChangeNotePublicStatusMethod = builder.build();
        }
      }
    }
    return getChangeNotePublicStatusMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/changeShareStatus" (ChangeShareStatusRequest to
   * ChangeShareStatusResponse), dispatch id 38. It is distinct from updateShareConfig, which uses
   * the UpdateShareStatus message types.
   */
  public static MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeShareStatusRequest,
      com.obnevio.microservice.verse.meta.ChangeShareStatusResponse> getChangeShareStatusMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeShareStatusRequest, com.obnevio.microservice.verse.meta.ChangeShareStatusResponse> getChangeShareStatusMethod;
    if ((getChangeShareStatusMethod = VerseMetaServiceGrpc.getChangeShareStatusMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeShareStatusMethod = VerseMetaServiceGrpc.getChangeShareStatusMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.ChangeShareStatusRequest, com.obnevio.microservice.verse.meta.ChangeShareStatusResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeShareStatusRequest, com.obnevio.microservice.verse.meta.ChangeShareStatusResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "changeShareStatus"));
          builder.setSampledToLocalTracing(true);
          builder.setRequestMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.ChangeShareStatusRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.ChangeShareStatusResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeShareStatus"));
          VerseMetaServiceGrpc.getChangeShareStatusMethod = getChangeShareStatusMethod = builder.build();
        }
      }
    }
    return getChangeShareStatusMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/changeSpaceAvatar" (ChangeSpaceAvatarRequest to
   * ChangeSpaceAvatarResponse), dispatch id 9, with the same double-checked caching.
   */
  public static MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest,
      com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest, com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod;
    if ((getChangeSpaceAvatarMethod = VerseMetaServiceGrpc.getChangeSpaceAvatarMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeSpaceAvatarMethod = VerseMetaServiceGrpc.getChangeSpaceAvatarMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest, com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest, com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "changeSpaceAvatar"));
          builder.setSampledToLocalTracing(true);
          builder.setRequestMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeSpaceAvatar"));
          VerseMetaServiceGrpc.getChangeSpaceAvatarMethod = getChangeSpaceAvatarMethod = builder.build();
        }
      }
    }
    return getChangeSpaceAvatarMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/changeSpaceType" (ChangeSpaceTypeRequest to
   * ChangeSpaceTypeResponse), dispatch id 8.
   */
  public static MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest,
      com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse> getChangeSpaceTypeMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest, com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse> getChangeSpaceTypeMethod;
    if ((getChangeSpaceTypeMethod = VerseMetaServiceGrpc.getChangeSpaceTypeMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeSpaceTypeMethod = VerseMetaServiceGrpc.getChangeSpaceTypeMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest, com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest, com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "changeSpaceType"));
          builder.setSampledToLocalTracing(true);
          builder.setRequestMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoUtils.marshaller(
              com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeSpaceType"));
          VerseMetaServiceGrpc.getChangeSpaceTypeMethod = getChangeSpaceTypeMethod = builder.build();
        }
      }
    }
    return getChangeSpaceTypeMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/changeVerseSpaceName", which answers with the
   * package Status message rather than a dedicated response type; dispatch id 5.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest,
      com.obnevio.microservice.verse.meta.Status> getChangeVerseSpaceNameMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest, com.obnevio.microservice.verse.meta.Status> getChangeVerseSpaceNameMethod;
    if ((getChangeVerseSpaceNameMethod = VerseMetaServiceGrpc.getChangeVerseSpaceNameMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeVerseSpaceNameMethod = VerseMetaServiceGrpc.getChangeVerseSpaceNameMethod) == null) {
          // Builds and publishes in one chained expression. Assignment evaluates right to left, so
          // the volatile field receives the descriptor only after build() has returned it.
          VerseMetaServiceGrpc.getChangeVerseSpaceNameMethod = getChangeVerseSpaceNameMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest, com.obnevio.microservice.verse.meta.Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "changeVerseSpaceName"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.Status.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeVerseSpaceName"))
              .build();
        }
      }
    }
    // Returns the cached or newly built descriptor; never null after the locked section.
    return getChangeVerseSpaceNameMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/closeInviteLink" (CloseInviteLinkRequest to
   * CloseInviteLinkResponse), dispatch id 22. This getter writes the service name as a literal
   * string equal to SERVICE_NAME.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CloseInviteLinkRequest,
      com.obnevio.microservice.verse.meta.CloseInviteLinkResponse> getCloseInviteLinkMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CloseInviteLinkRequest, com.obnevio.microservice.verse.meta.CloseInviteLinkResponse> getCloseInviteLinkMethod;
    if ((getCloseInviteLinkMethod = VerseMetaServiceGrpc.getCloseInviteLinkMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getCloseInviteLinkMethod = VerseMetaServiceGrpc.getCloseInviteLinkMethod) == null) {
          VerseMetaServiceGrpc.getCloseInviteLinkMethod = getCloseInviteLinkMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.CloseInviteLinkRequest, com.obnevio.microservice.verse.meta.CloseInviteLinkResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "closeInviteLink"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.CloseInviteLinkRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.CloseInviteLinkResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("closeInviteLink"))
              .build();
        }
      }
    }
    return getCloseInviteLinkMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/collect" (CollectRequest to CollectResponse),
   * dispatch id 27. Its counterparts cancelCollection and listCollection hold ids 28 and 29.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CollectRequest,
      com.obnevio.microservice.verse.meta.CollectResponse> getCollectMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CollectRequest, com.obnevio.microservice.verse.meta.CollectResponse> getCollectMethod;
    if ((getCollectMethod = VerseMetaServiceGrpc.getCollectMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getCollectMethod = VerseMetaServiceGrpc.getCollectMethod) == null) {
          VerseMetaServiceGrpc.getCollectMethod = getCollectMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.CollectRequest, com.obnevio.microservice.verse.meta.CollectResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "collect"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.CollectRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.CollectResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("collect"))
              .build();
        }
      }
    }
    return getCollectMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/completeGuide" (CompleteGuideRequest to
   * CompleteGuideResponse), dispatch id 25; isCompleteGuide, with id 26, is its query counterpart.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CompleteGuideRequest,
      com.obnevio.microservice.verse.meta.CompleteGuideResponse> getCompleteGuideMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CompleteGuideRequest, com.obnevio.microservice.verse.meta.CompleteGuideResponse> getCompleteGuideMethod;
    if ((getCompleteGuideMethod = VerseMetaServiceGrpc.getCompleteGuideMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getCompleteGuideMethod = VerseMetaServiceGrpc.getCompleteGuideMethod) == null) {
          VerseMetaServiceGrpc.getCompleteGuideMethod = getCompleteGuideMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.CompleteGuideRequest, com.obnevio.microservice.verse.meta.CompleteGuideResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "completeGuide"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.CompleteGuideRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.CompleteGuideResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("completeGuide"))
              .build();
        }
      }
    }
    return getCompleteGuideMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/copyFromMaterial" (CopyFromMaterialRequest to
   * CopyFromMaterialResponse), dispatch id 2.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CopyFromMaterialRequest,
      com.obnevio.microservice.verse.meta.CopyFromMaterialResponse> getCopyFromMaterialMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CopyFromMaterialRequest, com.obnevio.microservice.verse.meta.CopyFromMaterialResponse> getCopyFromMaterialMethod;
    if ((getCopyFromMaterialMethod = VerseMetaServiceGrpc.getCopyFromMaterialMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getCopyFromMaterialMethod = VerseMetaServiceGrpc.getCopyFromMaterialMethod) == null) {
          VerseMetaServiceGrpc.getCopyFromMaterialMethod = getCopyFromMaterialMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.CopyFromMaterialRequest, com.obnevio.microservice.verse.meta.CopyFromMaterialResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "copyFromMaterial"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.CopyFromMaterialRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.CopyFromMaterialResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("copyFromMaterial"))
              .build();
        }
      }
    }
    return getCopyFromMaterialMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/copyToMaterial", which answers with the package
   * Status message, unlike copyFromMaterial, which has its own response type; dispatch id 3.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CopyToMaterialRequest,
      com.obnevio.microservice.verse.meta.Status> getCopyToMaterialMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CopyToMaterialRequest, com.obnevio.microservice.verse.meta.Status> getCopyToMaterialMethod;
    if ((getCopyToMaterialMethod = VerseMetaServiceGrpc.getCopyToMaterialMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getCopyToMaterialMethod = VerseMetaServiceGrpc.getCopyToMaterialMethod) == null) {
          VerseMetaServiceGrpc.getCopyToMaterialMethod = getCopyToMaterialMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.CopyToMaterialRequest, com.obnevio.microservice.verse.meta.Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "copyToMaterial"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.CopyToMaterialRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.Status.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("copyToMaterial"))
              .build();
        }
      }
    }
    return getCopyToMaterialMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/createVerseSpace" (CreateVerseSpaceRequest to
   * VerseSpaceResponse), dispatch id 4. It shares its response type with getVerseSpace.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest,
      com.obnevio.microservice.verse.meta.VerseSpaceResponse> getCreateVerseSpaceMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest, com.obnevio.microservice.verse.meta.VerseSpaceResponse> getCreateVerseSpaceMethod;
    if ((getCreateVerseSpaceMethod = VerseMetaServiceGrpc.getCreateVerseSpaceMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getCreateVerseSpaceMethod = VerseMetaServiceGrpc.getCreateVerseSpaceMethod) == null) {
          VerseMetaServiceGrpc.getCreateVerseSpaceMethod = getCreateVerseSpaceMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest, com.obnevio.microservice.verse.meta.VerseSpaceResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "createVerseSpace"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.VerseSpaceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("createVerseSpace"))
              .build();
        }
      }
    }
    return getCreateVerseSpaceMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/delNoticeTip" (DelNoticeTipRequest to
   * DelNoticeTipResponse), dispatch id 34, next to hasNoticeTip at 33.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelNoticeTipRequest,
      com.obnevio.microservice.verse.meta.DelNoticeTipResponse> getDelNoticeTipMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelNoticeTipRequest, com.obnevio.microservice.verse.meta.DelNoticeTipResponse> getDelNoticeTipMethod;
    if ((getDelNoticeTipMethod = VerseMetaServiceGrpc.getDelNoticeTipMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getDelNoticeTipMethod = VerseMetaServiceGrpc.getDelNoticeTipMethod) == null) {
          VerseMetaServiceGrpc.getDelNoticeTipMethod = getDelNoticeTipMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.DelNoticeTipRequest, com.obnevio.microservice.verse.meta.DelNoticeTipResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "delNoticeTip"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.DelNoticeTipRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.DelNoticeTipResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("delNoticeTip"))
              .build();
        }
      }
    }
    return getDelNoticeTipMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/delUserImage" (DelUserImageRequest to
   * DelUserImageResponse), dispatch id 47, paired with getUserImages at 46.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelUserImageRequest,
      com.obnevio.microservice.verse.meta.DelUserImageResponse> getDelUserImageMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelUserImageRequest, com.obnevio.microservice.verse.meta.DelUserImageResponse> getDelUserImageMethod;
    if ((getDelUserImageMethod = VerseMetaServiceGrpc.getDelUserImageMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getDelUserImageMethod = VerseMetaServiceGrpc.getDelUserImageMethod) == null) {
          VerseMetaServiceGrpc.getDelUserImageMethod = getDelUserImageMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.DelUserImageRequest, com.obnevio.microservice.verse.meta.DelUserImageResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "delUserImage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.DelUserImageRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.DelUserImageResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("delUserImage"))
              .build();
        }
      }
    }
    return getDelUserImageMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/deleteMember"; its messages are the shorter-named
   * DelMemberRequest and DelMemberResponse. Dispatch id 16.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelMemberRequest,
      com.obnevio.microservice.verse.meta.DelMemberResponse> getDeleteMemberMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelMemberRequest, com.obnevio.microservice.verse.meta.DelMemberResponse> getDeleteMemberMethod;
    if ((getDeleteMemberMethod = VerseMetaServiceGrpc.getDeleteMemberMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getDeleteMemberMethod = VerseMetaServiceGrpc.getDeleteMemberMethod) == null) {
          VerseMetaServiceGrpc.getDeleteMemberMethod = getDeleteMemberMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.DelMemberRequest, com.obnevio.microservice.verse.meta.DelMemberResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "deleteMember"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.DelMemberRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.DelMemberResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("deleteMember"))
              .build();
        }
      }
    }
    return getDeleteMemberMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/deleteResource" (DeleteResourcesRequest to the
   * package Status message). It holds dispatch id 0, the first method registered.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DeleteResourcesRequest,
      com.obnevio.microservice.verse.meta.Status> getDeleteResourceMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DeleteResourcesRequest, com.obnevio.microservice.verse.meta.Status> getDeleteResourceMethod;
    if ((getDeleteResourceMethod = VerseMetaServiceGrpc.getDeleteResourceMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getDeleteResourceMethod = VerseMetaServiceGrpc.getDeleteResourceMethod) == null) {
          VerseMetaServiceGrpc.getDeleteResourceMethod = getDeleteResourceMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.DeleteResourcesRequest, com.obnevio.microservice.verse.meta.Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "deleteResource"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.DeleteResourcesRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.Status.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("deleteResource"))
              .build();
        }
      }
    }
    return getDeleteResourceMethod;
  }

  /**
   * Descriptor for the verse space deletion call (DeleteVerseSpaceRequest to the package Status
   * message), dispatch id 10.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest,
      com.obnevio.microservice.verse.meta.Status> getDeleteVerseSpaceMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest, com.obnevio.microservice.verse.meta.Status> getDeleteVerseSpaceMethod;
    if ((getDeleteVerseSpaceMethod = VerseMetaServiceGrpc.getDeleteVerseSpaceMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getDeleteVerseSpaceMethod = VerseMetaServiceGrpc.getDeleteVerseSpaceMethod) == null) {
          // Both the wire path and the schema lookup here use "DeleteVerseSpace" with a capital D,
          // giving "verse.meta.VerseMetaService/DeleteVerseSpace". A peer sending the lower-case
          // path would not match this method, because routing compares paths exactly.
          VerseMetaServiceGrpc.getDeleteVerseSpaceMethod = getDeleteVerseSpaceMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest, com.obnevio.microservice.verse.meta.Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "DeleteVerseSpace"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.Status.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("DeleteVerseSpace"))
              .build();
        }
      }
    }
    return getDeleteVerseSpaceMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/expungeVerseSpace" (ExpungeVerseSpaceRequest to
   * the package Status message), dispatch id 12, registered after restoreVerseSpace at 11.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest,
      com.obnevio.microservice.verse.meta.Status> getExpungeVerseSpaceMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest, com.obnevio.microservice.verse.meta.Status> getExpungeVerseSpaceMethod;
    if ((getExpungeVerseSpaceMethod = VerseMetaServiceGrpc.getExpungeVerseSpaceMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getExpungeVerseSpaceMethod = VerseMetaServiceGrpc.getExpungeVerseSpaceMethod) == null) {
          VerseMetaServiceGrpc.getExpungeVerseSpaceMethod = getExpungeVerseSpaceMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest, com.obnevio.microservice.verse.meta.Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "expungeVerseSpace"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.Status.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("expungeVerseSpace"))
              .build();
        }
      }
    }
    return getExpungeVerseSpaceMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getAllMembers" (GetAllMembersRequest to
   * GetAllMembersResponse), dispatch id 18. It is a separate call from getMembers at 17, with its
   * own message types.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetAllMembersRequest,
      com.obnevio.microservice.verse.meta.GetAllMembersResponse> getGetAllMembersMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetAllMembersRequest, com.obnevio.microservice.verse.meta.GetAllMembersResponse> getGetAllMembersMethod;
    if ((getGetAllMembersMethod = VerseMetaServiceGrpc.getGetAllMembersMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetAllMembersMethod = VerseMetaServiceGrpc.getGetAllMembersMethod) == null) {
          VerseMetaServiceGrpc.getGetAllMembersMethod = getGetAllMembersMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.GetAllMembersRequest, com.obnevio.microservice.verse.meta.GetAllMembersResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "getAllMembers"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.GetAllMembersRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.GetAllMembersResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getAllMembers"))
              .build();
        }
      }
    }
    return getGetAllMembersMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getBackgroundMusics" (GetBackgroundMusicsRequest
   * to GetBackgroundMusicsResponse), dispatch id 31.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest,
      com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse> getGetBackgroundMusicsMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest, com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse> getGetBackgroundMusicsMethod;
    if ((getGetBackgroundMusicsMethod = VerseMetaServiceGrpc.getGetBackgroundMusicsMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetBackgroundMusicsMethod = VerseMetaServiceGrpc.getGetBackgroundMusicsMethod) == null) {
          VerseMetaServiceGrpc.getGetBackgroundMusicsMethod = getGetBackgroundMusicsMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest, com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "getBackgroundMusics"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getBackgroundMusics"))
              .build();
        }
      }
    }
    return getGetBackgroundMusicsMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getInviteLink" (GetInviteLinkRequest to
   * GetInviteLinkResponse), dispatch id 23. It refers to the message classes by simple name, since
   * they live in this same package.
   */
  public static MethodDescriptor<GetInviteLinkRequest,
      GetInviteLinkResponse> getGetInviteLinkMethod() {
    MethodDescriptor<GetInviteLinkRequest, GetInviteLinkResponse> getGetInviteLinkMethod;
    if ((getGetInviteLinkMethod = VerseMetaServiceGrpc.getGetInviteLinkMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetInviteLinkMethod = VerseMetaServiceGrpc.getGetInviteLinkMethod) == null) {
          VerseMetaServiceGrpc.getGetInviteLinkMethod = getGetInviteLinkMethod = 
              MethodDescriptor.<GetInviteLinkRequest, GetInviteLinkResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getInviteLink"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetInviteLinkRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetInviteLinkResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getInviteLink"))
              .build();
        }
      }
    }
    return getGetInviteLinkMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getInviteStatus" (GetInviteStatusRequest to
   * GetInviteStatusResponse), dispatch id 24.
   */
  public static MethodDescriptor<GetInviteStatusRequest,
      GetInviteStatusResponse> getGetInviteStatusMethod() {
    MethodDescriptor<GetInviteStatusRequest, GetInviteStatusResponse> getGetInviteStatusMethod;
    if ((getGetInviteStatusMethod = VerseMetaServiceGrpc.getGetInviteStatusMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetInviteStatusMethod = VerseMetaServiceGrpc.getGetInviteStatusMethod) == null) {
          VerseMetaServiceGrpc.getGetInviteStatusMethod = getGetInviteStatusMethod = 
              MethodDescriptor.<GetInviteStatusRequest, GetInviteStatusResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getInviteStatus"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetInviteStatusRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetInviteStatusResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getInviteStatus"))
              .build();
        }
      }
    }
    return getGetInviteStatusMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getMembers" (GetMembersRequest to
   * GetMembersResponse), dispatch id 17.
   */
  public static MethodDescriptor<GetMembersRequest,
      GetMembersResponse> getGetMembersMethod() {
    MethodDescriptor<GetMembersRequest, GetMembersResponse> getGetMembersMethod;
    if ((getGetMembersMethod = VerseMetaServiceGrpc.getGetMembersMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetMembersMethod = VerseMetaServiceGrpc.getGetMembersMethod) == null) {
          VerseMetaServiceGrpc.getGetMembersMethod = getGetMembersMethod = 
              MethodDescriptor.<GetMembersRequest, GetMembersResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getMembers"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetMembersRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetMembersResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getMembers"))
              .build();
        }
      }
    }
    return getGetMembersMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getNotePublicStatus" (GetNotePublicStatusRequest
   * to GetNotePublicStatusResponse), dispatch id 42, the read side of changeNotePublicStatus at
   * 41.
   */
  public static MethodDescriptor<GetNotePublicStatusRequest,
      GetNotePublicStatusResponse> getGetNotePublicStatusMethod() {
    MethodDescriptor<GetNotePublicStatusRequest, GetNotePublicStatusResponse> getGetNotePublicStatusMethod;
    if ((getGetNotePublicStatusMethod = VerseMetaServiceGrpc.getGetNotePublicStatusMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetNotePublicStatusMethod = VerseMetaServiceGrpc.getGetNotePublicStatusMethod) == null) {
          VerseMetaServiceGrpc.getGetNotePublicStatusMethod = getGetNotePublicStatusMethod = 
              MethodDescriptor.<GetNotePublicStatusRequest, GetNotePublicStatusResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getNotePublicStatus"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetNotePublicStatusRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetNotePublicStatusResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getNotePublicStatus"))
              .build();
        }
      }
    }
    return getGetNotePublicStatusMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getRecentContacts" (GetRecentContactsRequest to
   * GetRecentContactsResponse), dispatch id 43.
   */
  public static MethodDescriptor<GetRecentContactsRequest,
      GetRecentContactsResponse> getGetRecentContactsMethod() {
    MethodDescriptor<GetRecentContactsRequest, GetRecentContactsResponse> getGetRecentContactsMethod;
    if ((getGetRecentContactsMethod = VerseMetaServiceGrpc.getGetRecentContactsMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetRecentContactsMethod = VerseMetaServiceGrpc.getGetRecentContactsMethod) == null) {
          VerseMetaServiceGrpc.getGetRecentContactsMethod = getGetRecentContactsMethod = 
              MethodDescriptor.<GetRecentContactsRequest, GetRecentContactsResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getRecentContacts"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetRecentContactsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetRecentContactsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getRecentContacts"))
              .build();
        }
      }
    }
    return getGetRecentContactsMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getRecommendPictureConfig"; the wire name keeps
   * the Get prefix while the message types drop it. Dispatch id 30.
   */
  public static MethodDescriptor<RecommendPictureConfigRequest,
      RecommendPictureConfigResponse> getGetRecommendPictureConfigMethod() {
    MethodDescriptor<RecommendPictureConfigRequest, RecommendPictureConfigResponse> getGetRecommendPictureConfigMethod;
    if ((getGetRecommendPictureConfigMethod = VerseMetaServiceGrpc.getGetRecommendPictureConfigMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetRecommendPictureConfigMethod = VerseMetaServiceGrpc.getGetRecommendPictureConfigMethod) == null) {
          VerseMetaServiceGrpc.getGetRecommendPictureConfigMethod = getGetRecommendPictureConfigMethod = 
              MethodDescriptor.<RecommendPictureConfigRequest, RecommendPictureConfigResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getRecommendPictureConfig"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  RecommendPictureConfigRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  RecommendPictureConfigResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getRecommendPictureConfig"))
              .build();
        }
      }
    }
    return getGetRecommendPictureConfigMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getResources" (GetResourcesRequest to
   * GetResourcesResponse), dispatch id 1.
   */
  public static MethodDescriptor<GetResourcesRequest,
      GetResourcesResponse> getGetResourcesMethod() {
    MethodDescriptor<GetResourcesRequest, GetResourcesResponse> getGetResourcesMethod;
    if ((getGetResourcesMethod = VerseMetaServiceGrpc.getGetResourcesMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetResourcesMethod = VerseMetaServiceGrpc.getGetResourcesMethod) == null) {
          VerseMetaServiceGrpc.getGetResourcesMethod = getGetResourcesMethod = 
              MethodDescriptor.<GetResourcesRequest, GetResourcesResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getResources"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetResourcesRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetResourcesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getResources"))
              .build();
        }
      }
    }
    return getGetResourcesMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getRoles" (GetRolesRequest to GetRolesResponse),
   * dispatch id 13.
   */
  public static MethodDescriptor<GetRolesRequest,
      GetRolesResponse> getGetRolesMethod() {
    MethodDescriptor<GetRolesRequest, GetRolesResponse> getGetRolesMethod;
    if ((getGetRolesMethod = VerseMetaServiceGrpc.getGetRolesMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetRolesMethod = VerseMetaServiceGrpc.getGetRolesMethod) == null) {
          VerseMetaServiceGrpc.getGetRolesMethod = getGetRolesMethod = 
              MethodDescriptor.<GetRolesRequest, GetRolesResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getRoles"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetRolesRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetRolesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getRoles"))
              .build();
        }
      }
    }
    return getGetRolesMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getShareStatus" (GetShareStatusRequest to
   * GetShareStatusResponse), dispatch id 39.
   */
  public static MethodDescriptor<GetShareStatusRequest,
      GetShareStatusResponse> getGetShareStatusMethod() {
    MethodDescriptor<GetShareStatusRequest, GetShareStatusResponse> getGetShareStatusMethod;
    if ((getGetShareStatusMethod = VerseMetaServiceGrpc.getGetShareStatusMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetShareStatusMethod = VerseMetaServiceGrpc.getGetShareStatusMethod) == null) {
          VerseMetaServiceGrpc.getGetShareStatusMethod = getGetShareStatusMethod = 
              MethodDescriptor.<GetShareStatusRequest, GetShareStatusResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getShareStatus"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetShareStatusRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetShareStatusResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getShareStatus"))
              .build();
        }
      }
    }
    return getGetShareStatusMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getShortUrl" (GetShortUrlRequest to
   * GetShortUrlResponse), dispatch id 48.
   */
  public static MethodDescriptor<GetShortUrlRequest,
      GetShortUrlResponse> getGetShortUrlMethod() {
    MethodDescriptor<GetShortUrlRequest, GetShortUrlResponse> getGetShortUrlMethod;
    if ((getGetShortUrlMethod = VerseMetaServiceGrpc.getGetShortUrlMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetShortUrlMethod = VerseMetaServiceGrpc.getGetShortUrlMethod) == null) {
          VerseMetaServiceGrpc.getGetShortUrlMethod = getGetShortUrlMethod = 
              MethodDescriptor.<GetShortUrlRequest, GetShortUrlResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getShortUrl"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetShortUrlRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetShortUrlResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getShortUrl"))
              .build();
        }
      }
    }
    return getGetShortUrlMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getUserImages" (GetUserImagesRequest to
   * GetUserImagesResponse), dispatch id 46.
   */
  public static MethodDescriptor<GetUserImagesRequest,
      GetUserImagesResponse> getGetUserImagesMethod() {
    MethodDescriptor<GetUserImagesRequest, GetUserImagesResponse> getGetUserImagesMethod;
    if ((getGetUserImagesMethod = VerseMetaServiceGrpc.getGetUserImagesMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetUserImagesMethod = VerseMetaServiceGrpc.getGetUserImagesMethod) == null) {
          VerseMetaServiceGrpc.getGetUserImagesMethod = getGetUserImagesMethod = 
              MethodDescriptor.<GetUserImagesRequest, GetUserImagesResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getUserImages"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetUserImagesRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetUserImagesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getUserImages"))
              .build();
        }
      }
    }
    return getGetUserImagesMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getUserRoleForNote". It uses the same message
   * types as getUserRole, so its marshallers are interchangeable with that call's; only the path
   * differs. Dispatch id 45.
   */
  public static MethodDescriptor<GetUserRoleRequest,
      GetUserRoleResponse> getGetUserRoleForNoteMethod() {
    MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleForNoteMethod;
    if ((getGetUserRoleForNoteMethod = VerseMetaServiceGrpc.getGetUserRoleForNoteMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetUserRoleForNoteMethod = VerseMetaServiceGrpc.getGetUserRoleForNoteMethod) == null) {
          VerseMetaServiceGrpc.getGetUserRoleForNoteMethod = getGetUserRoleForNoteMethod = 
              MethodDescriptor.<GetUserRoleRequest, GetUserRoleResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getUserRoleForNote"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetUserRoleRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetUserRoleResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getUserRoleForNote"))
              .build();
        }
      }
    }
    return getGetUserRoleForNoteMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getUserRole" (GetUserRoleRequest to
   * GetUserRoleResponse), dispatch id 36.
   */
  public static MethodDescriptor<GetUserRoleRequest,
      GetUserRoleResponse> getGetUserRoleMethod() {
    MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleMethod;
    if ((getGetUserRoleMethod = VerseMetaServiceGrpc.getGetUserRoleMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetUserRoleMethod = VerseMetaServiceGrpc.getGetUserRoleMethod) == null) {
          VerseMetaServiceGrpc.getGetUserRoleMethod = getGetUserRoleMethod = 
              MethodDescriptor.<GetUserRoleRequest, GetUserRoleResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getUserRole"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetUserRoleRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetUserRoleResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getUserRole"))
              .build();
        }
      }
    }
    return getGetUserRoleMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getVerseSpace" (GetVerseSpaceRequest to
   * VerseSpaceResponse), dispatch id 7.
   */
  public static MethodDescriptor<GetVerseSpaceRequest,
      VerseSpaceResponse> getGetVerseSpaceMethod() {
    MethodDescriptor<GetVerseSpaceRequest, VerseSpaceResponse> getGetVerseSpaceMethod;
    if ((getGetVerseSpaceMethod = VerseMetaServiceGrpc.getGetVerseSpaceMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetVerseSpaceMethod = VerseMetaServiceGrpc.getGetVerseSpaceMethod) == null) {
          VerseMetaServiceGrpc.getGetVerseSpaceMethod = getGetVerseSpaceMethod = 
              MethodDescriptor.<GetVerseSpaceRequest, VerseSpaceResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getVerseSpace"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetVerseSpaceRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  VerseSpaceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getVerseSpace"))
              .build();
        }
      }
    }
    return getGetVerseSpaceMethod;
  }

  /**
   * Descriptor for "verse.meta.VerseMetaService/getVerseSpaces" (GetVerseSpacesRequest to
   * GetMyVerseSpacesResponse), dispatch id 6.
   */
  public static MethodDescriptor<GetVerseSpacesRequest,
      GetMyVerseSpacesResponse> getGetVerseSpacesMethod() {
    MethodDescriptor<GetVerseSpacesRequest, GetMyVerseSpacesResponse> getGetVerseSpacesMethod;
    if ((getGetVerseSpacesMethod = VerseMetaServiceGrpc.getGetVerseSpacesMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetVerseSpacesMethod = VerseMetaServiceGrpc.getGetVerseSpacesMethod) == null) {
          VerseMetaServiceGrpc.getGetVerseSpacesMethod = getGetVerseSpacesMethod = 
              MethodDescriptor.<GetVerseSpacesRequest, GetMyVerseSpacesResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getVerseSpaces"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetVerseSpacesRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetMyVerseSpacesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getVerseSpaces"))
              .build();
        }
      }
    }
    return getGetVerseSpacesMethod;
  }

    /**
     * Descriptor for "verse.meta.VerseMetaService/hasNoticeTip" (HasNoticeTipRequest to
     * HasNoticeTipResponse), dispatch id 33. The statements are spelled out one by one, but the
     * locking scheme is the same as in the getters above.
     */
    public static MethodDescriptor<HasNoticeTipRequest, HasNoticeTipResponse> getHasNoticeTipMethod() {
        // Reads the volatile field once into a local; the fast path returns this value when it is
        // already set.
        MethodDescriptor<HasNoticeTipRequest, HasNoticeTipResponse> getHasNoticeTipMethod = VerseMetaServiceGrpc.getHasNoticeTipMethod;
        if (getHasNoticeTipMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                // Re-reads the field after taking the class lock, because another thread may have
                // finished the build while this one was waiting.
                getHasNoticeTipMethod = VerseMetaServiceGrpc.getHasNoticeTipMethod;
                if (getHasNoticeTipMethod == null) {
                    // The generic arguments are inferred from the declared builder type, so no
                    // explicit type witness is needed.
                    MethodDescriptor.Builder<HasNoticeTipRequest, HasNoticeTipResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "hasNoticeTip"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(HasNoticeTipRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(HasNoticeTipResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("hasNoticeTip"));
                    // Builds into the local first; the shared field is written only on the next
                    // line, after the object is complete.
                    getHasNoticeTipMethod = newBuilder.build();
                    // Publishes through the volatile write; later callers take the fast path.
                    VerseMetaServiceGrpc.getHasNoticeTipMethod = getHasNoticeTipMethod;
                }
            }
        }
        return getHasNoticeTipMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/inviteCooperator" (InviteCooperatorRequest to
     * InviteCooperatorResponse), dispatch id 50.
     */
    public static MethodDescriptor<InviteCooperatorRequest, InviteCooperatorResponse> getInviteCooperatorMethod() {
        MethodDescriptor<InviteCooperatorRequest, InviteCooperatorResponse> getInviteCooperatorMethod = VerseMetaServiceGrpc.getInviteCooperatorMethod;
        if (getInviteCooperatorMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getInviteCooperatorMethod = VerseMetaServiceGrpc.getInviteCooperatorMethod;
                if (getInviteCooperatorMethod == null) {
                    MethodDescriptor.Builder<InviteCooperatorRequest, InviteCooperatorResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    // The service name appears as a literal equal to SERVICE_NAME, so the path is
                    // "verse.meta.VerseMetaService/inviteCooperator".
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "inviteCooperator"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(InviteCooperatorRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(InviteCooperatorResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("inviteCooperator"));
                    getInviteCooperatorMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getInviteCooperatorMethod = getInviteCooperatorMethod;
                }
            }
        }
        return getInviteCooperatorMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/invite" (InviteRequest to InviteResponse),
     * dispatch id 20, a separate call from inviteCooperator.
     */
    public static MethodDescriptor<InviteRequest, InviteResponse> getInviteMethod() {
        MethodDescriptor<InviteRequest, InviteResponse> getInviteMethod = VerseMetaServiceGrpc.getInviteMethod;
        if (getInviteMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getInviteMethod = VerseMetaServiceGrpc.getInviteMethod;
                if (getInviteMethod == null) {
                    MethodDescriptor.Builder<InviteRequest, InviteResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "invite"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(InviteRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(InviteResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("invite"));
                    getInviteMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getInviteMethod = getInviteMethod;
                }
            }
        }
        return getInviteMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/isCompleteGuide" (IsCompleteGuideRequest to
     * IsCompleteGuideResponse), dispatch id 26.
     */
    public static MethodDescriptor<IsCompleteGuideRequest, IsCompleteGuideResponse> getIsCompleteGuideMethod() {
        MethodDescriptor<IsCompleteGuideRequest, IsCompleteGuideResponse> getIsCompleteGuideMethod = VerseMetaServiceGrpc.getIsCompleteGuideMethod;
        if (getIsCompleteGuideMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getIsCompleteGuideMethod = VerseMetaServiceGrpc.getIsCompleteGuideMethod;
                if (getIsCompleteGuideMethod == null) {
                    MethodDescriptor.Builder<IsCompleteGuideRequest, IsCompleteGuideResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "isCompleteGuide"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(IsCompleteGuideRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(IsCompleteGuideResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("isCompleteGuide"));
                    getIsCompleteGuideMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getIsCompleteGuideMethod = getIsCompleteGuideMethod;
                }
            }
        }
        return getIsCompleteGuideMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/isNoteMember" (IsNoteMemberRequest to
     * IsNoteMemberResponse), dispatch id 44.
     */
    public static MethodDescriptor<IsNoteMemberRequest, IsNoteMemberResponse> getIsNoteMemberMethod() {
        MethodDescriptor<IsNoteMemberRequest, IsNoteMemberResponse> getIsNoteMemberMethod = VerseMetaServiceGrpc.getIsNoteMemberMethod;
        if (getIsNoteMemberMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getIsNoteMemberMethod = VerseMetaServiceGrpc.getIsNoteMemberMethod;
                if (getIsNoteMemberMethod == null) {
                    MethodDescriptor.Builder<IsNoteMemberRequest, IsNoteMemberResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "isNoteMember"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(IsNoteMemberRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(IsNoteMemberResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("isNoteMember"));
                    getIsNoteMemberMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getIsNoteMemberMethod = getIsNoteMemberMethod;
                }
            }
        }
        return getIsNoteMemberMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/listCollection" (ListCollectionRequest to
     * ListCollectionResponse), dispatch id 29.
     */
    public static MethodDescriptor<ListCollectionRequest, ListCollectionResponse> getListCollectionMethod() {
        MethodDescriptor<ListCollectionRequest, ListCollectionResponse> getListCollectionMethod = VerseMetaServiceGrpc.getListCollectionMethod;
        if (getListCollectionMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getListCollectionMethod = VerseMetaServiceGrpc.getListCollectionMethod;
                if (getListCollectionMethod == null) {
                    MethodDescriptor.Builder<ListCollectionRequest, ListCollectionResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "listCollection"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(ListCollectionRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(ListCollectionResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("listCollection"));
                    getListCollectionMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getListCollectionMethod = getListCollectionMethod;
                }
            }
        }
        return getListCollectionMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/listCoopInvitation" (ListCoopInvitationRequest
     * to ListCoopInvitationResponse), dispatch id 51.
     */
    public static MethodDescriptor<ListCoopInvitationRequest, ListCoopInvitationResponse> getListCoopInvitationMethod() {
        MethodDescriptor<ListCoopInvitationRequest, ListCoopInvitationResponse> getListCoopInvitationMethod = VerseMetaServiceGrpc.getListCoopInvitationMethod;
        if (getListCoopInvitationMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getListCoopInvitationMethod = VerseMetaServiceGrpc.getListCoopInvitationMethod;
                if (getListCoopInvitationMethod == null) {
                    MethodDescriptor.Builder<ListCoopInvitationRequest, ListCoopInvitationResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "listCoopInvitation"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(ListCoopInvitationRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(ListCoopInvitationResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("listCoopInvitation"));
                    getListCoopInvitationMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getListCoopInvitationMethod = getListCoopInvitationMethod;
                }
            }
        }
        return getListCoopInvitationMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/listNotice" (ListNoticeRequest to
     * ListNoticeResponse), dispatch id 32.
     */
    public static MethodDescriptor<ListNoticeRequest, ListNoticeResponse> getListNoticeMethod() {
        MethodDescriptor<ListNoticeRequest, ListNoticeResponse> getListNoticeMethod = VerseMetaServiceGrpc.getListNoticeMethod;
        if (getListNoticeMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getListNoticeMethod = VerseMetaServiceGrpc.getListNoticeMethod;
                if (getListNoticeMethod == null) {
                    MethodDescriptor.Builder<ListNoticeRequest, ListNoticeResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "listNotice"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(ListNoticeRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(ListNoticeResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("listNotice"));
                    getListNoticeMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getListNoticeMethod = getListNoticeMethod;
                }
            }
        }
        return getListNoticeMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/listShared" (ListSharedRequest to
     * ListSharedResponse), dispatch id 37.
     */
    public static MethodDescriptor<ListSharedRequest, ListSharedResponse> getListSharedMethod() {
        MethodDescriptor<ListSharedRequest, ListSharedResponse> getListSharedMethod = VerseMetaServiceGrpc.getListSharedMethod;
        if (getListSharedMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getListSharedMethod = VerseMetaServiceGrpc.getListSharedMethod;
                if (getListSharedMethod == null) {
                    MethodDescriptor.Builder<ListSharedRequest, ListSharedResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "listShared"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(ListSharedRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(ListSharedResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("listShared"));
                    getListSharedMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getListSharedMethod = getListSharedMethod;
                }
            }
        }
        return getListSharedMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/modifyCoopPermission"
     * (ModifyCoopPermissionRequest to ModifyCoopPermissionResponse), dispatch id 53, the highest
     * id and the last method registered.
     */
    public static MethodDescriptor<ModifyCoopPermissionRequest, ModifyCoopPermissionResponse> getModifyCoopPermissionMethod() {
        MethodDescriptor<ModifyCoopPermissionRequest, ModifyCoopPermissionResponse> getModifyCoopPermissionMethod = VerseMetaServiceGrpc.getModifyCoopPermissionMethod;
        if (getModifyCoopPermissionMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getModifyCoopPermissionMethod = VerseMetaServiceGrpc.getModifyCoopPermissionMethod;
                if (getModifyCoopPermissionMethod == null) {
                    MethodDescriptor.Builder<ModifyCoopPermissionRequest, ModifyCoopPermissionResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "modifyCoopPermission"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(ModifyCoopPermissionRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(ModifyCoopPermissionResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("modifyCoopPermission"));
                    getModifyCoopPermissionMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getModifyCoopPermissionMethod = getModifyCoopPermissionMethod;
                }
            }
        }
        return getModifyCoopPermissionMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/openInviteLink" (OpenInviteLinkRequest to
     * OpenInviteLinkResponse), dispatch id 21, followed by closeInviteLink at 22.
     */
    public static MethodDescriptor<OpenInviteLinkRequest, OpenInviteLinkResponse> getOpenInviteLinkMethod() {
        MethodDescriptor<OpenInviteLinkRequest, OpenInviteLinkResponse> getOpenInviteLinkMethod = VerseMetaServiceGrpc.getOpenInviteLinkMethod;
        if (getOpenInviteLinkMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getOpenInviteLinkMethod = VerseMetaServiceGrpc.getOpenInviteLinkMethod;
                if (getOpenInviteLinkMethod == null) {
                    MethodDescriptor.Builder<OpenInviteLinkRequest, OpenInviteLinkResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "openInviteLink"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(OpenInviteLinkRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(OpenInviteLinkResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("openInviteLink"));
                    getOpenInviteLinkMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getOpenInviteLinkMethod = getOpenInviteLinkMethod;
                }
            }
        }
        return getOpenInviteLinkMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/operateAllNotices" (OperateAllNoticesRequest to
     * NoticeOperateResponse), dispatch id 49.
     */
    public static MethodDescriptor<OperateAllNoticesRequest, NoticeOperateResponse> getOperateAllNoticesMethod() {
        MethodDescriptor<OperateAllNoticesRequest, NoticeOperateResponse> getOperateAllNoticesMethod = VerseMetaServiceGrpc.getOperateAllNoticesMethod;
        if (getOperateAllNoticesMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getOperateAllNoticesMethod = VerseMetaServiceGrpc.getOperateAllNoticesMethod;
                if (getOperateAllNoticesMethod == null) {
                    MethodDescriptor.Builder<OperateAllNoticesRequest, NoticeOperateResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "operateAllNotices"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(OperateAllNoticesRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(NoticeOperateResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("operateAllNotices"));
                    getOperateAllNoticesMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getOperateAllNoticesMethod = getOperateAllNoticesMethod;
                }
            }
        }
        return getOperateAllNoticesMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/operateNotice" (NoticeOperateRequest to
     * NoticeOperateResponse), dispatch id 35. Its request type name puts Notice first, unlike the
     * call name.
     */
    public static MethodDescriptor<NoticeOperateRequest, NoticeOperateResponse> getOperateNoticeMethod() {
        MethodDescriptor<NoticeOperateRequest, NoticeOperateResponse> getOperateNoticeMethod = VerseMetaServiceGrpc.getOperateNoticeMethod;
        if (getOperateNoticeMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getOperateNoticeMethod = VerseMetaServiceGrpc.getOperateNoticeMethod;
                if (getOperateNoticeMethod == null) {
                    MethodDescriptor.Builder<NoticeOperateRequest, NoticeOperateResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "operateNotice"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(NoticeOperateRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(NoticeOperateResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("operateNotice"));
                    getOperateNoticeMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getOperateNoticeMethod = getOperateNoticeMethod;
                }
            }
        }
        return getOperateNoticeMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/removeCooperator" (RemoveCooperatorRequest to
     * RemoveCooperatorResponse), dispatch id 52.
     */
    public static MethodDescriptor<RemoveCooperatorRequest, RemoveCooperatorResponse> getRemoveCooperatorMethod() {
        MethodDescriptor<RemoveCooperatorRequest, RemoveCooperatorResponse> getRemoveCooperatorMethod = VerseMetaServiceGrpc.getRemoveCooperatorMethod;
        if (getRemoveCooperatorMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getRemoveCooperatorMethod = VerseMetaServiceGrpc.getRemoveCooperatorMethod;
                if (getRemoveCooperatorMethod == null) {
                    MethodDescriptor.Builder<RemoveCooperatorRequest, RemoveCooperatorResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "removeCooperator"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(RemoveCooperatorRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(RemoveCooperatorResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("removeCooperator"));
                    getRemoveCooperatorMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getRemoveCooperatorMethod = getRemoveCooperatorMethod;
                }
            }
        }
        return getRemoveCooperatorMethod;
    }

    /**
     * Descriptor for "verse.meta.VerseMetaService/restoreVerseSpace" (RestoreVerseSpaceRequest to
     * the package Status message), dispatch id 11.
     */
    public static MethodDescriptor<RestoreVerseSpaceRequest, Status> getRestoreVerseSpaceMethod() {
        MethodDescriptor<RestoreVerseSpaceRequest, Status> getRestoreVerseSpaceMethod = VerseMetaServiceGrpc.getRestoreVerseSpaceMethod;
        if (getRestoreVerseSpaceMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getRestoreVerseSpaceMethod = VerseMetaServiceGrpc.getRestoreVerseSpaceMethod;
                if (getRestoreVerseSpaceMethod == null) {
                    MethodDescriptor.Builder<RestoreVerseSpaceRequest, Status> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "restoreVerseSpace"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoUtils.marshaller(RestoreVerseSpaceRequest.getDefaultInstance()));
                    // Status resolves to the same-package protobuf message, so the response is
                    // parsed with that message's parser.
                    newBuilder.setResponseMarshaller(ProtoUtils.marshaller(Status.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("restoreVerseSpace"));
                    getRestoreVerseSpaceMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getRestoreVerseSpaceMethod = getRestoreVerseSpaceMethod;
                }
            }
        }
        return getRestoreVerseSpaceMethod;
    }

  /**
   * Client stub whose calls return a ListenableFuture immediately instead of blocking. Instances
   * are immutable: the inherited with-methods produce copies through build(), keeping the channel
   * and swapping the CallOptions.
   */
  public static final class VerseMetaServiceFutureStub extends io.grpc.stub.AbstractFutureStub<VerseMetaServiceFutureStub> {


    /**
     * Starts batchChangeMember and returns without waiting; the future completes with the
     * BatchChangeMemberResponse or fails with the call's error status.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.BatchChangeMemberResponse> batchChangeMember(
            com.obnevio.microservice.verse.meta.BatchChangeMemberRequest request) {
      // Creates a new ClientCall per invocation from the cached descriptor and this stub's
      // CallOptions, so deadlines or other options set on the stub apply to this one call.
      // Cancelling the returned future cancels the call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getBatchChangeMemberMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking cancelCollection; the future yields a CancelCollectionResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.CancelCollectionResponse> cancelCollection(
            com.obnevio.microservice.verse.meta.CancelCollectionRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCancelCollectionMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking changeMember; the future yields a ChangeMemberResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ChangeMemberResponse> changeMember(
            com.obnevio.microservice.verse.meta.ChangeMemberRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeMemberMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking changeNotePublicStatus; the future yields a ChangeNotePublicStatusResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse> changeNotePublicStatus(
            com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeNotePublicStatusMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking changeShareStatus; the future yields a ChangeShareStatusResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ChangeShareStatusResponse> changeShareStatus(
            com.obnevio.microservice.verse.meta.ChangeShareStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeShareStatusMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking changeSpaceAvatar; the future yields a ChangeSpaceAvatarResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse> changeSpaceAvatar(
            com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeSpaceAvatarMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking changeSpaceType; the future yields a ChangeSpaceTypeResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse> changeSpaceType(
            com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeSpaceTypeMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking changeVerseSpaceName. The future holds the package Status message, which is
     * distinct from the gRPC status a failed call reports through the future's exception.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> changeVerseSpaceName(
            com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getChangeVerseSpaceNameMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking closeInviteLink; the future yields a CloseInviteLinkResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.CloseInviteLinkResponse> closeInviteLink(
            com.obnevio.microservice.verse.meta.CloseInviteLinkRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCloseInviteLinkMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking collect; the future yields a CollectResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.CollectResponse> collect(
            com.obnevio.microservice.verse.meta.CollectRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCollectMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking completeGuide; the future yields a CompleteGuideResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.CompleteGuideResponse> completeGuide(
            com.obnevio.microservice.verse.meta.CompleteGuideRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCompleteGuideMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking copyFromMaterial; the future yields a CopyFromMaterialResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.CopyFromMaterialResponse> copyFromMaterial(
            com.obnevio.microservice.verse.meta.CopyFromMaterialRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCopyFromMaterialMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking copyToMaterial; the future yields the package Status message.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> copyToMaterial(
            com.obnevio.microservice.verse.meta.CopyToMaterialRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCopyToMaterialMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking createVerseSpace; the future yields a VerseSpaceResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.VerseSpaceResponse> createVerseSpace(
            com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateVerseSpaceMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking delNoticeTip; the future yields a DelNoticeTipResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.DelNoticeTipResponse> delNoticeTip(
            com.obnevio.microservice.verse.meta.DelNoticeTipRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDelNoticeTipMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking delUserImage; the future yields a DelUserImageResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.DelUserImageResponse> delUserImage(
            com.obnevio.microservice.verse.meta.DelUserImageRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDelUserImageMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking deleteMember, taking a DelMemberRequest; the future yields a DelMemberResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.DelMemberResponse> deleteMember(
            com.obnevio.microservice.verse.meta.DelMemberRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteMemberMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking deleteResource, taking DeleteResourcesRequest; the future yields the package
     * Status message.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> deleteResource(
            com.obnevio.microservice.verse.meta.DeleteResourcesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteResourceMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking verse space deletion. The call goes out on the capitalised "DeleteVerseSpace"
     * path set by its descriptor.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> deleteVerseSpace(
            com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteVerseSpaceMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking expungeVerseSpace; the future yields the package Status message.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> expungeVerseSpace(
            com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getExpungeVerseSpaceMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getAllMembers; the future yields a GetAllMembersResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetAllMembersResponse> getAllMembers(
            com.obnevio.microservice.verse.meta.GetAllMembersRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetAllMembersMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getBackgroundMusics; the future yields a GetBackgroundMusicsResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse> getBackgroundMusics(
            com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetBackgroundMusicsMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getInviteLink; the future yields a GetInviteLinkResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetInviteLinkResponse> getInviteLink(
            com.obnevio.microservice.verse.meta.GetInviteLinkRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetInviteLinkMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getInviteStatus; the future yields a GetInviteStatusResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetInviteStatusResponse> getInviteStatus(
            com.obnevio.microservice.verse.meta.GetInviteStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetInviteStatusMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getMembers; the future yields a GetMembersResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetMembersResponse> getMembers(
            com.obnevio.microservice.verse.meta.GetMembersRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetMembersMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getNotePublicStatus; the future yields a GetNotePublicStatusResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetNotePublicStatusResponse> getNotePublicStatus(
            com.obnevio.microservice.verse.meta.GetNotePublicStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetNotePublicStatusMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getRecentContacts; the future yields a GetRecentContactsResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetRecentContactsResponse> getRecentContacts(
            com.obnevio.microservice.verse.meta.GetRecentContactsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetRecentContactsMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getRecommendPictureConfig; the future yields a RecommendPictureConfigResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.RecommendPictureConfigResponse> getRecommendPictureConfig(
            com.obnevio.microservice.verse.meta.RecommendPictureConfigRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetRecommendPictureConfigMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getResources; the future yields a GetResourcesResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetResourcesResponse> getResources(
            com.obnevio.microservice.verse.meta.GetResourcesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetResourcesMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getRoles; the future yields a GetRolesResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetRolesResponse> getRoles(
            com.obnevio.microservice.verse.meta.GetRolesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetRolesMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getShareStatus; the future yields a GetShareStatusResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetShareStatusResponse> getShareStatus(
            com.obnevio.microservice.verse.meta.GetShareStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetShareStatusMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getShortUrl; the future yields a GetShortUrlResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetShortUrlResponse> getShortUrl(
            com.obnevio.microservice.verse.meta.GetShortUrlRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetShortUrlMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getUserImages; the future yields a GetUserImagesResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetUserImagesResponse> getUserImages(
            com.obnevio.microservice.verse.meta.GetUserImagesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetUserImagesMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getUserRole; the request and response types are the same as
     * getUserRoleForNote's, but this call uses its own path.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetUserRoleResponse> getUserRole(
            com.obnevio.microservice.verse.meta.GetUserRoleRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetUserRoleMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getUserRoleForNote, routed by its own descriptor even though it takes the same
     * GetUserRoleRequest as getUserRole.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetUserRoleResponse> getUserRoleForNote(
            com.obnevio.microservice.verse.meta.GetUserRoleRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetUserRoleForNoteMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getVerseSpace; the future yields a VerseSpaceResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.VerseSpaceResponse> getVerseSpace(
            com.obnevio.microservice.verse.meta.GetVerseSpaceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetVerseSpaceMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking getVerseSpaces; the future yields a GetMyVerseSpacesResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.GetMyVerseSpacesResponse> getVerseSpaces(
            com.obnevio.microservice.verse.meta.GetVerseSpacesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetVerseSpacesMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking hasNoticeTip; the future yields a HasNoticeTipResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.HasNoticeTipResponse> hasNoticeTip(
            com.obnevio.microservice.verse.meta.HasNoticeTipRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getHasNoticeTipMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking invite; the future yields an InviteResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.InviteResponse> invite(
            com.obnevio.microservice.verse.meta.InviteRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getInviteMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking inviteCooperator; the future yields an InviteCooperatorResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.InviteCooperatorResponse> inviteCooperator(
            com.obnevio.microservice.verse.meta.InviteCooperatorRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getInviteCooperatorMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking isCompleteGuide; the future yields an IsCompleteGuideResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.IsCompleteGuideResponse> isCompleteGuide(
            com.obnevio.microservice.verse.meta.IsCompleteGuideRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getIsCompleteGuideMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking isNoteMember; the future yields an IsNoteMemberResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.IsNoteMemberResponse> isNoteMember(
            com.obnevio.microservice.verse.meta.IsNoteMemberRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getIsNoteMemberMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking listCollection; the future yields a ListCollectionResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ListCollectionResponse> listCollection(
            com.obnevio.microservice.verse.meta.ListCollectionRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListCollectionMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking listCoopInvitation; the future yields a ListCoopInvitationResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ListCoopInvitationResponse> listCoopInvitation(
            com.obnevio.microservice.verse.meta.ListCoopInvitationRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListCoopInvitationMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking listNotice; the future yields a ListNoticeResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ListNoticeResponse> listNotice(
            com.obnevio.microservice.verse.meta.ListNoticeRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListNoticeMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking listShared; the future yields a ListSharedResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ListSharedResponse> listShared(
            com.obnevio.microservice.verse.meta.ListSharedRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListSharedMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking modifyCoopPermission; the future yields a ModifyCoopPermissionResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.ModifyCoopPermissionResponse> modifyCoopPermission(
            com.obnevio.microservice.verse.meta.ModifyCoopPermissionRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getModifyCoopPermissionMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking openInviteLink; the future yields an OpenInviteLinkResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.OpenInviteLinkResponse> openInviteLink(
            com.obnevio.microservice.verse.meta.OpenInviteLinkRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getOpenInviteLinkMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking operateAllNotices; the future yields a NoticeOperateResponse, the same type
     * operateNotice returns.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.NoticeOperateResponse> operateAllNotices(
            com.obnevio.microservice.verse.meta.OperateAllNoticesRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getOperateAllNoticesMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking operateNotice; the future yields a NoticeOperateResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.NoticeOperateResponse> operateNotice(
            com.obnevio.microservice.verse.meta.NoticeOperateRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getOperateNoticeMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking removeCooperator; the future yields a RemoveCooperatorResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.RemoveCooperatorResponse> removeCooperator(
            com.obnevio.microservice.verse.meta.RemoveCooperatorRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getRemoveCooperatorMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking restoreVerseSpace; the future yields the package Status message.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.Status> restoreVerseSpace(
            com.obnevio.microservice.verse.meta.RestoreVerseSpaceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getRestoreVerseSpaceMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking updateShareConfig, taking UpdateShareStatusRequest; the future yields an
     * UpdateShareStatusResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.UpdateShareStatusResponse> updateShareConfig(
            com.obnevio.microservice.verse.meta.UpdateShareStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUpdateShareConfigMethod(), getCallOptions()), request);
    }

    /**
     * Non-blocking withdraw; the future yields a WithdrawResponse.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.verse.meta.WithdrawResponse> withdraw(
            com.obnevio.microservice.verse.meta.WithdrawRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getWithdrawMethod(), getCallOptions()), request);
    }

    /**
     * Private, so outside code obtains instances only through newFutureStub or by copying an
     * existing stub.
     */
    private VerseMetaServiceFutureStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the inherited option setters to make a modified copy; returning a new stub keeps
     * existing instances unchanged.
     */
    @Override
    protected VerseMetaServiceFutureStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new VerseMetaServiceFutureStub(channel, callOptions);
    }

  }

  /**
   * Async client stub: every call is a unary RPC whose result goes to the given observer.
   */
  public static final class VerseMetaServiceStub extends AbstractStub<VerseMetaServiceStub> {

    /**
     * Sends batchChangeMember and returns at once. The observer later receives one onNext with the
     * response followed by onCompleted, or a single onError.
     */
    public void batchChangeMember(BatchChangeMemberRequest request,
        StreamObserver<BatchChangeMemberResponse> responseObserver) {
      // The descriptor is reached through the qualified outer-class getter, so it is the same
      // cached instance the other stubs use.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getBatchChangeMemberMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async cancelCollection; the result or error goes to the observer.
     */
    public void cancelCollection(CancelCollectionRequest request,
        StreamObserver<CancelCollectionResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCancelCollectionMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async changeMember; the result or error goes to the observer.
     */
    public void changeMember(ChangeMemberRequest request,
        StreamObserver<ChangeMemberResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeMemberMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async changeNotePublicStatus; the result or error goes to the observer.
     */
    public void changeNotePublicStatus(ChangeNotePublicStatusRequest request,
        StreamObserver<ChangeNotePublicStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeNotePublicStatusMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async changeShareStatus; the result or error goes to the observer.
     */
    public void changeShareStatus(ChangeShareStatusRequest request,
        StreamObserver<ChangeShareStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeShareStatusMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async changeSpaceAvatar; the result or error goes to the observer.
     */
    public void changeSpaceAvatar(ChangeSpaceAvatarRequest request,
        StreamObserver<ChangeSpaceAvatarResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeSpaceAvatarMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async changeSpaceType; the result or error goes to the observer.
     */
    public void changeSpaceType(ChangeSpaceTypeRequest request,
        StreamObserver<ChangeSpaceTypeResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeSpaceTypeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async changeVerseSpaceName. The observer is typed on the package Status message; a failed
     * call still ends in onError with a gRPC status.
     */
    public void changeVerseSpaceName(ChangeVerseSpaceNameRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getChangeVerseSpaceNameMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async closeInviteLink; the result or error goes to the observer.
     */
    public void closeInviteLink(CloseInviteLinkRequest request,
        StreamObserver<CloseInviteLinkResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCloseInviteLinkMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async collect; the result or error goes to the observer.
     */
    public void collect(CollectRequest request,
        StreamObserver<CollectResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCollectMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async completeGuide; the result or error goes to the observer.
     */
    public void completeGuide(CompleteGuideRequest request,
        StreamObserver<CompleteGuideResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCompleteGuideMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async copyFromMaterial; the result or error goes to the observer.
     */
    public void copyFromMaterial(CopyFromMaterialRequest request,
        StreamObserver<CopyFromMaterialResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCopyFromMaterialMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async copyToMaterial; the reply is the package Status message.
     */
    public void copyToMaterial(CopyToMaterialRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCopyToMaterialMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async createVerseSpace; the observer receives a VerseSpaceResponse.
     */
    public void createVerseSpace(CreateVerseSpaceRequest request,
        StreamObserver<VerseSpaceResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getCreateVerseSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async delNoticeTip; the result or error goes to the observer.
     */
    public void delNoticeTip(DelNoticeTipRequest request,
        StreamObserver<DelNoticeTipResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getDelNoticeTipMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async delUserImage; the result or error goes to the observer.
     */
    public void delUserImage(DelUserImageRequest request,
        StreamObserver<DelUserImageResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getDelUserImageMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async deleteMember, with DelMember message types.
     */
    public void deleteMember(DelMemberRequest request,
        StreamObserver<DelMemberResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getDeleteMemberMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async deleteResource; the reply is the package Status message.
     */
    public void deleteResource(DeleteResourcesRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getDeleteResourceMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async verse space deletion over the capitalised "DeleteVerseSpace" path.
     */
    public void deleteVerseSpace(DeleteVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getDeleteVerseSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async expungeVerseSpace; the reply is the package Status message.
     */
    public void expungeVerseSpace(ExpungeVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getExpungeVerseSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getAllMembers; the result or error goes to the observer.
     */
    public void getAllMembers(GetAllMembersRequest request,
        StreamObserver<GetAllMembersResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetAllMembersMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getBackgroundMusics; the result or error goes to the observer.
     */
    public void getBackgroundMusics(GetBackgroundMusicsRequest request,
        StreamObserver<GetBackgroundMusicsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetBackgroundMusicsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getInviteLink; the result or error goes to the observer.
     */
    public void getInviteLink(GetInviteLinkRequest request,
        StreamObserver<GetInviteLinkResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetInviteLinkMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getInviteStatus; the result or error goes to the observer.
     */
    public void getInviteStatus(GetInviteStatusRequest request,
        StreamObserver<GetInviteStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetInviteStatusMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getMembers; the result or error goes to the observer.
     */
    public void getMembers(GetMembersRequest request,
        StreamObserver<GetMembersResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetMembersMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getNotePublicStatus; the result or error goes to the observer.
     */
    public void getNotePublicStatus(GetNotePublicStatusRequest request,
        StreamObserver<GetNotePublicStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetNotePublicStatusMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getRecentContacts; the result or error goes to the observer.
     */
    public void getRecentContacts(GetRecentContactsRequest request,
        StreamObserver<GetRecentContactsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetRecentContactsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getRecommendPictureConfig; the observer receives a RecommendPictureConfigResponse.
     */
    public void getRecommendPictureConfig(RecommendPictureConfigRequest request,
        StreamObserver<RecommendPictureConfigResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetRecommendPictureConfigMethod(), getCallOptions()), request,
          responseObserver);
    }

    /**
     * Async getResources; the result or error goes to the observer.
     */
    public void getResources(GetResourcesRequest request,
        StreamObserver<GetResourcesResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetResourcesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getRoles; the result or error goes to the observer.
     */
    public void getRoles(GetRolesRequest request,
        StreamObserver<GetRolesResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetRolesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getShareStatus; the result or error goes to the observer.
     */
    public void getShareStatus(GetShareStatusRequest request,
        StreamObserver<GetShareStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetShareStatusMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getShortUrl; the result or error goes to the observer.
     */
    public void getShortUrl(GetShortUrlRequest request,
        StreamObserver<GetShortUrlResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetShortUrlMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getUserImages; the result or error goes to the observer.
     */
    public void getUserImages(GetUserImagesRequest request,
        StreamObserver<GetUserImagesResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetUserImagesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getUserRole, routed by its own descriptor even though getUserRoleForNote shares its
     * message types.
     */
    public void getUserRole(GetUserRoleRequest request,
        StreamObserver<GetUserRoleResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetUserRoleMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getUserRoleForNote; the observer type matches getUserRole's, but the wire path
     * differs.
     */
    public void getUserRoleForNote(GetUserRoleRequest request,
        StreamObserver<GetUserRoleResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetUserRoleForNoteMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getVerseSpace; the observer receives a VerseSpaceResponse.
     */
    public void getVerseSpace(GetVerseSpaceRequest request,
        StreamObserver<VerseSpaceResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetVerseSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getVerseSpaces; the observer receives a GetMyVerseSpacesResponse.
     */
    public void getVerseSpaces(GetVerseSpacesRequest request,
        StreamObserver<GetMyVerseSpacesResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getGetVerseSpacesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async hasNoticeTip; the result or error goes to the observer.
     */
    public void hasNoticeTip(HasNoticeTipRequest request,
        StreamObserver<HasNoticeTipResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getHasNoticeTipMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async invite; the result or error goes to the observer.
     */
    public void invite(InviteRequest request,
        StreamObserver<InviteResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getInviteMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async inviteCooperator; the result or error goes to the observer.
     */
    public void inviteCooperator(InviteCooperatorRequest request,
        StreamObserver<InviteCooperatorResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getInviteCooperatorMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async isCompleteGuide; the result or error goes to the observer.
     */
    public void isCompleteGuide(IsCompleteGuideRequest request,
        StreamObserver<IsCompleteGuideResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getIsCompleteGuideMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async isNoteMember; the result or error goes to the observer.
     */
    public void isNoteMember(IsNoteMemberRequest request,
        StreamObserver<IsNoteMemberResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getIsNoteMemberMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async listCollection; the result or error goes to the observer.
     */
    public void listCollection(ListCollectionRequest request,
        StreamObserver<ListCollectionResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getListCollectionMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async listCoopInvitation; the result or error goes to the observer.
     */
    public void listCoopInvitation(ListCoopInvitationRequest request,
        StreamObserver<ListCoopInvitationResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getListCoopInvitationMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async listNotice; the result or error goes to the observer.
     */
    public void listNotice(ListNoticeRequest request,
        StreamObserver<ListNoticeResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getListNoticeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async listShared; the result or error goes to the observer.
     */
    public void listShared(ListSharedRequest request,
        StreamObserver<ListSharedResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getListSharedMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async modifyCoopPermission; the result or error goes to the observer.
     */
    public void modifyCoopPermission(ModifyCoopPermissionRequest request,
        StreamObserver<ModifyCoopPermissionResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getModifyCoopPermissionMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async openInviteLink; the result or error goes to the observer.
     */
    public void openInviteLink(OpenInviteLinkRequest request,
        StreamObserver<OpenInviteLinkResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getOpenInviteLinkMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async operateAllNotices; the observer receives a NoticeOperateResponse.
     */
    public void operateAllNotices(OperateAllNoticesRequest request,
        StreamObserver<NoticeOperateResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getOperateAllNoticesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async operateNotice; the observer receives a NoticeOperateResponse.
     */
    public void operateNotice(NoticeOperateRequest request,
        StreamObserver<NoticeOperateResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getOperateNoticeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async removeCooperator; the result or error goes to the observer.
     */
    public void removeCooperator(RemoveCooperatorRequest request,
        StreamObserver<RemoveCooperatorResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getRemoveCooperatorMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async restoreVerseSpace; the reply is the package Status message.
     */
    public void restoreVerseSpace(RestoreVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getRestoreVerseSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async updateShareConfig, typed with the UpdateShareStatus messages.
     */
    public void updateShareConfig(UpdateShareStatusRequest request,
        StreamObserver<UpdateShareStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getUpdateShareConfigMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async withdraw; the result or error goes to the observer.
     */
    public void withdraw(WithdrawRequest request,
        StreamObserver<WithdrawResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(VerseMetaServiceGrpc.getWithdrawMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Private constructor; instances come from newStub or from copies made through build.
     */
    private VerseMetaServiceStub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Lets the inherited option setters return a new async stub bound to the same channel with the
     * new options.
     */
    @Override
    protected VerseMetaServiceStub build(Channel channel, CallOptions callOptions) {
      return new VerseMetaServiceStub(channel, callOptions);
    }
  }

  /**
   * Server base class with one overridable method per call. Every default answers the caller with
   * an UNIMPLEMENTED status, so a subclass overrides only the calls it serves and hands itself to
   * the server through bindService.
   */
  public static abstract class VerseMetaServiceImplBase {

    /**
     * <pre>
     * batch Change role
     * </pre>
     */
    public void batchChangeMember(BatchChangeMemberRequest request,
        StreamObserver<BatchChangeMemberResponse> responseObserver) {
      // Default reply: the observer is closed with an UNIMPLEMENTED error naming this method, and
      // the request is ignored.
      ServerCalls.asyncUnimplementedUnaryCall(VerseMetaServiceGrpc.getBatchChangeMemberMethod(), responseObserver);
    }
        // Each method is bound to a handler whose index selects the call to dispatch.
        public final ServerServiceDefinition bindService() {
            // The builder starts from the shared service descriptor; at build() gRPC checks that
            // the handlers cover exactly the methods in that descriptor, so each of the 54 methods
            // needs exactly one addMethod line here.
            ServerServiceDefinition.Builder builder =
                    ServerServiceDefinition
                            .builder(VerseMetaServiceGrpc.getServiceDescriptor());
            // The handler stores this instance and id 0, which invoke maps to deleteResource. The
            // descriptor is the same cached instance clients use, so its marshallers decode the
            // request as DeleteResourcesRequest.
            builder.addMethod(VerseMetaServiceGrpc.getDeleteResourceMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 0)));
            // Id 1 pairs the getResources descriptor with the getResources branch of invoke.
            builder.addMethod(VerseMetaServiceGrpc.getGetResourcesMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 1)));
            // Id 2 pairs copyFromMaterial with its branch.
            builder.addMethod(VerseMetaServiceGrpc.getCopyFromMaterialMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 2)));
            // Id 3 pairs copyToMaterial with its branch.
            builder.addMethod(VerseMetaServiceGrpc.getCopyToMaterialMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 3)));
            // Id 4 pairs createVerseSpace with its branch.
            builder.addMethod(VerseMetaServiceGrpc.getCreateVerseSpaceMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 4)));
            // Id 5 pairs changeVerseSpaceName with its branch.
            builder.addMethod(VerseMetaServiceGrpc.getChangeVerseSpaceNameMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 5)));
            // Id 6 pairs getVerseSpaces with its branch.
            builder.addMethod(VerseMetaServiceGrpc.getGetVerseSpacesMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 6)));
            // Id 7 pairs getVerseSpace with its branch.
            builder.addMethod(VerseMetaServiceGrpc.getGetVerseSpaceMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 7)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeSpaceTypeMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 8)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeSpaceAvatarMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 9)));
            // Id 10 binds the descriptor whose path is "DeleteVerseSpace" to the deleteVerseSpace
            // override.
            builder.addMethod(VerseMetaServiceGrpc.getDeleteVerseSpaceMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 10)));
            builder.addMethod(VerseMetaServiceGrpc.getRestoreVerseSpaceMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 11)));
            builder.addMethod(VerseMetaServiceGrpc.getExpungeVerseSpaceMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 12)));
            builder.addMethod(VerseMetaServiceGrpc.getGetRolesMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 13)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeMemberMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 14)));
            // Id 15 binds batchChangeMember; had a different number been passed here, its request
            // would be cast to another call's message type in invoke.
            builder.addMethod(VerseMetaServiceGrpc.getBatchChangeMemberMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 15)));
            builder.addMethod(VerseMetaServiceGrpc.getDeleteMemberMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 16)));
            builder.addMethod(VerseMetaServiceGrpc.getGetMembersMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 17)));
            builder.addMethod(VerseMetaServiceGrpc.getGetAllMembersMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 18)));
            // Id 19 binds withdraw; its getter is declared near the end of the class but returns
            // the same cached descriptor.
            builder.addMethod(VerseMetaServiceGrpc.getWithdrawMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 19)));
            builder.addMethod(VerseMetaServiceGrpc.getInviteMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 20)));
            builder.addMethod(VerseMetaServiceGrpc.getOpenInviteLinkMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 21)));
            builder.addMethod(VerseMetaServiceGrpc.getCloseInviteLinkMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 22)));
            builder.addMethod(VerseMetaServiceGrpc.getGetInviteLinkMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 23)));
            builder.addMethod(VerseMetaServiceGrpc.getGetInviteStatusMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 24)));
            builder.addMethod(VerseMetaServiceGrpc.getCompleteGuideMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 25)));
            builder.addMethod(VerseMetaServiceGrpc.getIsCompleteGuideMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 26)));
            builder.addMethod(VerseMetaServiceGrpc.getCollectMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 27)));
            builder.addMethod(VerseMetaServiceGrpc.getCancelCollectionMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 28)));
            builder.addMethod(VerseMetaServiceGrpc.getListCollectionMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 29)));
            builder.addMethod(VerseMetaServiceGrpc.getGetRecommendPictureConfigMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 30)));
            builder.addMethod(VerseMetaServiceGrpc.getGetBackgroundMusicsMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 31)));
            builder.addMethod(VerseMetaServiceGrpc.getListNoticeMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 32)));
            builder.addMethod(VerseMetaServiceGrpc.getHasNoticeTipMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 33)));
            builder.addMethod(VerseMetaServiceGrpc.getDelNoticeTipMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 34)));
            builder.addMethod(VerseMetaServiceGrpc.getOperateNoticeMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 35)));
            // Id 36 binds getUserRole, and id 45 further down binds getUserRoleForNote; both
            // decode GetUserRoleRequest, so only the id separates them.
            builder.addMethod(VerseMetaServiceGrpc.getGetUserRoleMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 36)));
            builder.addMethod(VerseMetaServiceGrpc.getListSharedMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 37)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeShareStatusMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 38)));
            builder.addMethod(VerseMetaServiceGrpc.getGetShareStatusMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 39)));
            // Id 40 binds updateShareConfig.
            builder.addMethod(VerseMetaServiceGrpc.getUpdateShareConfigMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 40)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeNotePublicStatusMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 41)));
            builder.addMethod(VerseMetaServiceGrpc.getGetNotePublicStatusMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 42)));
            builder.addMethod(VerseMetaServiceGrpc.getGetRecentContactsMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 43)));
            builder.addMethod(VerseMetaServiceGrpc.getIsNoteMemberMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 44)));
            builder.addMethod(VerseMetaServiceGrpc.getGetUserRoleForNoteMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 45)));
            builder.addMethod(VerseMetaServiceGrpc.getGetUserImagesMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 46)));
            builder.addMethod(VerseMetaServiceGrpc.getDelUserImageMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 47)));
            builder.addMethod(VerseMetaServiceGrpc.getGetShortUrlMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 48)));
            builder.addMethod(VerseMetaServiceGrpc.getOperateAllNoticesMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 49)));
            builder.addMethod(VerseMetaServiceGrpc.getInviteCooperatorMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 50)));
            builder.addMethod(VerseMetaServiceGrpc.getListCoopInvitationMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 51)));
            builder.addMethod(VerseMetaServiceGrpc.getRemoveCooperatorMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 52)));
            // Id 53, the last one, binds modifyCoopPermission.
            builder.addMethod(VerseMetaServiceGrpc.getModifyCoopPermissionMethod(), ServerCalls.asyncUnaryCall(new MethodHandlers(this, 53)));
            // Returns an immutable definition that routes each of the 54 paths to this instance's
            // overrides.
            return builder.build();
        }

        /**
         * Default UNIMPLEMENTED reply for cancelCollection, until a subclass overrides it.
         */
        public void cancelCollection(CancelCollectionRequest request, StreamObserver<CancelCollectionResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(VerseMetaServiceGrpc.getCancelCollectionMethod(), responseObserver);
        }

        /**
         * Default UNIMPLEMENTED reply for changeMember.
         */
        public void changeMember(ChangeMemberRequest request, StreamObserver<ChangeMemberResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(VerseMetaServiceGrpc.getChangeMemberMethod(), responseObserver);
        }

        /**
         * Default UNIMPLEMENTED reply for changeNotePublicStatus.
         */
        public void changeNotePublicStatus(ChangeNotePublicStatusRequest request, StreamObserver<ChangeNotePublicStatusResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(VerseMetaServiceGrpc.getChangeNotePublicStatusMethod(), responseObserver);
        }

    /**
     * Default UNIMPLEMENTED reply for listNotice; the statically imported helper is the same
     * ServerCalls method used above.
     */
    public void listNotice(ListNoticeRequest request,
        StreamObserver<ListNoticeResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getListNoticeMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for operateNotice.
     */
    public void operateNotice(NoticeOperateRequest request,
        StreamObserver<NoticeOperateResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getOperateNoticeMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for operateAllNotices.
     */
    public void operateAllNotices(OperateAllNoticesRequest request,
        StreamObserver<NoticeOperateResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getOperateAllNoticesMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getMembers.
     */
    public void getMembers(GetMembersRequest request,
        StreamObserver<GetMembersResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetMembersMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getAllMembers.
     */
    public void getAllMembers(GetAllMembersRequest request,
        StreamObserver<GetAllMembersResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetAllMembersMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getBackgroundMusics.
     */
    public void getBackgroundMusics(GetBackgroundMusicsRequest request,
        StreamObserver<GetBackgroundMusicsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetBackgroundMusicsMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getUserRole; overriding it does not cover
     * getUserRoleForNote, which has its own method.
     */
    public void getUserRole(GetUserRoleRequest request,
        StreamObserver<GetUserRoleResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetUserRoleMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getRecentContacts.
     */
    public void getRecentContacts(GetRecentContactsRequest request,
        StreamObserver<GetRecentContactsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetRecentContactsMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getVerseSpace.
     */
    public void getVerseSpace(GetVerseSpaceRequest request,
        StreamObserver<VerseSpaceResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetVerseSpaceMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for changeSpaceType.
     */
    public void changeSpaceType(ChangeSpaceTypeRequest request,
        StreamObserver<ChangeSpaceTypeResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getChangeSpaceTypeMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getInviteStatus.
     */
    public void getInviteStatus(GetInviteStatusRequest request,
        StreamObserver<GetInviteStatusResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetInviteStatusMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for modifyCoopPermission.
     */
    public void modifyCoopPermission(ModifyCoopPermissionRequest request,
        StreamObserver<ModifyCoopPermissionResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getModifyCoopPermissionMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getShareStatus.
     */
    public void getShareStatus(GetShareStatusRequest request,
        StreamObserver<GetShareStatusResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetShareStatusMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for deleteVerseSpace, reached on the "DeleteVerseSpace" path.
     */
    public void deleteVerseSpace(DeleteVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteVerseSpaceMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for expungeVerseSpace.
     */
    public void expungeVerseSpace(ExpungeVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getExpungeVerseSpaceMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for restoreVerseSpace.
     */
    public void restoreVerseSpace(RestoreVerseSpaceRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getRestoreVerseSpaceMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for deleteResource.
     */
    public void deleteResource(DeleteResourcesRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteResourceMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for copyFromMaterial.
     */
    public void copyFromMaterial(CopyFromMaterialRequest request,
        StreamObserver<CopyFromMaterialResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCopyFromMaterialMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for copyToMaterial.
     */
    public void copyToMaterial(CopyToMaterialRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getCopyToMaterialMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getUserImages.
     */
    public void getUserImages(GetUserImagesRequest request,
        StreamObserver<GetUserImagesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetUserImagesMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for delUserImage.
     */
    public void delUserImage(DelUserImageRequest request,
        StreamObserver<DelUserImageResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getDelUserImageMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for deleteMember.
     */
    public void deleteMember(DelMemberRequest request,
        StreamObserver<DelMemberResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteMemberMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for changeSpaceAvatar.
     */
    public void changeSpaceAvatar(ChangeSpaceAvatarRequest request,
        StreamObserver<ChangeSpaceAvatarResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getChangeSpaceAvatarMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getRoles.
     */
    public void getRoles(GetRolesRequest request,
        StreamObserver<GetRolesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetRolesMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for inviteCooperator.
     */
    public void inviteCooperator(InviteCooperatorRequest request,
        StreamObserver<InviteCooperatorResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getInviteCooperatorMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for invite.
     */
    public void invite(InviteRequest request,
        StreamObserver<InviteResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getInviteMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for changeShareStatus.
     */
    public void changeShareStatus(ChangeShareStatusRequest request,
        StreamObserver<ChangeShareStatusResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getChangeShareStatusMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for removeCooperator.
     */
    public void removeCooperator(RemoveCooperatorRequest request,
        StreamObserver<RemoveCooperatorResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getRemoveCooperatorMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getResources.
     */
    public void getResources(GetResourcesRequest request,
        StreamObserver<GetResourcesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetResourcesMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for createVerseSpace.
     */
    public void createVerseSpace(CreateVerseSpaceRequest request,
        StreamObserver<VerseSpaceResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCreateVerseSpaceMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getRecommendPictureConfig.
     */
    public void getRecommendPictureConfig(RecommendPictureConfigRequest request,
        StreamObserver<RecommendPictureConfigResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetRecommendPictureConfigMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getShortUrl.
     */
    public void getShortUrl(GetShortUrlRequest request,
        StreamObserver<GetShortUrlResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetShortUrlMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for updateShareConfig.
     */
    public void updateShareConfig(UpdateShareStatusRequest request,
        StreamObserver<UpdateShareStatusResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateShareConfigMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for collect.
     */
    public void collect(CollectRequest request,
        StreamObserver<CollectResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCollectMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for listShared.
     */
    public void listShared(ListSharedRequest request,
        StreamObserver<ListSharedResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getListSharedMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for listCollection.
     */
    public void listCollection(ListCollectionRequest request,
        StreamObserver<ListCollectionResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getListCollectionMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for listCoopInvitation.
     */
    public void listCoopInvitation(ListCoopInvitationRequest request,
        StreamObserver<ListCoopInvitationResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getListCoopInvitationMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for withdraw.
     */
    public void withdraw(WithdrawRequest request,
        StreamObserver<WithdrawResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getWithdrawMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for isCompleteGuide.
     */
    public void isCompleteGuide(IsCompleteGuideRequest request,
        StreamObserver<IsCompleteGuideResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getIsCompleteGuideMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for completeGuide.
     */
    public void completeGuide(CompleteGuideRequest request,
        StreamObserver<CompleteGuideResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCompleteGuideMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getVerseSpaces.
     */
    public void getVerseSpaces(GetVerseSpacesRequest request,
        StreamObserver<GetMyVerseSpacesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetVerseSpacesMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for changeVerseSpaceName.
     */
    public void changeVerseSpaceName(ChangeVerseSpaceNameRequest request,
        StreamObserver<Status> responseObserver) {
      asyncUnimplementedUnaryCall(getChangeVerseSpaceNameMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for openInviteLink.
     */
    public void openInviteLink(OpenInviteLinkRequest request,
        StreamObserver<OpenInviteLinkResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getOpenInviteLinkMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for closeInviteLink.
     */
    public void closeInviteLink(CloseInviteLinkRequest request,
        StreamObserver<CloseInviteLinkResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getCloseInviteLinkMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getInviteLink.
     */
    public void getInviteLink(GetInviteLinkRequest request,
        StreamObserver<GetInviteLinkResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetInviteLinkMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for isNoteMember.
     */
    public void isNoteMember(IsNoteMemberRequest request,
        StreamObserver<IsNoteMemberResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getIsNoteMemberMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for delNoticeTip.
     */
    public void delNoticeTip(DelNoticeTipRequest request,
        StreamObserver<DelNoticeTipResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getDelNoticeTipMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for hasNoticeTip.
     */
    public void hasNoticeTip(HasNoticeTipRequest request,
        StreamObserver<HasNoticeTipResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getHasNoticeTipMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getNotePublicStatus.
     */
    public void getNotePublicStatus(GetNotePublicStatusRequest request,
        StreamObserver<GetNotePublicStatusResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetNotePublicStatusMethod(), responseObserver);
    }

    /**
     * Default UNIMPLEMENTED reply for getUserRoleForNote.
     */
    public void getUserRoleForNote(GetUserRoleRequest request,
        StreamObserver<GetUserRoleResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetUserRoleForNoteMethod(), responseObserver);
    }
  }

  /**
   * No instances: the class only holds static members and nested types.
   */
  private VerseMetaServiceGrpc() {}

  /**
   * The annotation records the call's metadata as compile-time constants: SERVICE_NAME + '/' +
   * "withdraw" folds to "verse.meta.VerseMetaService/withdraw", unary, WithdrawRequest to
   * WithdrawResponse. Only this getter and getUpdateShareConfigMethod carry it in this class.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "withdraw",
      requestType = com.obnevio.microservice.verse.meta.WithdrawRequest.class,
      responseType = com.obnevio.microservice.verse.meta.WithdrawResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.WithdrawRequest,
      com.obnevio.microservice.verse.meta.WithdrawResponse> getWithdrawMethod() {
    // Same double-checked caching as the other getters; the descriptor built here serves dispatch
    // id 19.
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.WithdrawRequest, com.obnevio.microservice.verse.meta.WithdrawResponse> getWithdrawMethod;
    if ((getWithdrawMethod = VerseMetaServiceGrpc.getWithdrawMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getWithdrawMethod = VerseMetaServiceGrpc.getWithdrawMethod) == null) {
          // Chained build whose result is assigned to the volatile field only after build() has
          // completed, so readers see either null or a finished descriptor.
          VerseMetaServiceGrpc.getWithdrawMethod = getWithdrawMethod =
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.WithdrawRequest, com.obnevio.microservice.verse.meta.WithdrawResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "withdraw"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.WithdrawRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.WithdrawResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("withdraw"))
              .build();
        }
      }
    }
    // Returns the shared descriptor used by every stub's withdraw and by bindService.
    return getWithdrawMethod;
  }

  /**
   * Annotated metadata for "verse.meta.VerseMetaService/updateShareConfig", recording the
   * UpdateShareStatus request and response classes and the unary type.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "updateShareConfig",
      requestType = com.obnevio.microservice.verse.meta.UpdateShareStatusRequest.class,
      responseType = com.obnevio.microservice.verse.meta.UpdateShareStatusResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.UpdateShareStatusRequest,
      com.obnevio.microservice.verse.meta.UpdateShareStatusResponse> getUpdateShareConfigMethod() {
    // Caches the descriptor for dispatch id 40 under the shared class lock.
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.UpdateShareStatusRequest, com.obnevio.microservice.verse.meta.UpdateShareStatusResponse> getUpdateShareConfigMethod;
    if ((getUpdateShareConfigMethod = VerseMetaServiceGrpc.getUpdateShareConfigMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getUpdateShareConfigMethod = VerseMetaServiceGrpc.getUpdateShareConfigMethod) == null) {
          // Uses SERVICE_NAME, not a literal, for the path, so this entry follows the constant if
          // it changes.
          VerseMetaServiceGrpc.getUpdateShareConfigMethod = getUpdateShareConfigMethod =
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.UpdateShareStatusRequest, com.obnevio.microservice.verse.meta.UpdateShareStatusResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "updateShareConfig"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.UpdateShareStatusRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.verse.meta.UpdateShareStatusResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("updateShareConfig"))
              .build();
        }
      }
    }
    // Same instance on every call once built.
    return getUpdateShareConfigMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static VerseMetaServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory exists because the stub constructor is private; AbstractStub.newStub
    // calls it to create the first instance with default call options.
    io.grpc.stub.AbstractStub.StubFactory<VerseMetaServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<VerseMetaServiceStub>() {
        @java.lang.Override
        public VerseMetaServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new VerseMetaServiceStub(channel, callOptions);
        }
      };
    // Returns a stub with no deadline or other options set; callers add them through the inherited
    // with-methods, which go through build.
    return VerseMetaServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static VerseMetaServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The factory gives the library access to the private blocking stub constructor.
    io.grpc.stub.AbstractStub.StubFactory<VerseMetaServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<VerseMetaServiceBlockingStub>() {
        @java.lang.Override
        public VerseMetaServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new VerseMetaServiceBlockingStub(channel, callOptions);
        }
      };
    // Resolves to the static newStub that the blocking stub's superclass offers, passing only the
    // channel.
    return VerseMetaServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static VerseMetaServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The factory gives the library access to the private future stub constructor.
    io.grpc.stub.AbstractStub.StubFactory<VerseMetaServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<VerseMetaServiceFutureStub>() {
        @java.lang.Override
        public VerseMetaServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new VerseMetaServiceFutureStub(channel, callOptions);
        }
      };
    // Returns a future stub that starts with default call options.
    return VerseMetaServiceFutureStub.newStub(factory, channel);
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service VerseMetaService.
   */
  public static final class VerseMetaServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<VerseMetaServiceBlockingStub> {
    /**
     * Private; instances come from newBlockingStub or from copies made by build.
     */
    private VerseMetaServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the inherited option setters so each configuration change yields a new blocking
     * stub.
     */
    @java.lang.Override
    protected VerseMetaServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new VerseMetaServiceBlockingStub(channel, callOptions);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.Status deleteResource(com.obnevio.microservice.verse.meta.DeleteResourcesRequest request) {
      // Blocks the calling thread until the reply arrives and returns the package Status message.
      // A failed call throws a StatusRuntimeException instead of returning.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteResourceMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetResourcesResponse getResources(com.obnevio.microservice.verse.meta.GetResourcesRequest request) {
      // Blocking getResources; returns the GetResourcesResponse or throws on a failed call.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetResourcesMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.CopyFromMaterialResponse copyFromMaterial(com.obnevio.microservice.verse.meta.CopyFromMaterialRequest request) {
      // Blocking copyFromMaterial; returns the CopyFromMaterialResponse or throws on a failed
      // call.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCopyFromMaterialMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.Status copyToMaterial(com.obnevio.microservice.verse.meta.CopyToMaterialRequest request) {
      // Blocking copyToMaterial; returns the package Status message or throws on a failed call.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCopyToMaterialMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.VerseSpaceResponse createVerseSpace(com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest request) {
      // Blocking createVerseSpace; returns the VerseSpaceResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreateVerseSpaceMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.Status changeVerseSpaceName(com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest request) {
      // Blocking changeVerseSpaceName; returns the package Status message.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getChangeVerseSpaceNameMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetMyVerseSpacesResponse getVerseSpaces(com.obnevio.microservice.verse.meta.GetVerseSpacesRequest request) {
      // Blocking getVerseSpaces; returns the GetMyVerseSpacesResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetVerseSpacesMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.VerseSpaceResponse getVerseSpace(com.obnevio.microservice.verse.meta.GetVerseSpaceRequest request) {
      // Blocking getVerseSpace; returns the VerseSpaceResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetVerseSpaceMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse changeSpaceType(com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest request) {
      // Blocking changeSpaceType; returns the ChangeSpaceTypeResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getChangeSpaceTypeMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse changeSpaceAvatar(com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest request) {
      // Blocking changeSpaceAvatar; returns the ChangeSpaceAvatarResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getChangeSpaceAvatarMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.Status deleteVerseSpace(com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest request) {
      // Blocking verse space deletion on the "DeleteVerseSpace" path; returns the package Status
      // message.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteVerseSpaceMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.Status restoreVerseSpace(com.obnevio.microservice.verse.meta.RestoreVerseSpaceRequest request) {
      // Blocking restoreVerseSpace; returns the package Status message.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRestoreVerseSpaceMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.Status expungeVerseSpace(com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest request) {
      // Blocking expungeVerseSpace; returns the package Status message.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getExpungeVerseSpaceMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetRolesResponse getRoles(com.obnevio.microservice.verse.meta.GetRolesRequest request) {
      // Blocking getRoles; returns the GetRolesResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetRolesMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.ChangeMemberResponse changeMember(com.obnevio.microservice.verse.meta.ChangeMemberRequest request) {
      // Blocking changeMember; returns the ChangeMemberResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getChangeMemberMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.BatchChangeMemberResponse batchChangeMember(com.obnevio.microservice.verse.meta.BatchChangeMemberRequest request) {
      // Blocking batchChangeMember; returns the BatchChangeMemberResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getBatchChangeMemberMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.DelMemberResponse deleteMember(com.obnevio.microservice.verse.meta.DelMemberRequest request) {
      // Blocking deleteMember; returns the DelMemberResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteMemberMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetMembersResponse getMembers(com.obnevio.microservice.verse.meta.GetMembersRequest request) {
      // Blocking getMembers; returns the GetMembersResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetMembersMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetAllMembersResponse getAllMembers(com.obnevio.microservice.verse.meta.GetAllMembersRequest request) {
      // Blocking getAllMembers; returns the GetAllMembersResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetAllMembersMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.WithdrawResponse withdraw(com.obnevio.microservice.verse.meta.WithdrawRequest request) {
      // Blocking withdraw; returns the WithdrawResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getWithdrawMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.InviteResponse invite(com.obnevio.microservice.verse.meta.InviteRequest request) {
      // Blocking invite; returns the InviteResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getInviteMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.OpenInviteLinkResponse openInviteLink(com.obnevio.microservice.verse.meta.OpenInviteLinkRequest request) {
      // Blocking openInviteLink; returns the OpenInviteLinkResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getOpenInviteLinkMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.CloseInviteLinkResponse closeInviteLink(com.obnevio.microservice.verse.meta.CloseInviteLinkRequest request) {
      // Blocking closeInviteLink; returns the CloseInviteLinkResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCloseInviteLinkMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetInviteLinkResponse getInviteLink(com.obnevio.microservice.verse.meta.GetInviteLinkRequest request) {
      // Blocking getInviteLink; returns the GetInviteLinkResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetInviteLinkMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetInviteStatusResponse getInviteStatus(com.obnevio.microservice.verse.meta.GetInviteStatusRequest request) {
      // Blocking getInviteStatus; returns the GetInviteStatusResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetInviteStatusMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.CompleteGuideResponse completeGuide(com.obnevio.microservice.verse.meta.CompleteGuideRequest request) {
      // Blocking completeGuide; returns the CompleteGuideResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCompleteGuideMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.IsCompleteGuideResponse isCompleteGuide(com.obnevio.microservice.verse.meta.IsCompleteGuideRequest request) {
      // Blocking isCompleteGuide; returns the IsCompleteGuideResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getIsCompleteGuideMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.CollectResponse collect(com.obnevio.microservice.verse.meta.CollectRequest request) {
      // Blocking collect; returns the CollectResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCollectMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.CancelCollectionResponse cancelCollection(com.obnevio.microservice.verse.meta.CancelCollectionRequest request) {
      // Blocking cancelCollection; returns the CancelCollectionResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCancelCollectionMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.ListCollectionResponse listCollection(com.obnevio.microservice.verse.meta.ListCollectionRequest request) {
      // Blocking listCollection; returns the ListCollectionResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getListCollectionMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.RecommendPictureConfigResponse getRecommendPictureConfig(com.obnevio.microservice.verse.meta.RecommendPictureConfigRequest request) {
      // Blocking getRecommendPictureConfig; returns the RecommendPictureConfigResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetRecommendPictureConfigMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse getBackgroundMusics(com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest request) {
      // Blocking getBackgroundMusics; returns the GetBackgroundMusicsResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetBackgroundMusicsMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.ListNoticeResponse listNotice(com.obnevio.microservice.verse.meta.ListNoticeRequest request) {
      // Blocking listNotice; returns the ListNoticeResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getListNoticeMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.HasNoticeTipResponse hasNoticeTip(com.obnevio.microservice.verse.meta.HasNoticeTipRequest request) {
      // Blocking hasNoticeTip; returns the HasNoticeTipResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getHasNoticeTipMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.DelNoticeTipResponse delNoticeTip(com.obnevio.microservice.verse.meta.DelNoticeTipRequest request) {
      // Blocking delNoticeTip; returns the DelNoticeTipResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDelNoticeTipMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.NoticeOperateResponse operateNotice(com.obnevio.microservice.verse.meta.NoticeOperateRequest request) {
      // Blocking operateNotice; returns the NoticeOperateResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getOperateNoticeMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetUserRoleResponse getUserRole(com.obnevio.microservice.verse.meta.GetUserRoleRequest request) {
      // Blocking getUserRole; returns the GetUserRoleResponse over the getUserRole path.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetUserRoleMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.ListSharedResponse listShared(com.obnevio.microservice.verse.meta.ListSharedRequest request) {
      // Blocking listShared; returns the ListSharedResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getListSharedMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.ChangeShareStatusResponse changeShareStatus(com.obnevio.microservice.verse.meta.ChangeShareStatusRequest request) {
      // Blocking changeShareStatus; returns the ChangeShareStatusResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getChangeShareStatusMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetShareStatusResponse getShareStatus(com.obnevio.microservice.verse.meta.GetShareStatusRequest request) {
      // Blocking getShareStatus; returns the GetShareStatusResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetShareStatusMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.UpdateShareStatusResponse updateShareConfig(com.obnevio.microservice.verse.meta.UpdateShareStatusRequest request) {
      // Blocking updateShareConfig; returns the UpdateShareStatusResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUpdateShareConfigMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse changeNotePublicStatus(com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest request) {
      // Blocking changeNotePublicStatus; returns the ChangeNotePublicStatusResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getChangeNotePublicStatusMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetNotePublicStatusResponse getNotePublicStatus(com.obnevio.microservice.verse.meta.GetNotePublicStatusRequest request) {
      // Blocking getNotePublicStatus; returns the GetNotePublicStatusResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetNotePublicStatusMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetRecentContactsResponse getRecentContacts(com.obnevio.microservice.verse.meta.GetRecentContactsRequest request) {
      // Blocking getRecentContacts; returns the GetRecentContactsResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetRecentContactsMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.IsNoteMemberResponse isNoteMember(com.obnevio.microservice.verse.meta.IsNoteMemberRequest request) {
      // Blocking isNoteMember; returns the IsNoteMemberResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getIsNoteMemberMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetUserRoleResponse getUserRoleForNote(com.obnevio.microservice.verse.meta.GetUserRoleRequest request) {
      // Blocking getUserRoleForNote; the same response type as getUserRole, obtained over the
      // getUserRoleForNote path.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetUserRoleForNoteMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetUserImagesResponse getUserImages(com.obnevio.microservice.verse.meta.GetUserImagesRequest request) {
      // Blocking getUserImages; returns the GetUserImagesResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetUserImagesMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.DelUserImageResponse delUserImage(com.obnevio.microservice.verse.meta.DelUserImageRequest request) {
      // Blocking delUserImage; returns the DelUserImageResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDelUserImageMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.GetShortUrlResponse getShortUrl(com.obnevio.microservice.verse.meta.GetShortUrlRequest request) {
      // Blocking getShortUrl; returns the GetShortUrlResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetShortUrlMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.NoticeOperateResponse operateAllNotices(com.obnevio.microservice.verse.meta.OperateAllNoticesRequest request) {
      // Blocking operateAllNotices; returns the NoticeOperateResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getOperateAllNoticesMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.InviteCooperatorResponse inviteCooperator(com.obnevio.microservice.verse.meta.InviteCooperatorRequest request) {
      // Blocking inviteCooperator; returns the InviteCooperatorResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getInviteCooperatorMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.ListCoopInvitationResponse listCoopInvitation(com.obnevio.microservice.verse.meta.ListCoopInvitationRequest request) {
      // Blocking listCoopInvitation; returns the ListCoopInvitationResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getListCoopInvitationMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.RemoveCooperatorResponse removeCooperator(com.obnevio.microservice.verse.meta.RemoveCooperatorRequest request) {
      // Blocking removeCooperator; returns the RemoveCooperatorResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRemoveCooperatorMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.verse.meta.ModifyCoopPermissionResponse modifyCoopPermission(com.obnevio.microservice.verse.meta.ModifyCoopPermissionRequest request) {
      // Blocking modifyCoopPermission; returns the ModifyCoopPermissionResponse.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getModifyCoopPermissionMethod(), getCallOptions(), request);
    }
  }

  /**
   * One handler object per registered method. It implements all four server call shapes, but
   * bindService wraps every instance with asyncUnaryCall, so only the unary invoke is reached
   * through these bindings.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service object whose overrides receive the calls; every handler bound by one bindService
     * call shares it.
     */
    private final VerseMetaServiceImplBase serviceImpl;
    /**
     * Fixed id, from 0 to 53, that selects the branch in invoke; it must agree with the descriptor
     * this handler was registered under.
     */
    private final int methodId;

    /**
     * Package-private constructor, reached from bindService with the literal id for each method.
     */
    MethodHandlers(VerseMetaServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary entry point: gRPC passes the single decoded request and the response observer; the
     * call completes when the override calls onNext and onCompleted, or onError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Routes by the stored id. The generic Req and Resp values are cast to the concrete types
      // for that id, which hold only because bindService paired the id with the descriptor whose
      // marshaller produced the request; a mismatched id would throw ClassCastException.
      switch (methodId) {
        // Id 0, registered under the deleteResource descriptor, so the request is a
        // DeleteResourcesRequest.
        case METHODID_DELETE_RESOURCE:
          serviceImpl.deleteResource((com.obnevio.microservice.verse.meta.DeleteResourcesRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.Status>) responseObserver);
          break;
        // Id 1 goes to getResources.
        case METHODID_GET_RESOURCES:
          serviceImpl.getResources((com.obnevio.microservice.verse.meta.GetResourcesRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetResourcesResponse>) responseObserver);
          break;
        // Id 2 goes to copyFromMaterial.
        case METHODID_COPY_FROM_MATERIAL:
          serviceImpl.copyFromMaterial((com.obnevio.microservice.verse.meta.CopyFromMaterialRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.CopyFromMaterialResponse>) responseObserver);
          break;
        // Id 3 goes to copyToMaterial, whose observer takes the package Status message.
        case METHODID_COPY_TO_MATERIAL:
          serviceImpl.copyToMaterial((com.obnevio.microservice.verse.meta.CopyToMaterialRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.Status>) responseObserver);
          break;
        // Id 4 goes to createVerseSpace.
        case METHODID_CREATE_VERSE_SPACE:
          serviceImpl.createVerseSpace((com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.VerseSpaceResponse>) responseObserver);
          break;
        // Id 5 goes to changeVerseSpaceName.
        case METHODID_CHANGE_VERSE_SPACE_NAME:
          serviceImpl.changeVerseSpaceName((com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.Status>) responseObserver);
          break;
        // Id 6 goes to getVerseSpaces, with a GetMyVerseSpacesResponse observer.
        case METHODID_GET_VERSE_SPACES:
          serviceImpl.getVerseSpaces((com.obnevio.microservice.verse.meta.GetVerseSpacesRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetMyVerseSpacesResponse>) responseObserver);
          break;
        // Id 7 goes to getVerseSpace.
        case METHODID_GET_VERSE_SPACE:
          serviceImpl.getVerseSpace((com.obnevio.microservice.verse.meta.GetVerseSpaceRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.VerseSpaceResponse>) responseObserver);
          break;
        case METHODID_CHANGE_SPACE_TYPE:
          serviceImpl.changeSpaceType((com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse>) responseObserver);
          break;
        case METHODID_CHANGE_SPACE_AVATAR:
          serviceImpl.changeSpaceAvatar((com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse>) responseObserver);
          break;
        // Id 10 goes to deleteVerseSpace, the method bound to the capitalised path.
        case METHODID_DELETE_VERSE_SPACE:
          serviceImpl.deleteVerseSpace((com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.Status>) responseObserver);
          break;
        case METHODID_RESTORE_VERSE_SPACE:
          serviceImpl.restoreVerseSpace((com.obnevio.microservice.verse.meta.RestoreVerseSpaceRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.Status>) responseObserver);
          break;
        case METHODID_EXPUNGE_VERSE_SPACE:
          serviceImpl.expungeVerseSpace((com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.Status>) responseObserver);
          break;
        case METHODID_GET_ROLES:
          serviceImpl.getRoles((com.obnevio.microservice.verse.meta.GetRolesRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetRolesResponse>) responseObserver);
          break;
        case METHODID_CHANGE_MEMBER:
          serviceImpl.changeMember((com.obnevio.microservice.verse.meta.ChangeMemberRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.ChangeMemberResponse>) responseObserver);
          break;
        // Id 15 goes to batchChangeMember.
        case METHODID_BATCH_CHANGE_MEMBER:
          serviceImpl.batchChangeMember((com.obnevio.microservice.verse.meta.BatchChangeMemberRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.BatchChangeMemberResponse>) responseObserver);
          break;
        // Id 16 goes to deleteMember with DelMember message types.
        case METHODID_DELETE_MEMBER:
          serviceImpl.deleteMember((com.obnevio.microservice.verse.meta.DelMemberRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.DelMemberResponse>) responseObserver);
          break;
        case METHODID_GET_MEMBERS:
          serviceImpl.getMembers((com.obnevio.microservice.verse.meta.GetMembersRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetMembersResponse>) responseObserver);
          break;
        case METHODID_GET_ALL_MEMBERS:
          serviceImpl.getAllMembers((com.obnevio.microservice.verse.meta.GetAllMembersRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetAllMembersResponse>) responseObserver);
          break;
        // Id 19 goes to withdraw.
        case METHODID_WITHDRAW:
          serviceImpl.withdraw((com.obnevio.microservice.verse.meta.WithdrawRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.WithdrawResponse>) responseObserver);
          break;
        case METHODID_INVITE:
          serviceImpl.invite((com.obnevio.microservice.verse.meta.InviteRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.InviteResponse>) responseObserver);
          break;
        case METHODID_OPEN_INVITE_LINK:
          serviceImpl.openInviteLink((com.obnevio.microservice.verse.meta.OpenInviteLinkRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.OpenInviteLinkResponse>) responseObserver);
          break;
        case METHODID_CLOSE_INVITE_LINK:
          serviceImpl.closeInviteLink((com.obnevio.microservice.verse.meta.CloseInviteLinkRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.CloseInviteLinkResponse>) responseObserver);
          break;
        case METHODID_GET_INVITE_LINK:
          serviceImpl.getInviteLink((com.obnevio.microservice.verse.meta.GetInviteLinkRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetInviteLinkResponse>) responseObserver);
          break;
        case METHODID_GET_INVITE_STATUS:
          serviceImpl.getInviteStatus((com.obnevio.microservice.verse.meta.GetInviteStatusRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetInviteStatusResponse>) responseObserver);
          break;
        case METHODID_COMPLETE_GUIDE:
          serviceImpl.completeGuide((com.obnevio.microservice.verse.meta.CompleteGuideRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.CompleteGuideResponse>) responseObserver);
          break;
        case METHODID_IS_COMPLETE_GUIDE:
          serviceImpl.isCompleteGuide((com.obnevio.microservice.verse.meta.IsCompleteGuideRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.IsCompleteGuideResponse>) responseObserver);
          break;
        case METHODID_COLLECT:
          serviceImpl.collect((com.obnevio.microservice.verse.meta.CollectRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.CollectResponse>) responseObserver);
          break;
        case METHODID_CANCEL_COLLECTION:
          serviceImpl.cancelCollection((com.obnevio.microservice.verse.meta.CancelCollectionRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.CancelCollectionResponse>) responseObserver);
          break;
        case METHODID_LIST_COLLECTION:
          serviceImpl.listCollection((com.obnevio.microservice.verse.meta.ListCollectionRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.ListCollectionResponse>) responseObserver);
          break;
        // Id 30 goes to getRecommendPictureConfig.
        case METHODID_GET_RECOMMEND_PICTURE_CONFIG:
          serviceImpl.getRecommendPictureConfig((com.obnevio.microservice.verse.meta.RecommendPictureConfigRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.RecommendPictureConfigResponse>) responseObserver);
          break;
        case METHODID_GET_BACKGROUND_MUSICS:
          serviceImpl.getBackgroundMusics((com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse>) responseObserver);
          break;
        case METHODID_LIST_NOTICE:
          serviceImpl.listNotice((com.obnevio.microservice.verse.meta.ListNoticeRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.ListNoticeResponse>) responseObserver);
          break;
        case METHODID_HAS_NOTICE_TIP:
          serviceImpl.hasNoticeTip((com.obnevio.microservice.verse.meta.HasNoticeTipRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.HasNoticeTipResponse>) responseObserver);
          break;
        case METHODID_DEL_NOTICE_TIP:
          serviceImpl.delNoticeTip((com.obnevio.microservice.verse.meta.DelNoticeTipRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.DelNoticeTipResponse>) responseObserver);
          break;
        case METHODID_OPERATE_NOTICE:
          serviceImpl.operateNotice((com.obnevio.microservice.verse.meta.NoticeOperateRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.NoticeOperateResponse>) responseObserver);
          break;
        // Id 36 goes to getUserRole; id 45 below sends the same message types to
        // getUserRoleForNote.
        case METHODID_GET_USER_ROLE:
          serviceImpl.getUserRole((com.obnevio.microservice.verse.meta.GetUserRoleRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetUserRoleResponse>) responseObserver);
          break;
        case METHODID_LIST_SHARED:
          serviceImpl.listShared((com.obnevio.microservice.verse.meta.ListSharedRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.ListSharedResponse>) responseObserver);
          break;
        case METHODID_CHANGE_SHARE_STATUS:
          serviceImpl.changeShareStatus((com.obnevio.microservice.verse.meta.ChangeShareStatusRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.ChangeShareStatusResponse>) responseObserver);
          break;
        case METHODID_GET_SHARE_STATUS:
          serviceImpl.getShareStatus((com.obnevio.microservice.verse.meta.GetShareStatusRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetShareStatusResponse>) responseObserver);
          break;
        // Id 40 goes to updateShareConfig, with UpdateShareStatus message types.
        case METHODID_UPDATE_SHARE_CONFIG:
          serviceImpl.updateShareConfig((com.obnevio.microservice.verse.meta.UpdateShareStatusRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.UpdateShareStatusResponse>) responseObserver);
          break;
        case METHODID_CHANGE_NOTE_PUBLIC_STATUS:
          serviceImpl.changeNotePublicStatus((com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse>) responseObserver);
          break;
        case METHODID_GET_NOTE_PUBLIC_STATUS:
          serviceImpl.getNotePublicStatus((com.obnevio.microservice.verse.meta.GetNotePublicStatusRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetNotePublicStatusResponse>) responseObserver);
          break;
        case METHODID_GET_RECENT_CONTACTS:
          serviceImpl.getRecentContacts((com.obnevio.microservice.verse.meta.GetRecentContactsRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetRecentContactsResponse>) responseObserver);
          break;
        case METHODID_IS_NOTE_MEMBER:
          serviceImpl.isNoteMember((com.obnevio.microservice.verse.meta.IsNoteMemberRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.IsNoteMemberResponse>) responseObserver);
          break;
        // Id 45 goes to getUserRoleForNote.
        case METHODID_GET_USER_ROLE_FOR_NOTE:
          serviceImpl.getUserRoleForNote((com.obnevio.microservice.verse.meta.GetUserRoleRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetUserRoleResponse>) responseObserver);
          break;
        case METHODID_GET_USER_IMAGES:
          serviceImpl.getUserImages((com.obnevio.microservice.verse.meta.GetUserImagesRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetUserImagesResponse>) responseObserver);
          break;
        case METHODID_DEL_USER_IMAGE:
          serviceImpl.delUserImage((com.obnevio.microservice.verse.meta.DelUserImageRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.DelUserImageResponse>) responseObserver);
          break;
        case METHODID_GET_SHORT_URL:
          serviceImpl.getShortUrl((com.obnevio.microservice.verse.meta.GetShortUrlRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.GetShortUrlResponse>) responseObserver);
          break;
        // Id 49 goes to operateAllNotices.
        case METHODID_OPERATE_ALL_NOTICES:
          serviceImpl.operateAllNotices((com.obnevio.microservice.verse.meta.OperateAllNoticesRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.NoticeOperateResponse>) responseObserver);
          break;
        case METHODID_INVITE_COOPERATOR:
          serviceImpl.inviteCooperator((com.obnevio.microservice.verse.meta.InviteCooperatorRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.InviteCooperatorResponse>) responseObserver);
          break;
        case METHODID_LIST_COOP_INVITATION:
          serviceImpl.listCoopInvitation((com.obnevio.microservice.verse.meta.ListCoopInvitationRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.ListCoopInvitationResponse>) responseObserver);
          break;
        case METHODID_REMOVE_COOPERATOR:
          serviceImpl.removeCooperator((com.obnevio.microservice.verse.meta.RemoveCooperatorRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.RemoveCooperatorResponse>) responseObserver);
          break;
        // Id 53, the last, goes to modifyCoopPermission.
        case METHODID_MODIFY_COOP_PERMISSION:
          serviceImpl.modifyCoopPermission((com.obnevio.microservice.verse.meta.ModifyCoopPermissionRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.verse.meta.ModifyCoopPermissionResponse>) responseObserver);
          break;
        // Any id outside 0 to 53 has no branch and throws AssertionError; it can only be reached
        // if a handler is constructed with an id that bindService never passes.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point, required by the streaming interfaces this class implements. No method
     * here is streaming, so no id has a case.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // With no cases, every call lands on the default and throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Shared schema lookup: the file descriptor comes from the outer protobuf class, and the service
   * is found inside it by its short name.
   */
  private static abstract class VerseMetaServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    VerseMetaServiceBaseDescriptorSupplier() {}

    /**
     * Delegates to the protobuf outer class for this service's proto file; every supplier in this
     * class ends up at that one file descriptor.
     */
    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.obnevio.microservice.verse.meta.VerseMetaServiceOuterClass.getDescriptor();
    }

    /**
     * Looks up the simple name "VerseMetaService" inside the file, not the qualified SERVICE_NAME.
     * Protobuf returns null if no service by that name exists in the file.
     */
    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("VerseMetaService");
    }
  }

  /**
   * Concrete supplier with no extra behaviour, attached to the ServiceDescriptor so the service as
   * a whole points at its proto file.
   */
  private static final class VerseMetaServiceFileDescriptorSupplier
      extends VerseMetaServiceBaseDescriptorSupplier {
    VerseMetaServiceFileDescriptorSupplier() {}
  }

  /**
   * Builds, once, the ServiceDescriptor listing every method descriptor; bindService starts from
   * it, and the server routes on it.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Single read of the volatile cache, as in the method getters.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // The nested getter calls below re-enter the same class monitor; Java monitors are
      // reentrant, so building everything inside this lock cannot deadlock the thread that holds
      // it.
      synchronized (VerseMetaServiceGrpc.class) {
        // Re-check under the lock, in case another thread finished building first.
        result = serviceDescriptor;
        if (result == null) {
          // Methods are added in dispatch-id order, 0 to 53. gRPC validates at build() that each
          // method belongs to SERVICE_NAME and that no full method name repeats.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new VerseMetaServiceFileDescriptorSupplier())
              .addMethod(getDeleteResourceMethod())
              .addMethod(getGetResourcesMethod())
              .addMethod(getCopyFromMaterialMethod())
              .addMethod(getCopyToMaterialMethod())
              .addMethod(getCreateVerseSpaceMethod())
              .addMethod(getChangeVerseSpaceNameMethod())
              .addMethod(getGetVerseSpacesMethod())
              .addMethod(getGetVerseSpaceMethod())
              .addMethod(getChangeSpaceTypeMethod())
              .addMethod(getChangeSpaceAvatarMethod())
              .addMethod(getDeleteVerseSpaceMethod())
              .addMethod(getRestoreVerseSpaceMethod())
              .addMethod(getExpungeVerseSpaceMethod())
              .addMethod(getGetRolesMethod())
              .addMethod(getChangeMemberMethod())
              .addMethod(getBatchChangeMemberMethod())
              .addMethod(getDeleteMemberMethod())
              .addMethod(getGetMembersMethod())
              .addMethod(getGetAllMembersMethod())
              .addMethod(getWithdrawMethod())
              .addMethod(getInviteMethod())
              .addMethod(getOpenInviteLinkMethod())
              .addMethod(getCloseInviteLinkMethod())
              .addMethod(getGetInviteLinkMethod())
              .addMethod(getGetInviteStatusMethod())
              .addMethod(getCompleteGuideMethod())
              .addMethod(getIsCompleteGuideMethod())
              .addMethod(getCollectMethod())
              .addMethod(getCancelCollectionMethod())
              .addMethod(getListCollectionMethod())
              .addMethod(getGetRecommendPictureConfigMethod())
              .addMethod(getGetBackgroundMusicsMethod())
              .addMethod(getListNoticeMethod())
              .addMethod(getHasNoticeTipMethod())
              .addMethod(getDelNoticeTipMethod())
              .addMethod(getOperateNoticeMethod())
              .addMethod(getGetUserRoleMethod())
              .addMethod(getListSharedMethod())
              .addMethod(getChangeShareStatusMethod())
              .addMethod(getGetShareStatusMethod())
              .addMethod(getUpdateShareConfigMethod())
              .addMethod(getChangeNotePublicStatusMethod())
              .addMethod(getGetNotePublicStatusMethod())
              .addMethod(getGetRecentContactsMethod())
              .addMethod(getIsNoteMemberMethod())
              .addMethod(getGetUserRoleForNoteMethod())
              .addMethod(getGetUserImagesMethod())
              .addMethod(getDelUserImageMethod())
              .addMethod(getGetShortUrlMethod())
              .addMethod(getOperateAllNoticesMethod())
              .addMethod(getInviteCooperatorMethod())
              .addMethod(getListCoopInvitationMethod())
              .addMethod(getRemoveCooperatorMethod())
              .addMethod(getModifyCoopPermissionMethod())
              .build();
        }
      }
    }
    // Either the cached descriptor or the one just built; never null.
    return result;
  }
}
