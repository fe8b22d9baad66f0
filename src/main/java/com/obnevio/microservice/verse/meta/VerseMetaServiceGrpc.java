package com.obnevio.microservice.verse.meta;
import com.google.protobuf.Descriptors;

import io.grpc.MethodDescriptor;
import io.grpc.ServiceDescriptor;

import marshalling.ProtoMarshallers;

/**
 * Holds the descriptors for the verse.meta.VerseMetaService gRPC service. Every descriptor is
 * built lazily and at most once per class loader.
 */
public final class VerseMetaServiceGrpc {

  /**
   * Attaches proto schema information to a single method descriptor by name, on top of the
   * service-level descriptor from the base supplier. This is the metadata reflection tools read.
   */
  private static final class VerseMetaServiceMethodDescriptorSupplier
      extends VerseMetaServiceBaseDescriptorSupplier {
    private final String methodName;

    /**
     * The name passed here must be the same string given to generateFullMethodName in the matching
     * getter. If the two differ, the wire path and the schema lookup point at different methods.
     */
    VerseMetaServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    public Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolved on every call rather than cached. If the stored name does not exactly match a
      // method in the proto, including case, the lookup yields null instead of failing when the
      // descriptor is built.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * These ids are plain switch keys for routing calls to handlers. They must stay unique across
   * all methods. Their numeric order does not follow the alphabetical order of the constants, so a
   * new method needs an unused number, not the next position in this list.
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
   * The gRPC service path is built from this value, so it must equal the package-qualified service
   * name in the proto. If it differs, client and server address different paths and every call
   * fails as unimplemented.
   */
  public static final java.lang.String SERVICE_NAME = "verse.meta.VerseMetaService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile MethodDescriptor<BatchChangeMemberRequest, BatchChangeMemberResponse> getBatchChangeMemberMethod;
  private static volatile MethodDescriptor<CancelCollectionRequest, CancelCollectionResponse> getCancelCollectionMethod;
  private static volatile MethodDescriptor<ChangeMemberRequest, ChangeMemberResponse> getChangeMemberMethod;
  private static volatile MethodDescriptor<ChangeNotePublicStatusRequest, ChangeNotePublicStatusResponse> getChangeNotePublicStatusMethod;
  private static volatile MethodDescriptor<ChangeShareStatusRequest, ChangeShareStatusResponse> getChangeShareStatusMethod;
  private static volatile MethodDescriptor<ChangeSpaceAvatarRequest, ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod;
  private static volatile MethodDescriptor<ChangeSpaceTypeRequest, ChangeSpaceTypeResponse> getChangeSpaceTypeMethod;
  /**
   * This method returns the shared Status message rather than a method-specific response, so its
   * response marshaller must be built from the Status prototype.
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
  private static volatile MethodDescriptor<DelMemberRequest, DelMemberResponse> getDeleteMemberMethod;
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
  private static volatile MethodDescriptor<RecommendPictureConfigRequest, RecommendPictureConfigResponse> getGetRecommendPictureConfigMethod;
  private static volatile MethodDescriptor<GetResourcesRequest, GetResourcesResponse> getGetResourcesMethod;
  private static volatile MethodDescriptor<GetRolesRequest, GetRolesResponse> getGetRolesMethod;
  private static volatile MethodDescriptor<GetShareStatusRequest, GetShareStatusResponse> getGetShareStatusMethod;
  private static volatile MethodDescriptor<GetShortUrlRequest, GetShortUrlResponse> getGetShortUrlMethod;
  private static volatile MethodDescriptor<GetUserImagesRequest, GetUserImagesResponse> getGetUserImagesMethod;
  /**
   * This field has the same request and response types as getGetUserRoleMethod. The two are told
   * apart only by method name and id (45 versus 36), so their names must not be swapped.
   */
  private static volatile MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleForNoteMethod;
  private static volatile MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleMethod;
  private static volatile MethodDescriptor<GetVerseSpaceRequest, VerseSpaceResponse> getGetVerseSpaceMethod;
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
  private static volatile MethodDescriptor<OperateAllNoticesRequest, NoticeOperateResponse> getOperateAllNoticesMethod;
  private static volatile MethodDescriptor<NoticeOperateRequest, NoticeOperateResponse> getOperateNoticeMethod;
  private static volatile MethodDescriptor<RemoveCooperatorRequest, RemoveCooperatorResponse> getRemoveCooperatorMethod;
  private static volatile MethodDescriptor<RestoreVerseSpaceRequest, Status> getRestoreVerseSpaceMethod;
  private static volatile MethodDescriptor<UpdateShareStatusRequest, UpdateShareStatusResponse> getUpdateShareConfigMethod;
  private static volatile MethodDescriptor<WithdrawRequest, WithdrawResponse> getWithdrawMethod;
  /**
   * This field is published lazily under the same class lock as the method descriptors.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  public static MethodDescriptor<com.obnevio.microservice.verse.meta.BatchChangeMemberRequest,
      com.obnevio.microservice.verse.meta.BatchChangeMemberResponse> getBatchChangeMemberMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.BatchChangeMemberRequest, com.obnevio.microservice.verse.meta.BatchChangeMemberResponse> getBatchChangeMemberMethod;
    // Double-checked lazy initialization: the first read happens without a lock, so once the
    // descriptor exists, callers never synchronize. The value is read into a local so the null
    // test and the return use the same reference.
    if ((getBatchChangeMemberMethod = VerseMetaServiceGrpc.getBatchChangeMemberMethod) == null) {
      // All getters lock on the same class object. Building one descriptor therefore briefly
      // blocks the first-time building of any other descriptor in this class, but never blocks
      // reads of descriptors that already exist.
      synchronized (VerseMetaServiceGrpc.class) {
        // This second check under the class lock is what keeps the descriptor to a single
        // instance. Two threads can both see null above, but only the first to take the lock
        // builds; the second finds the field already set and reuses it.
        if ((getBatchChangeMemberMethod = VerseMetaServiceGrpc.getBatchChangeMemberMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.BatchChangeMemberRequest, com.obnevio.microservice.verse.meta.BatchChangeMemberResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.BatchChangeMemberRequest, com.obnevio.microservice.verse.meta.BatchChangeMemberResponse>newBuilder();
          // Unary means one request message and one response message per call. This must agree
          // with the streaming flags in the proto, or the call framing will not match the peer.
          builder.setType(MethodDescriptor.MethodType.UNARY);
          // The full name is SERVICE_NAME + "/" + "batchChangeMember", giving
          // "verse.meta.VerseMetaService/batchChangeMember". This lower-camel method segment is
          // what is sent on the wire, so renaming it breaks compatibility with deployed peers.
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "batchChangeMember"));
          builder.e();
          // The default instance serves only as a prototype for parsing, and each marshaller is
          // bound to one message type. Swapping the request and response prototypes makes every
          // payload decode as the wrong message.
          builder.setRequestMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.BatchChangeMemberRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.BatchChangeMemberResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("batchChangeMember"));
          // The fully built descriptor is published to the volatile field only after every setter
          // has run, so no other thread can observe a half-configured descriptor. The local copy
          // is assigned in the same statement so the return below does not need a second volatile
          // read.
          VerseMetaServiceGrpc.getBatchChangeMemberMethod = getBatchChangeMemberMethod = builder.build();
        }
      }
    }
    return getBatchChangeMemberMethod;
  }

  public static MethodDescriptor<com.obnevio.microservice.verse.meta.CancelCollectionRequest,
      com.obnevio.microservice.verse.meta.CancelCollectionResponse> getCancelCollectionMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.CancelCollectionRequest, com.obnevio.microservice.verse.meta.CancelCollectionResponse> getCancelCollectionMethod;
    // This uses the same double-checked pattern as getBatchChangeMemberMethod, and the local read
    // serves the same purpose.
    if ((getCancelCollectionMethod = VerseMetaServiceGrpc.getCancelCollectionMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getCancelCollectionMethod = VerseMetaServiceGrpc.getCancelCollectionMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.CancelCollectionRequest, com.obnevio.microservice.verse.meta.CancelCollectionResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.CancelCollectionRequest, com.obnevio.microservice.verse.meta.CancelCollectionResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          // This gives the path "verse.meta.VerseMetaService/cancelCollection", and it must match
          // the supplier name below.
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "cancelCollection"));
          builder.e();
          builder.setRequestMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.CancelCollectionRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.CancelCollectionResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("cancelCollection"));
          VerseMetaServiceGrpc.getCancelCollectionMethod = getCancelCollectionMethod = builder.build();
        }
      }
    }
    return getCancelCollectionMethod;
  }

  public static MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeMemberRequest,
      com.obnevio.microservice.verse.meta.ChangeMemberResponse> getChangeMemberMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeMemberRequest, com.obnevio.microservice.verse.meta.ChangeMemberResponse> getChangeMemberMethod;
    // This uses the same double-checked pattern; only the first caller pays for the lock.
    if ((getChangeMemberMethod = VerseMetaServiceGrpc.getChangeMemberMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeMemberMethod = VerseMetaServiceGrpc.getChangeMemberMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.ChangeMemberRequest, com.obnevio.microservice.verse.meta.ChangeMemberResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeMemberRequest, com.obnevio.microservice.verse.meta.ChangeMemberResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          // This gives the path "verse.meta.VerseMetaService/changeMember", and it must match the
          // supplier name below.
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "changeMember"));
          builder.e();
          builder.setRequestMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.ChangeMemberRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.ChangeMemberResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeMember"));
          VerseMetaServiceGrpc.getChangeMemberMethod = getChangeMemberMethod = builder.build();
        }
      }
    }
    return getChangeMemberMethod;
  }

  public static MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest,
      com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse> getChangeNotePublicStatusMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest, com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse> getChangeNotePublicStatusMethod;
    // This uses the same double-checked pattern; only the first caller pays for the lock.
    if ((getChangeNotePublicStatusMethod = VerseMetaServiceGrpc.getChangeNotePublicStatusMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeNotePublicStatusMethod = VerseMetaServiceGrpc.getChangeNotePublicStatusMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest, com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest, com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          // This gives the path "verse.meta.VerseMetaService/changeNotePublicStatus", and it must
          // match the supplier name below.
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "changeNotePublicStatus"));
          builder.e();
          builder.setRequestMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.ChangeNotePublicStatusRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.ChangeNotePublicStatusResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeNotePublicStatus"));
          VerseMetaServiceGrpc.getChangeNotePublicStatusMethod = getChangeNotePublicStatusMethod = builder.build();
        }
      }
    }
    return getChangeNotePublicStatusMethod;
  }

  public static MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeShareStatusRequest,
      com.obnevio.microservice.verse.meta.ChangeShareStatusResponse> getChangeShareStatusMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeShareStatusRequest, com.obnevio.microservice.verse.meta.ChangeShareStatusResponse> getChangeShareStatusMethod;
    // This uses the same double-checked pattern; only the first caller pays for the lock.
    if ((getChangeShareStatusMethod = VerseMetaServiceGrpc.getChangeShareStatusMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeShareStatusMethod = VerseMetaServiceGrpc.getChangeShareStatusMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.ChangeShareStatusRequest, com.obnevio.microservice.verse.meta.ChangeShareStatusResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeShareStatusRequest, com.obnevio.microservice.verse.meta.ChangeShareStatusResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          // This gives the path "verse.meta.VerseMetaService/changeShareStatus", and it must match
          // the supplier name below.
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "changeShareStatus"));
          builder.e();
          builder.setRequestMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.ChangeShareStatusRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.ChangeShareStatusResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeShareStatus"));
          VerseMetaServiceGrpc.getChangeShareStatusMethod = getChangeShareStatusMethod = builder.build();
        }
      }
    }
    return getChangeShareStatusMethod;
  }

  public static MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest,
      com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest, com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod;
    // This uses the same double-checked pattern; only the first caller pays for the lock.
    if ((getChangeSpaceAvatarMethod = VerseMetaServiceGrpc.getChangeSpaceAvatarMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeSpaceAvatarMethod = VerseMetaServiceGrpc.getChangeSpaceAvatarMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest, com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest, com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          // This gives the path "verse.meta.VerseMetaService/changeSpaceAvatar", and it must match
          // the supplier name below.
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "changeSpaceAvatar"));
          builder.e();
          builder.setRequestMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.ChangeSpaceAvatarRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeSpaceAvatar"));
          VerseMetaServiceGrpc.getChangeSpaceAvatarMethod = getChangeSpaceAvatarMethod = builder.build();
        }
      }
    }
    return getChangeSpaceAvatarMethod;
  }

  public static MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest,
      com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse> getChangeSpaceTypeMethod() {
    MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest, com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse> getChangeSpaceTypeMethod;
    // This uses the same double-checked pattern; only the first caller pays for the lock.
    if ((getChangeSpaceTypeMethod = VerseMetaServiceGrpc.getChangeSpaceTypeMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getChangeSpaceTypeMethod = VerseMetaServiceGrpc.getChangeSpaceTypeMethod) == null) {
          MethodDescriptor.Builder<com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest, com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse> builder =
              MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest, com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse>newBuilder();
          builder.setType(MethodDescriptor.MethodType.UNARY);
          // This gives the path "verse.meta.VerseMetaService/changeSpaceType", and it must match
          // the supplier name below.
          builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "changeSpaceType"));
          builder.e();
          builder.setRequestMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.ChangeSpaceTypeRequest.getDefaultInstance()));
          builder.setResponseMarshaller(ProtoMarshallers.marshaller(
              com.obnevio.microservice.verse.meta.ChangeSpaceTypeResponse.getDefaultInstance()));
          builder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeSpaceType"));
          VerseMetaServiceGrpc.getChangeSpaceTypeMethod = getChangeSpaceTypeMethod = builder.build();
        }
      }
    }
    return getChangeSpaceTypeMethod;
  }
}
