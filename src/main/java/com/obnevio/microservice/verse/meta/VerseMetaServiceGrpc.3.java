package com.obnevio.microservice.verse.meta;

import io.grpc.MethodDescriptor;

import n9.b;

/**
 * Generated gRPC service class for the verse meta service. Holds the lazily built, thread-safe
 * getters that create each unary method descriptor, plus the descriptor supplier that looks up
 * a method by name.
 */
public final class VerseMetaServiceGrpc {

  /**
   * Cached descriptor, null until the first getter call. It is volatile so the double-checked
   * locking in the getter publishes a fully built instance to other threads.
   */
  private static volatile MethodDescriptor<GetInviteLinkRequest,
      GetInviteLinkResponse> getGetInviteLinkMethod;

  /**
   * Returns the single shared descriptor for the unary getInviteLink call, building it on first
   * use. Later calls return the same instance.
   */
  public static MethodDescriptor<GetInviteLinkRequest,
      GetInviteLinkResponse> getGetInviteLinkMethod() {
    // The local copy means the volatile field is read once on the fast path, and the same
    // reference that was null-checked is the one returned. Reading the field again at the return
    // would cost a second volatile read and adds nothing.
    MethodDescriptor<GetInviteLinkRequest, GetInviteLinkResponse> getGetInviteLinkMethod;
    // Double-checked locking. The first read skips the lock once the descriptor exists. The second
    // read inside the lock stops two threads that both saw null from each building and publishing
    // separate descriptors. Both checks and the volatile field are needed. Without volatile,
    // another thread could see a non-null reference before the built descriptor is fully visible.
    if ((getGetInviteLinkMethod = VerseMetaServiceGrpc.getGetInviteLinkMethod) == null) {
      // All getters lock on the class object, so building one descriptor briefly blocks the
      // first-time build of any other. This happens only until each field is set.
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getGetInviteLinkMethod = VerseMetaServiceGrpc.getGetInviteLinkMethod) == null) {
          // Writes the field and the local in one expression, so the return below hands back the
          // instance just published, not a fresh read. generateFullMethodName joins the service
          // and method names with a slash: "verse.meta.VerseMetaService" and "getInviteLink" give
          // "verse.meta.VerseMetaService/getInviteLink". That string is what client and server
          // match calls on, so it must stay identical on both sides.
          VerseMetaServiceGrpc.getGetInviteLinkMethod = getGetInviteLinkMethod = 
              MethodDescriptor.<GetInviteLinkRequest, GetInviteLinkResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "verse.meta.VerseMetaService", "getInviteLink"))
              .e()
              .setRequestMarshaller(b.a(
                  GetInviteLinkRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetInviteLinkResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getInviteLink"))
              .build();
        }
      }
    }
    // Never null after the first call returns normally. If build throws, the field stays null and
    // the next call tries again.
    return getGetInviteLinkMethod;
  }

  private static volatile MethodDescriptor<GetInviteStatusRequest,
      GetInviteStatusResponse> getGetInviteStatusMethod;

  /**
   * Same lazy, lock-guarded build as the other getters, for the unary getInviteStatus call. The
   * cached field is volatile for the same publication reason.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetInviteStatusRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetInviteStatusResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getInviteStatus"))
              .build();
        }
      }
    }
    return getGetInviteStatusMethod;
  }

  private static volatile MethodDescriptor<GetMembersRequest,
      GetMembersResponse> getGetMembersMethod;

  /**
   * Lazily builds and caches the unary getMembers descriptor. Once set, it is returned without
   * taking the lock.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetMembersRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetMembersResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getMembers"))
              .build();
        }
      }
    }
    return getGetMembersMethod;
  }

  private static volatile MethodDescriptor<GetNotePublicStatusRequest,
      GetNotePublicStatusResponse> getGetNotePublicStatusMethod;

  /**
   * Lazily builds and caches the unary getNotePublicStatus descriptor under the same service name
   * as the other methods.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetNotePublicStatusRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetNotePublicStatusResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getNotePublicStatus"))
              .build();
        }
      }
    }
    return getGetNotePublicStatusMethod;
  }

  private static volatile MethodDescriptor<GetRecentContactsRequest,
      GetRecentContactsResponse> getGetRecentContactsMethod;

  /**
   * Lazily builds and caches the unary getRecentContacts descriptor. The first call from any
   * thread wins, and all later callers get that instance.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetRecentContactsRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetRecentContactsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getRecentContacts"))
              .build();
        }
      }
    }
    return getGetRecentContactsMethod;
  }

  private static volatile MethodDescriptor<RecommendPictureConfigRequest,
      RecommendPictureConfigResponse> getGetRecommendPictureConfigMethod;

  /**
   * The method name is "getRecommendPictureConfig", but the message types carry no Get prefix. The
   * full method name, not the type names, is what identifies the call.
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
              .e()
              .setRequestMarshaller(b.a(
                  RecommendPictureConfigRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  RecommendPictureConfigResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getRecommendPictureConfig"))
              .build();
        }
      }
    }
    return getGetRecommendPictureConfigMethod;
  }

  private static volatile MethodDescriptor<GetResourcesRequest,
      GetResourcesResponse> getGetResourcesMethod;

  /**
   * Lazily builds and caches the unary getResources descriptor.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetResourcesRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetResourcesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getResources"))
              .build();
        }
      }
    }
    return getGetResourcesMethod;
  }

  private static volatile MethodDescriptor<GetRolesRequest,
      GetRolesResponse> getGetRolesMethod;

  /**
   * Lazily builds and caches the unary getRoles descriptor.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetRolesRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetRolesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getRoles"))
              .build();
        }
      }
    }
    return getGetRolesMethod;
  }

  private static volatile MethodDescriptor<GetShareStatusRequest,
      GetShareStatusResponse> getGetShareStatusMethod;

  /**
   * Lazily builds and caches the unary getShareStatus descriptor.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetShareStatusRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetShareStatusResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getShareStatus"))
              .build();
        }
      }
    }
    return getGetShareStatusMethod;
  }

  private static volatile MethodDescriptor<GetShortUrlRequest,
      GetShortUrlResponse> getGetShortUrlMethod;

  /**
   * Lazily builds and caches the unary getShortUrl descriptor.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetShortUrlRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetShortUrlResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getShortUrl"))
              .build();
        }
      }
    }
    return getGetShortUrlMethod;
  }

  private static volatile MethodDescriptor<GetUserImagesRequest,
      GetUserImagesResponse> getGetUserImagesMethod;

  /**
   * Lazily builds and caches the unary getUserImages descriptor.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetUserImagesRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetUserImagesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getUserImages"))
              .build();
        }
      }
    }
    return getGetUserImagesMethod;
  }

  private static volatile MethodDescriptor<GetUserRoleRequest,
      GetUserRoleResponse> getGetUserRoleForNoteMethod;

  /**
   * Uses the same request and response types as getGetUserRoleMethod. Only the full method name
   * tells the two calls apart on the wire, so this name and "getUserRoleForNote" in the supplier
   * must not be swapped with those of getUserRole.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetUserRoleRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetUserRoleResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getUserRoleForNote"))
              .build();
        }
      }
    }
    return getGetUserRoleForNoteMethod;
  }

  private static volatile MethodDescriptor<GetUserRoleRequest,
      GetUserRoleResponse> getGetUserRoleMethod;

  /**
   * Shares GetUserRoleRequest and GetUserRoleResponse with getGetUserRoleForNoteMethod but is a
   * separate cached descriptor under the method name "getUserRole".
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
              .e()
              .setRequestMarshaller(b.a(
                  GetUserRoleRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetUserRoleResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getUserRole"))
              .build();
        }
      }
    }
    return getGetUserRoleMethod;
  }

  private static volatile MethodDescriptor<GetVerseSpaceRequest,
      VerseSpaceResponse> getGetVerseSpaceMethod;

  /**
   * The response type here is VerseSpaceResponse, not a Get-prefixed type like most other methods.
   * Keep the descriptor's generic types in step with the marshaller instances passed below.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetVerseSpaceRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  VerseSpaceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getVerseSpace"))
              .build();
        }
      }
    }
    return getGetVerseSpaceMethod;
  }

  private static volatile MethodDescriptor<GetVerseSpacesRequest,
      GetMyVerseSpacesResponse> getGetVerseSpacesMethod;

  /**
   * Request type GetVerseSpacesRequest pairs with response type GetMyVerseSpacesResponse. The
   * marshallers below must use those same two default instances, or the types will not match at
   * runtime.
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
              .e()
              .setRequestMarshaller(b.a(
                  GetVerseSpacesRequest.getDefaultInstance()))
              .setResponseMarshaller(b.a(
                  GetMyVerseSpacesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getVerseSpaces"))
              .build();
        }
      }
    }
    return getGetVerseSpacesMethod;
  }

  /**
   * Schema descriptor attached to every method descriptor built below. It keeps only the method
   * name and defers to the service-level descriptor from the base supplier, so all methods share
   * one service descriptor.
   */
  private static final class VerseMetaServiceMethodDescriptorSupplier
      extends VerseMetaServiceBaseDescriptorSupplier {
    /**
     * Final and set once in the constructor, so one supplier instance always resolves the same
     * method.
     */
    private final String methodName;

    /**
     * The name must be the bare method name exactly as it appears after the slash in the full
     * method name, for example "getInviteLink", not "verse.meta.VerseMetaService/getInviteLink".
     */
    VerseMetaServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    /**
     * Resolves lazily, each time it is called, by looking the stored name up in the service
     * descriptor. If the name does not match a method declared in that service, protobuf's
     * findMethodByName returns null rather than throwing, so a misspelled name passed to the
     * constructor only shows up when something asks for the schema.
     */
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

}
