package com.obnevio.microservice.verse.meta;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * Holds the gRPC method descriptors for the verse.meta.VerseMetaService service; every method here
 * is a static accessor that builds its descriptor once on first use and hands back the same
 * instance on every later call.
 */
public final class VerseMetaServiceGrpc {

  /**
   * Volatile is what makes the double-checked locking below correct: a thread that reads a
   * non-null value here also sees the fully built descriptor, never a half-initialised object
   * published early by another thread.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest,
      com.obnevio.microservice.verse.meta.Status> getChangeVerseSpaceNameMethod;

  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest,
      com.obnevio.microservice.verse.meta.Status> getChangeVerseSpaceNameMethod() {
    // The field is copied into a local so the fast path reads the volatile field once; after the
    // first build, later calls take no lock and pay only that single read.
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest, com.obnevio.microservice.verse.meta.Status> getChangeVerseSpaceNameMethod;
    // First unlocked check; once the descriptor exists, callers return here without contending on
    // the class lock.
    if ((getChangeVerseSpaceNameMethod = VerseMetaServiceGrpc.getChangeVerseSpaceNameMethod) == null) {
      // The lock is the class object, shared by every accessor in this class, so two threads
      // building different descriptors at the same moment wait on each other; this only matters on
      // the first call of each method.
      synchronized (VerseMetaServiceGrpc.class) {
        // Second check inside the lock: another thread may have built and published the descriptor
        // between the first check and taking the lock, and without this recheck a second, distinct
        // instance would be created and stored over it.
        if ((getChangeVerseSpaceNameMethod = VerseMetaServiceGrpc.getChangeVerseSpaceNameMethod) == null) {
          // The descriptor is assigned to the static field and to the local in one statement, so
          // the value returned is the very instance published, not a fresh read of the field. The
          // full method name, joined from the service name and the method name, is the key the
          // server routes on, so its spelling has to match the server exactly, including case.
          VerseMetaServiceGrpc.getChangeVerseSpaceNameMethod = getChangeVerseSpaceNameMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest, com.obnevio.microservice.verse.meta.Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "changeVerseSpaceName"))
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.ChangeVerseSpaceNameRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.Status.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("changeVerseSpaceName"))
              .build();
        }
      }
    }
    // Never null after the first call returns normally; if the builder throws, the field stays
    // null and the next call tries the build again.
    return getChangeVerseSpaceNameMethod;
  }

  /**
   * Same lazily built, volatile-published pattern as every other descriptor field in this class.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CloseInviteLinkRequest,
      com.obnevio.microservice.verse.meta.CloseInviteLinkResponse> getCloseInviteLinkMethod;

  /**
   * The response type here is CloseInviteLinkResponse rather than the shared Status type that
   * several other calls in this class return.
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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.CloseInviteLinkRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.CloseInviteLinkResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("closeInviteLink"))
              .build();
        }
      }
    }
    return getCloseInviteLinkMethod;
  }

  /**
   * Cached descriptor for the unary collect call; filled on first access and reused after that.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CollectRequest,
      com.obnevio.microservice.verse.meta.CollectResponse> getCollectMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.CollectRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.CollectResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("collect"))
              .build();
        }
      }
    }
    return getCollectMethod;
  }

  /**
   * Cached descriptor for the unary completeGuide call.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CompleteGuideRequest,
      com.obnevio.microservice.verse.meta.CompleteGuideResponse> getCompleteGuideMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.CompleteGuideRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.CompleteGuideResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("completeGuide"))
              .build();
        }
      }
    }
    return getCompleteGuideMethod;
  }

  /**
   * Cached descriptor for copyFromMaterial, which replies with its own CopyFromMaterialResponse
   * type.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CopyFromMaterialRequest,
      com.obnevio.microservice.verse.meta.CopyFromMaterialResponse> getCopyFromMaterialMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.CopyFromMaterialRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.CopyFromMaterialResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("copyFromMaterial"))
              .build();
        }
      }
    }
    return getCopyFromMaterialMethod;
  }

  /**
   * copyToMaterial replies with the shared Status message, unlike copyFromMaterial, which has its
   * own response type.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CopyToMaterialRequest,
      com.obnevio.microservice.verse.meta.Status> getCopyToMaterialMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.CopyToMaterialRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.Status.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("copyToMaterial"))
              .build();
        }
      }
    }
    return getCopyToMaterialMethod;
  }

  /**
   * The create call replies with VerseSpaceResponse, not Status, so callers get a message of that
   * type rather than a bare status.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest,
      com.obnevio.microservice.verse.meta.VerseSpaceResponse> getCreateVerseSpaceMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.CreateVerseSpaceRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.VerseSpaceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("createVerseSpace"))
              .build();
        }
      }
    }
    return getCreateVerseSpaceMethod;
  }

  /**
   * Cached descriptor for the unary delNoticeTip call.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelNoticeTipRequest,
      com.obnevio.microservice.verse.meta.DelNoticeTipResponse> getDelNoticeTipMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.DelNoticeTipRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.DelNoticeTipResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("delNoticeTip"))
              .build();
        }
      }
    }
    return getDelNoticeTipMethod;
  }

  /**
   * Cached descriptor for the unary delUserImage call.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelUserImageRequest,
      com.obnevio.microservice.verse.meta.DelUserImageResponse> getDelUserImageMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.DelUserImageRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.DelUserImageResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("delUserImage"))
              .build();
        }
      }
    }
    return getDelUserImageMethod;
  }

  /**
   * The accessor is named getDeleteMemberMethod, but the request and response types keep the Del
   * prefix, and the wire name used in the builder below is "deleteMember".
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DelMemberRequest,
      com.obnevio.microservice.verse.meta.DelMemberResponse> getDeleteMemberMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.DelMemberRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.DelMemberResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("deleteMember"))
              .build();
        }
      }
    }
    return getDeleteMemberMethod;
  }

  /**
   * The singular accessor name getDeleteResourceMethod is paired with the plural
   * DeleteResourcesRequest type; the wire name below is the singular "deleteResource".
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DeleteResourcesRequest,
      com.obnevio.microservice.verse.meta.Status> getDeleteResourceMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.DeleteResourcesRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.Status.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("deleteResource"))
              .build();
        }
      }
    }
    return getDeleteResourceMethod;
  }

  /**
   * Unlike the other methods in this class, the wire name below starts with a capital letter
   * ("DeleteVerseSpace"). Routing matches names by exact string, so it has to stay in that case to
   * reach the server.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest,
      com.obnevio.microservice.verse.meta.Status> getDeleteVerseSpaceMethod;

  public static io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest,
      com.obnevio.microservice.verse.meta.Status> getDeleteVerseSpaceMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest, com.obnevio.microservice.verse.meta.Status> getDeleteVerseSpaceMethod;
    if ((getDeleteVerseSpaceMethod = VerseMetaServiceGrpc.getDeleteVerseSpaceMethod) == null) {
      synchronized (VerseMetaServiceGrpc.class) {
        if ((getDeleteVerseSpaceMethod = VerseMetaServiceGrpc.getDeleteVerseSpaceMethod) == null) {
          // The name passed to the descriptor supplier has to match the name used in the full
          // method name, because the supplier looks the method up in the service descriptor by
          // name and gets nothing back on a mismatch.
          VerseMetaServiceGrpc.getDeleteVerseSpaceMethod = getDeleteVerseSpaceMethod = 
              io.grpc.MethodDescriptor.<com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest, com.obnevio.microservice.verse.meta.Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "verse.meta.VerseMetaService", "DeleteVerseSpace"))
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.DeleteVerseSpaceRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.Status.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("DeleteVerseSpace"))
              .build();
        }
      }
    }
    return getDeleteVerseSpaceMethod;
  }

  /**
   * Expunge is a separate call from DeleteVerseSpace, with its own request type; both reply with
   * Status.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest,
      com.obnevio.microservice.verse.meta.Status> getExpungeVerseSpaceMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.ExpungeVerseSpaceRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.Status.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("expungeVerseSpace"))
              .build();
        }
      }
    }
    return getExpungeVerseSpaceMethod;
  }

  /**
   * Cached descriptor for getAllMembers; the doubled "Get" in the accessor name comes from the
   * accessor prefix being added to a method name that itself starts with "get".
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetAllMembersRequest,
      com.obnevio.microservice.verse.meta.GetAllMembersResponse> getGetAllMembersMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.GetAllMembersRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.GetAllMembersResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getAllMembers"))
              .build();
        }
      }
    }
    return getGetAllMembersMethod;
  }

  /**
   * Cached descriptor for getBackgroundMusics; the doubled "Get" in the name has the same cause as
   * for getAllMembers.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest,
      com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse> getGetBackgroundMusicsMethod;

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
              .e()
              .setRequestMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.GetBackgroundMusicsRequest.getDefaultInstance()))
              .setResponseMarshaller(protoutil.BookmarkType.marshaller(
                  com.obnevio.microservice.verse.meta.GetBackgroundMusicsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaServiceMethodDescriptorSupplier("getBackgroundMusics"))
              .build();
        }
      }
    }
    return getGetBackgroundMusicsMethod;
  }

  /**
   * Attaches the protobuf schema for one method to its gRPC descriptor, so tools that inspect the
   * service can find the method's definition by the name stored here.
   */
  private static final class VerseMetaServiceMethodDescriptorSupplier
      extends VerseMetaServiceBaseDescriptorSupplier {
    /**
     * The name has to match the method name as written in the service definition, including case,
     * for example "DeleteVerseSpace" with its capital D.
     */
    private final String methodName;

    VerseMetaServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    /**
     * The lookup runs on every call and is not cached here. If the name does not exist in the
     * service descriptor, the protobuf lookup returns null instead of throwing.
     */
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

}
