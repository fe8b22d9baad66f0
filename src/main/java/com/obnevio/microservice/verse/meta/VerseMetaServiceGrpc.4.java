package com.obnevio.microservice.verse.meta;

import com.google.protobuf.Descriptors;

import io.grpc.MethodDescriptor;

import marshal.ProtoMarshallers;

/**
 * Holds one lazily built gRPC method descriptor per RPC of the "verse.meta.VerseMetaService"
 * service. Every getter follows the same double-checked pattern, so a change to one, such as the
 * service name, the call type or the tracing flag, has to be repeated in all fifteen.
 */
public final class VerseMetaServiceGrpc {
    /**
     * Each cache field is volatile so that a thread reading a non-null value also sees the fully
     * built descriptor behind it. Without volatile, the unlocked first check in the getter could
     * return an object whose state another thread has not finished publishing. A field stays null
     * until its getter is first called, and after that it never changes.
     */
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
     * This descriptor and the one below share the response type NoticeOperateResponse, but each
     * has its own cache field and its own wire name.
     */
    private static volatile MethodDescriptor<OperateAllNoticesRequest, NoticeOperateResponse> getOperateAllNoticesMethod;
    private static volatile MethodDescriptor<NoticeOperateRequest, NoticeOperateResponse> getOperateNoticeMethod;
    private static volatile MethodDescriptor<RemoveCooperatorRequest, RemoveCooperatorResponse> getRemoveCooperatorMethod;
    /**
     * This is the only cache field whose response type is Status and not a message named after the
     * method.
     */
    private static volatile MethodDescriptor<RestoreVerseSpaceRequest, Status> getRestoreVerseSpaceMethod;

    /**
     * Links each gRPC method descriptor to its protobuf method descriptor by name, so tools that
     * read schema information can find the request and response definitions.
     */
    private static final class VerseMetaServiceMethodDescriptorSupplier
            extends VerseMetaServiceBaseDescriptorSupplier {
        private final String methodName;

        /**
         * The supplier keeps only the method name. The lookup is done on each call of
         * getMethodDescriptor rather than cached.
         */
        VerseMetaServiceMethodDescriptorSupplier(String methodName) {
            this.methodName = methodName;
        }

        /**
         * findMethodByName returns null when the service descriptor has no method with this name.
         * A misspelled name therefore yields null here rather than an exception.
         */
        public Descriptors.MethodDescriptor getMethodDescriptor() {
            return getServiceDescriptor().findMethodByName(methodName);
        }
    }

    /**
     * Returns the shared descriptor for hasNoticeTip, building it on first use. Repeated calls
     * return the same instance.
     */
    public static MethodDescriptor<HasNoticeTipRequest, HasNoticeTipResponse> getHasNoticeTipMethod() {
        // The volatile field is read once into a local. The null check and the return then use the
        // same value without a second volatile read, and a concurrent write cannot change the
        // result between the check and the return.
        MethodDescriptor<HasNoticeTipRequest, HasNoticeTipResponse> getHasNoticeTipMethod = VerseMetaServiceGrpc.getHasNoticeTipMethod;
        if (getHasNoticeTipMethod == null) {
            // All fifteen getters lock the same class object, so first-time builds of different
            // methods wait on each other. This only costs anything until each field is set. After
            // that the unlocked fast path returns without taking the lock.
            synchronized (VerseMetaServiceGrpc.class) {
                // The field is read again inside the lock because another thread may have built
                // and stored the descriptor while this one waited. Skipping this second check
                // would build a duplicate descriptor and overwrite the cached one, so callers
                // could end up holding different instances for the same RPC.
                getHasNoticeTipMethod = VerseMetaServiceGrpc.getHasNoticeTipMethod;
                if (getHasNoticeTipMethod == null) {
                    MethodDescriptor.Builder<HasNoticeTipRequest, HasNoticeTipResponse> newBuilder = MethodDescriptor.newBuilder();
                    // Every RPC in this class is unary: one request message in, one response
                    // message out. Switching a method to streaming means changing this type and
                    // also the stubs and handlers that use the descriptor.
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    // The full name is the service name and the method name joined by a slash,
                    // here "verse.meta.VerseMetaService/hasNoticeTip". It is what goes on the
                    // wire, so it must match the server's service and method names exactly,
                    // including the lower-case first letter, or calls are rejected as
                    // unimplemented.
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "hasNoticeTip"));
                    // This marks calls on this method for local trace sampling. It is set the same
                    // way for every method here.
                    newBuilder.setSampledToLocalTracing(true);
                    // The marshallers are built from the default instances of the request and
                    // response messages. Those instances give the marshaller the message type to
                    // parse into, so the generic types in the builder must name the same classes
                    // passed here.
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(HasNoticeTipRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(HasNoticeTipResponse.getDefaultInstance()));
                    // The name given to the supplier must be the same string as the method part of
                    // the full name above. The supplier resolves it against the service descriptor
                    // only when asked, so a mismatch does not fail here and shows up only when
                    // something reads the schema descriptor.
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("hasNoticeTip"));
                    // build() runs under the lock and only once per process for this method, as
                    // long as it completes. If it throws, the field stays null and the next call
                    // tries again.
                    getHasNoticeTipMethod = newBuilder.build();
                    // The static field is written last, after build() has returned. Other threads
                    // therefore only ever see null or a complete descriptor, never a
                    // half-configured builder result.
                    VerseMetaServiceGrpc.getHasNoticeTipMethod = getHasNoticeTipMethod;
                }
            }
        }
        return getHasNoticeTipMethod;
    }

    /**
     * Returns the shared descriptor for inviteCooperator, building it on first use with the same
     * locking as the other getters.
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
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "inviteCooperator"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(InviteCooperatorRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(InviteCooperatorResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("inviteCooperator"));
                    getInviteCooperatorMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getInviteCooperatorMethod = getInviteCooperatorMethod;
                }
            }
        }
        return getInviteCooperatorMethod;
    }

    /**
     * Returns the shared descriptor for invite, built once and then reused.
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
                    // The method name here is just "invite". It is a different RPC from
                    // "inviteCooperator" and uses different request and response types, so the two
                    // are not interchangeable.
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "invite"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(InviteRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(InviteResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("invite"));
                    getInviteMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getInviteMethod = getInviteMethod;
                }
            }
        }
        return getInviteMethod;
    }

    /**
     * Returns the shared descriptor for isCompleteGuide, built once and then reused.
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
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(IsCompleteGuideRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(IsCompleteGuideResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("isCompleteGuide"));
                    getIsCompleteGuideMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getIsCompleteGuideMethod = getIsCompleteGuideMethod;
                }
            }
        }
        return getIsCompleteGuideMethod;
    }

    /**
     * Returns the shared descriptor for isNoteMember, built once and then reused.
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
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(IsNoteMemberRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(IsNoteMemberResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("isNoteMember"));
                    getIsNoteMemberMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getIsNoteMemberMethod = getIsNoteMemberMethod;
                }
            }
        }
        return getIsNoteMemberMethod;
    }

    /**
     * Returns the shared descriptor for listCollection, built once and then reused.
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
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(ListCollectionRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(ListCollectionResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("listCollection"));
                    getListCollectionMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getListCollectionMethod = getListCollectionMethod;
                }
            }
        }
        return getListCollectionMethod;
    }

    /**
     * Returns the shared descriptor for listCoopInvitation, built once and then reused.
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
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(ListCoopInvitationRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(ListCoopInvitationResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("listCoopInvitation"));
                    getListCoopInvitationMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getListCoopInvitationMethod = getListCoopInvitationMethod;
                }
            }
        }
        return getListCoopInvitationMethod;
    }

    /**
     * Returns the shared descriptor for listNotice, built once and then reused.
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
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(ListNoticeRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(ListNoticeResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("listNotice"));
                    getListNoticeMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getListNoticeMethod = getListNoticeMethod;
                }
            }
        }
        return getListNoticeMethod;
    }

    /**
     * Returns the shared descriptor for listShared, built once and then reused.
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
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(ListSharedRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(ListSharedResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("listShared"));
                    getListSharedMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getListSharedMethod = getListSharedMethod;
                }
            }
        }
        return getListSharedMethod;
    }

    /**
     * Returns the shared descriptor for modifyCoopPermission, built once and then reused.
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
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(ModifyCoopPermissionRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(ModifyCoopPermissionResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("modifyCoopPermission"));
                    getModifyCoopPermissionMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getModifyCoopPermissionMethod = getModifyCoopPermissionMethod;
                }
            }
        }
        return getModifyCoopPermissionMethod;
    }

    /**
     * Returns the shared descriptor for openInviteLink, built once and then reused.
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
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(OpenInviteLinkRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(OpenInviteLinkResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("openInviteLink"));
                    getOpenInviteLinkMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getOpenInviteLinkMethod = getOpenInviteLinkMethod;
                }
            }
        }
        return getOpenInviteLinkMethod;
    }

    /**
     * Returns the shared descriptor for operateAllNotices, built once and then reused.
     */
    public static MethodDescriptor<OperateAllNoticesRequest, NoticeOperateResponse> getOperateAllNoticesMethod() {
        MethodDescriptor<OperateAllNoticesRequest, NoticeOperateResponse> getOperateAllNoticesMethod = VerseMetaServiceGrpc.getOperateAllNoticesMethod;
        if (getOperateAllNoticesMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getOperateAllNoticesMethod = VerseMetaServiceGrpc.getOperateAllNoticesMethod;
                if (getOperateAllNoticesMethod == null) {
                    // This method takes its own request type but shares NoticeOperateResponse with
                    // operateNotice. Changing that response message affects both RPCs.
                    MethodDescriptor.Builder<OperateAllNoticesRequest, NoticeOperateResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "operateAllNotices"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(OperateAllNoticesRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(NoticeOperateResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("operateAllNotices"));
                    getOperateAllNoticesMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getOperateAllNoticesMethod = getOperateAllNoticesMethod;
                }
            }
        }
        return getOperateAllNoticesMethod;
    }

    /**
     * Returns the shared descriptor for operateNotice, built once and then reused.
     */
    public static MethodDescriptor<NoticeOperateRequest, NoticeOperateResponse> getOperateNoticeMethod() {
        MethodDescriptor<NoticeOperateRequest, NoticeOperateResponse> getOperateNoticeMethod = VerseMetaServiceGrpc.getOperateNoticeMethod;
        if (getOperateNoticeMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getOperateNoticeMethod = VerseMetaServiceGrpc.getOperateNoticeMethod;
                if (getOperateNoticeMethod == null) {
                    // The request type here is NoticeOperateRequest, not a message named after the
                    // method. Its response type is the same one operateAllNotices uses.
                    MethodDescriptor.Builder<NoticeOperateRequest, NoticeOperateResponse> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "operateNotice"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(NoticeOperateRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(NoticeOperateResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("operateNotice"));
                    getOperateNoticeMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getOperateNoticeMethod = getOperateNoticeMethod;
                }
            }
        }
        return getOperateNoticeMethod;
    }

    /**
     * Returns the shared descriptor for removeCooperator, built once and then reused.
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
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(RemoveCooperatorRequest.getDefaultInstance()));
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(RemoveCooperatorResponse.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("removeCooperator"));
                    getRemoveCooperatorMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getRemoveCooperatorMethod = getRemoveCooperatorMethod;
                }
            }
        }
        return getRemoveCooperatorMethod;
    }

    /**
     * Returns the shared descriptor for restoreVerseSpace, built once and then reused.
     */
    public static MethodDescriptor<RestoreVerseSpaceRequest, Status> getRestoreVerseSpaceMethod() {
        MethodDescriptor<RestoreVerseSpaceRequest, Status> getRestoreVerseSpaceMethod = VerseMetaServiceGrpc.getRestoreVerseSpaceMethod;
        if (getRestoreVerseSpaceMethod == null) {
            synchronized (VerseMetaServiceGrpc.class) {
                getRestoreVerseSpaceMethod = VerseMetaServiceGrpc.getRestoreVerseSpaceMethod;
                if (getRestoreVerseSpaceMethod == null) {
                    // Unlike the other methods, this one answers with the Status message instead
                    // of a response type named after the method. The Status class is resolved from
                    // this package, since no other Status is imported.
                    MethodDescriptor.Builder<RestoreVerseSpaceRequest, Status> newBuilder = MethodDescriptor.newBuilder();
                    MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                    newBuilder.setType(methodType);
                    newBuilder.setFullMethodName(MethodDescriptor.generateFullMethodName("verse.meta.VerseMetaService", "restoreVerseSpace"));
                    newBuilder.setSampledToLocalTracing(true);
                    newBuilder.setRequestMarshaller(ProtoMarshallers.marshaller(RestoreVerseSpaceRequest.getDefaultInstance()));
                    // The response marshaller uses Status's default instance, so the Status class
                    // in this package must be the protobuf message type the server sends back.
                    newBuilder.setResponseMarshaller(ProtoMarshallers.marshaller(Status.getDefaultInstance()));
                    newBuilder.setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("restoreVerseSpace"));
                    getRestoreVerseSpaceMethod = newBuilder.build();
                    VerseMetaServiceGrpc.getRestoreVerseSpaceMethod = getRestoreVerseSpaceMethod;
                }
            }
        }
        return getRestoreVerseSpaceMethod;
    }

}
