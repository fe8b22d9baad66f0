/*
 * Defines the client and server plumbing for the gRPC service verse.meta.VerseMetaInternalService,
 * whose sixteen methods are all unary. Each method has a MethodDescriptor that is built on first
 * use and then cached; it fixes the method's wire name, call type and protobuf marshallers. The
 * three client stubs (async callback, blocking and ListenableFuture) hand those cached descriptors
 * to a channel. A server subclasses VerseMetaInternalServiceImplBase and calls bindService, which
 * pairs each descriptor with a MethodHandlers instance keyed by an integer id. All lazy caches
 * share one lock, the class object, and getServiceDescriptor is built from the same sixteen
 * getters. A method's name, descriptor getter, id, handler case and registration must therefore be
 * changed together.
 */
package com.obnevio.microservice.verse.meta;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.protobuf.Descriptors;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import io.grpc.protobuf.ProtoUtils;

/**
 * Holder for static members and nested types only. Every cached value lives in a static volatile
 * field that is written only while holding the monitor of this class.
 */
public final class VerseMetaInternalServiceGrpc {

  /**
   * Private and empty so the holder cannot be instantiated; callers reach everything through
   * static methods and the nested stub and base classes.
   */
  private VerseMetaInternalServiceGrpc() {}

  /**
   * Fully qualified name (package plus service) that prefixes every method path.
   * generateFullMethodName joins it to a method name with a slash, so authorize is addressed as
   * verse.meta.VerseMetaInternalService/authorize. Peers that disagree on this string cannot reach
   * each other's methods.
   */
  public static final String SERVICE_NAME = "verse.meta.VerseMetaInternalService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<GetNoteResourceRequest,
      GetResourcesResponse> getGetNoteResourcesMethod;

  /**
   * Returns the shared descriptor for getNoteResources, building it on first use by double-checked
   * locking. A fast read without a lock comes first, then a second read under the class lock, so
   * racing threads build at most one descriptor and every later caller gets the same instance.
   * bindService depends on that sameness.
   */
  public static io.grpc.MethodDescriptor<GetNoteResourceRequest,
      GetResourcesResponse> getGetNoteResourcesMethod() {
    // Local copy, so the volatile field is read once on the fast path and the method returns
    // exactly the value it tested.
    io.grpc.MethodDescriptor<GetNoteResourceRequest, GetResourcesResponse> getGetNoteResourcesMethod;
    // Fast path: once the field is set, no lock is taken at all.
    if ((getGetNoteResourcesMethod = VerseMetaInternalServiceGrpc.getGetNoteResourcesMethod) == null) {
      // This is the same monitor used by every other descriptor getter and by
      // getServiceDescriptor. Java monitors are reentrant, so getServiceDescriptor can call this
      // getter while it already holds the lock without deadlocking.
      synchronized (VerseMetaInternalServiceGrpc.class) {
        // Re-check under the lock, because another thread may have finished the build between the
        // first check and acquiring the monitor; without it two different descriptor objects could
        // escape.
        if ((getGetNoteResourcesMethod = VerseMetaInternalServiceGrpc.getGetNoteResourcesMethod) == null) {
          // Assigns the field and the local in one statement; the volatile write publishes the
          // fully built descriptor. The builder marks the call UNARY (one request, one response),
          // names it verse.meta.VerseMetaInternalService/getNoteResources, and opts it into local
          // tracing sampling. It derives both marshallers from the message types' default
          // instances and attaches a schema supplier that looks up the protobuf method by the same
          // name.
          VerseMetaInternalServiceGrpc.getGetNoteResourcesMethod = getGetNoteResourcesMethod =
              io.grpc.MethodDescriptor.<GetNoteResourceRequest, GetResourcesResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getNoteResources"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetNoteResourceRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetResourcesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("getNoteResources"))
              .build();
        }
      }
    }
    // Never null here: either the fast path saw a built value, or this call or a racing one built
    // it under the lock.
    return getGetNoteResourcesMethod;
  }

  /**
   * Cache for the createResourceForEdam descriptor. It is volatile so the unlocked read in the
   * getter sees either null or a fully constructed object, never a partly initialised one.
   */
  private static volatile io.grpc.MethodDescriptor<CreateResourceRequest,
      CreateResourceResponse> getCreateResourceForEdamMethod;

  /**
   * Same lazy, once-only build as getGetNoteResourcesMethod, for createResourceForEdam with
   * CreateResourceRequest in and CreateResourceResponse out.
   */
  public static io.grpc.MethodDescriptor<CreateResourceRequest,
      CreateResourceResponse> getCreateResourceForEdamMethod() {
    io.grpc.MethodDescriptor<CreateResourceRequest, CreateResourceResponse> getCreateResourceForEdamMethod;
    // A non-null read returns immediately without synchronising.
    if ((getCreateResourceForEdamMethod = VerseMetaInternalServiceGrpc.getCreateResourceForEdamMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        // Second read under the lock decides whether this thread is the one that builds.
        if ((getCreateResourceForEdamMethod = VerseMetaInternalServiceGrpc.getCreateResourceForEdamMethod) == null) {
          // The method name string must match the rpc name in the proto definition. The schema
          // supplier looks it up by that exact text, and servers route by the full path built from
          // it.
          VerseMetaInternalServiceGrpc.getCreateResourceForEdamMethod = getCreateResourceForEdamMethod =
              io.grpc.MethodDescriptor.<CreateResourceRequest, CreateResourceResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "createResourceForEdam"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CreateResourceRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CreateResourceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("createResourceForEdam"))
              .build();
        }
      }
    }
    return getCreateResourceForEdamMethod;
  }

  /**
   * Cache for the authorize descriptor, written only inside the class-level lock.
   */
  private static volatile io.grpc.MethodDescriptor<AuthorizeRequest,
      AuthorizeResponse> getAuthorizeMethod;

  /**
   * Lazily builds the authorize descriptor, with AuthorizeRequest in and AuthorizeResponse out,
   * under the same double-checked scheme.
   */
  public static io.grpc.MethodDescriptor<AuthorizeRequest,
      AuthorizeResponse> getAuthorizeMethod() {
    io.grpc.MethodDescriptor<AuthorizeRequest, AuthorizeResponse> getAuthorizeMethod;
    // Unlocked check; after the first successful build every call ends here.
    if ((getAuthorizeMethod = VerseMetaInternalServiceGrpc.getAuthorizeMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getAuthorizeMethod = VerseMetaInternalServiceGrpc.getAuthorizeMethod) == null) {
          // ProtoUtils.marshaller uses the default instance as the prototype whose parser decodes
          // incoming bytes. The two types named here must therefore be the proto message types of
          // this rpc, or parsing on either side fails.
          VerseMetaInternalServiceGrpc.getAuthorizeMethod = getAuthorizeMethod =
              io.grpc.MethodDescriptor.<AuthorizeRequest, AuthorizeResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "authorize"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  AuthorizeRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  AuthorizeResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("authorize"))
              .build();
        }
      }
    }
    return getAuthorizeMethod;
  }

  /**
   * Cache for the connectResource descriptor. The wire name is connectResource, while the message
   * types are named ConnectNoteResource..., so the two cannot be derived from each other.
   */
  private static volatile io.grpc.MethodDescriptor<ConnectNoteResourceRequest,
      ConnectNoteResourceResponse> getConnectResourceMethod;

  /**
   * Returns the connectResource descriptor, building it once; only the type parameters and the
   * method name differ from the other getters.
   */
  public static io.grpc.MethodDescriptor<ConnectNoteResourceRequest,
      ConnectNoteResourceResponse> getConnectResourceMethod() {
    io.grpc.MethodDescriptor<ConnectNoteResourceRequest, ConnectNoteResourceResponse> getConnectResourceMethod;
    // Fast path without the lock.
    if ((getConnectResourceMethod = VerseMetaInternalServiceGrpc.getConnectResourceMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getConnectResourceMethod = VerseMetaInternalServiceGrpc.getConnectResourceMethod) == null) {
          // Full path verse.meta.VerseMetaInternalService/connectResource; client and server must
          // agree on it exactly, including letter case.
          VerseMetaInternalServiceGrpc.getConnectResourceMethod = getConnectResourceMethod =
              io.grpc.MethodDescriptor.<ConnectNoteResourceRequest, ConnectNoteResourceResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "connectResource"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  ConnectNoteResourceRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ConnectNoteResourceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("connectResource"))
              .build();
        }
      }
    }
    return getConnectResourceMethod;
  }

  /**
   * Cache for the checkUserInfo descriptor. It stays null until the first getter call, which may
   * come from getServiceDescriptor or bindService rather than from a client.
   */
  private static volatile io.grpc.MethodDescriptor<CheckUserInfoRequest,
      CheckUserInfoResponse> getCheckUserInfoMethod;

  /**
   * Returns the checkUserInfo descriptor, built once under the class lock and shared afterwards.
   */
  public static io.grpc.MethodDescriptor<CheckUserInfoRequest,
      CheckUserInfoResponse> getCheckUserInfoMethod() {
    io.grpc.MethodDescriptor<CheckUserInfoRequest, CheckUserInfoResponse> getCheckUserInfoMethod;
    // A set field short-circuits the lock.
    if ((getCheckUserInfoMethod = VerseMetaInternalServiceGrpc.getCheckUserInfoMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getCheckUserInfoMethod = VerseMetaInternalServiceGrpc.getCheckUserInfoMethod) == null) {
          // Local tracing sampling is switched on for this method, as for each method in this
          // holder, so every call is eligible for the library's local trace sampling.
          VerseMetaInternalServiceGrpc.getCheckUserInfoMethod = getCheckUserInfoMethod =
              io.grpc.MethodDescriptor.<CheckUserInfoRequest, CheckUserInfoResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "checkUserInfo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CheckUserInfoRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CheckUserInfoResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("checkUserInfo"))
              .build();
        }
      }
    }
    return getCheckUserInfoMethod;
  }

  /**
   * Cache for the getSimpleNote descriptor, published through the volatile write in its getter.
   */
  private static volatile io.grpc.MethodDescriptor<GetSimpleNoteRequest,
      GetSimpleNoteResponse> getGetSimpleNoteMethod;

  /**
   * Lazily builds the getSimpleNote descriptor, with GetSimpleNoteRequest in and
   * GetSimpleNoteResponse out.
   */
  public static io.grpc.MethodDescriptor<GetSimpleNoteRequest,
      GetSimpleNoteResponse> getGetSimpleNoteMethod() {
    io.grpc.MethodDescriptor<GetSimpleNoteRequest, GetSimpleNoteResponse> getGetSimpleNoteMethod;
    // Unlocked check for an already built descriptor.
    if ((getGetSimpleNoteMethod = VerseMetaInternalServiceGrpc.getGetSimpleNoteMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getGetSimpleNoteMethod = VerseMetaInternalServiceGrpc.getGetSimpleNoteMethod) == null) {
          // The schema supplier is created with the name getSimpleNote and resolves the protobuf
          // method only when reflection asks for it, not while this builder runs.
          VerseMetaInternalServiceGrpc.getGetSimpleNoteMethod = getGetSimpleNoteMethod =
              io.grpc.MethodDescriptor.<GetSimpleNoteRequest, GetSimpleNoteResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getSimpleNote"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  GetSimpleNoteRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  GetSimpleNoteResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("getSimpleNote"))
              .build();
        }
      }
    }
    return getGetSimpleNoteMethod;
  }

  /**
   * Cache for the dismissSpace descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<DismissSpaceRequest,
      DismissSpaceResponse> getDismissSpaceMethod;

  /**
   * Returns the dismissSpace descriptor, building it once with the shared double-checked locking.
   */
  public static io.grpc.MethodDescriptor<DismissSpaceRequest,
      DismissSpaceResponse> getDismissSpaceMethod() {
    io.grpc.MethodDescriptor<DismissSpaceRequest, DismissSpaceResponse> getDismissSpaceMethod;
    // Fast path when the descriptor already exists.
    if ((getDismissSpaceMethod = VerseMetaInternalServiceGrpc.getDismissSpaceMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getDismissSpaceMethod = VerseMetaInternalServiceGrpc.getDismissSpaceMethod) == null) {
          // Declared UNARY, so clients must send exactly one DismissSpaceRequest and receive one
          // DismissSpaceResponse; the stubs below and the handler all use the unary call helpers
          // to match.
          VerseMetaInternalServiceGrpc.getDismissSpaceMethod = getDismissSpaceMethod =
              io.grpc.MethodDescriptor.<DismissSpaceRequest, DismissSpaceResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "dismissSpace"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  DismissSpaceRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  DismissSpaceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("dismissSpace"))
              .build();
        }
      }
    }
    return getDismissSpaceMethod;
  }

  /**
   * Cache for the getSpaceAuditInfo descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<SpaceAuditInfoRequest,
      SpaceAuditInfoResponse> getGetSpaceAuditInfoMethod;

  /**
   * Lazily builds the getSpaceAuditInfo descriptor, with SpaceAuditInfoRequest in and
   * SpaceAuditInfoResponse out.
   */
  public static io.grpc.MethodDescriptor<SpaceAuditInfoRequest,
      SpaceAuditInfoResponse> getGetSpaceAuditInfoMethod() {
    io.grpc.MethodDescriptor<SpaceAuditInfoRequest, SpaceAuditInfoResponse> getGetSpaceAuditInfoMethod;
    // No lock is needed once the field holds a value.
    if ((getGetSpaceAuditInfoMethod = VerseMetaInternalServiceGrpc.getGetSpaceAuditInfoMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getGetSpaceAuditInfoMethod = VerseMetaInternalServiceGrpc.getGetSpaceAuditInfoMethod) == null) {
          // The wire method name keeps the get prefix, so the full path is
          // verse.meta.VerseMetaInternalService/getSpaceAuditInfo, while the getter carries a
          // doubled Get.
          VerseMetaInternalServiceGrpc.getGetSpaceAuditInfoMethod = getGetSpaceAuditInfoMethod =
              io.grpc.MethodDescriptor.<SpaceAuditInfoRequest, SpaceAuditInfoResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getSpaceAuditInfo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  SpaceAuditInfoRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  SpaceAuditInfoResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("getSpaceAuditInfo"))
              .build();
        }
      }
    }
    return getGetSpaceAuditInfoMethod;
  }

  /**
   * Cache for the getNoteAuditInfo descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<NoteAuditInfoRequest,
      NoteAuditInfoResponse> getGetNoteAuditInfoMethod;

  /**
   * Returns the getNoteAuditInfo descriptor, building it once under the class lock.
   */
  public static io.grpc.MethodDescriptor<NoteAuditInfoRequest,
      NoteAuditInfoResponse> getGetNoteAuditInfoMethod() {
    io.grpc.MethodDescriptor<NoteAuditInfoRequest, NoteAuditInfoResponse> getGetNoteAuditInfoMethod;
    // Unlocked first read.
    if ((getGetNoteAuditInfoMethod = VerseMetaInternalServiceGrpc.getGetNoteAuditInfoMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getGetNoteAuditInfoMethod = VerseMetaInternalServiceGrpc.getGetNoteAuditInfoMethod) == null) {
          // Request and response marshallers are built from NoteAuditInfoRequest and
          // NoteAuditInfoResponse default instances.
          VerseMetaInternalServiceGrpc.getGetNoteAuditInfoMethod = getGetNoteAuditInfoMethod =
              io.grpc.MethodDescriptor.<NoteAuditInfoRequest, NoteAuditInfoResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getNoteAuditInfo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  NoteAuditInfoRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  NoteAuditInfoResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("getNoteAuditInfo"))
              .build();
        }
      }
    }
    return getGetNoteAuditInfoMethod;
  }

  /**
   * Cache for the increaseUploadedQuota descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<IncreaseUploadedQuotaRequest,
      IncreaseUploadedQuotaResponse> getIncreaseUploadedQuotaMethod;

  /**
   * Lazily builds the increaseUploadedQuota descriptor, with IncreaseUploadedQuotaRequest in and
   * IncreaseUploadedQuotaResponse out.
   */
  public static io.grpc.MethodDescriptor<IncreaseUploadedQuotaRequest,
      IncreaseUploadedQuotaResponse> getIncreaseUploadedQuotaMethod() {
    io.grpc.MethodDescriptor<IncreaseUploadedQuotaRequest, IncreaseUploadedQuotaResponse> getIncreaseUploadedQuotaMethod;
    // Fast path without synchronisation.
    if ((getIncreaseUploadedQuotaMethod = VerseMetaInternalServiceGrpc.getIncreaseUploadedQuotaMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getIncreaseUploadedQuotaMethod = VerseMetaInternalServiceGrpc.getIncreaseUploadedQuotaMethod) == null) {
          // Path verse.meta.VerseMetaInternalService/increaseUploadedQuota; the id
          // METHODID_INCREASE_UPLOADED_QUOTA, value 9, is the server-side key paired with this
          // descriptor.
          VerseMetaInternalServiceGrpc.getIncreaseUploadedQuotaMethod = getIncreaseUploadedQuotaMethod =
              io.grpc.MethodDescriptor.<IncreaseUploadedQuotaRequest, IncreaseUploadedQuotaResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "increaseUploadedQuota"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  IncreaseUploadedQuotaRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  IncreaseUploadedQuotaResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("increaseUploadedQuota"))
              .build();
        }
      }
    }
    return getIncreaseUploadedQuotaMethod;
  }

  /**
   * Cache for the getSpaceInfo descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<SpaceInfoRequest,
      SpaceInfoResponse> getGetSpaceInfoMethod;

  /**
   * Returns the getSpaceInfo descriptor, created on first use and reused afterwards.
   */
  public static io.grpc.MethodDescriptor<SpaceInfoRequest,
      SpaceInfoResponse> getGetSpaceInfoMethod() {
    io.grpc.MethodDescriptor<SpaceInfoRequest, SpaceInfoResponse> getGetSpaceInfoMethod;
    // Unlocked read of the cache.
    if ((getGetSpaceInfoMethod = VerseMetaInternalServiceGrpc.getGetSpaceInfoMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getGetSpaceInfoMethod = VerseMetaInternalServiceGrpc.getGetSpaceInfoMethod) == null) {
          // Paired on the server with METHODID_GET_SPACE_INFO, value 10.
          VerseMetaInternalServiceGrpc.getGetSpaceInfoMethod = getGetSpaceInfoMethod =
              io.grpc.MethodDescriptor.<SpaceInfoRequest, SpaceInfoResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getSpaceInfo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  SpaceInfoRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  SpaceInfoResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("getSpaceInfo"))
              .build();
        }
      }
    }
    return getGetSpaceInfoMethod;
  }

  /**
   * Cache for the decryptSessionKey descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<DecryptSessionKeyRequest,
      DecryptSessionKeyResponse> getDecryptSessionKeyMethod;

  /**
   * Lazily builds the decryptSessionKey descriptor, with DecryptSessionKeyRequest in and
   * DecryptSessionKeyResponse out.
   */
  public static io.grpc.MethodDescriptor<DecryptSessionKeyRequest,
      DecryptSessionKeyResponse> getDecryptSessionKeyMethod() {
    io.grpc.MethodDescriptor<DecryptSessionKeyRequest, DecryptSessionKeyResponse> getDecryptSessionKeyMethod;
    // Fast path when already built.
    if ((getDecryptSessionKeyMethod = VerseMetaInternalServiceGrpc.getDecryptSessionKeyMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getDecryptSessionKeyMethod = VerseMetaInternalServiceGrpc.getDecryptSessionKeyMethod) == null) {
          // Marshalling is plain protobuf serialisation of the message types; this descriptor adds
          // no transformation of its own to the request or response contents.
          VerseMetaInternalServiceGrpc.getDecryptSessionKeyMethod = getDecryptSessionKeyMethod =
              io.grpc.MethodDescriptor.<DecryptSessionKeyRequest, DecryptSessionKeyResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "decryptSessionKey"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  DecryptSessionKeyRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  DecryptSessionKeyResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("decryptSessionKey"))
              .build();
        }
      }
    }
    return getDecryptSessionKeyMethod;
  }

  /**
   * Cache for the getAllPermissionForSpace descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<AllPermissionForSpaceRequest,
      AllPermissionForSpaceResponse> getGetAllPermissionForSpaceMethod;

  /**
   * Returns the getAllPermissionForSpace descriptor, built once under the class lock.
   */
  public static io.grpc.MethodDescriptor<AllPermissionForSpaceRequest,
      AllPermissionForSpaceResponse> getGetAllPermissionForSpaceMethod() {
    io.grpc.MethodDescriptor<AllPermissionForSpaceRequest, AllPermissionForSpaceResponse> getGetAllPermissionForSpaceMethod;
    // Skip the lock when the descriptor exists.
    if ((getGetAllPermissionForSpaceMethod = VerseMetaInternalServiceGrpc.getGetAllPermissionForSpaceMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getGetAllPermissionForSpaceMethod = VerseMetaInternalServiceGrpc.getGetAllPermissionForSpaceMethod) == null) {
          // Paired on the server with METHODID_GET_ALL_PERMISSION_FOR_SPACE, value 12.
          VerseMetaInternalServiceGrpc.getGetAllPermissionForSpaceMethod = getGetAllPermissionForSpaceMethod =
              io.grpc.MethodDescriptor.<AllPermissionForSpaceRequest, AllPermissionForSpaceResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getAllPermissionForSpace"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  AllPermissionForSpaceRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  AllPermissionForSpaceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("getAllPermissionForSpace"))
              .build();
        }
      }
    }
    return getGetAllPermissionForSpaceMethod;
  }

  /**
   * Cache for the getEntityDesc descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<EntityDescRequest,
      EntityDescResponse> getGetEntityDescMethod;

  /**
   * Lazily builds the getEntityDesc descriptor, with EntityDescRequest in and EntityDescResponse
   * out.
   */
  public static io.grpc.MethodDescriptor<EntityDescRequest,
      EntityDescResponse> getGetEntityDescMethod() {
    io.grpc.MethodDescriptor<EntityDescRequest, EntityDescResponse> getGetEntityDescMethod;
    // Unlocked first read.
    if ((getGetEntityDescMethod = VerseMetaInternalServiceGrpc.getGetEntityDescMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getGetEntityDescMethod = VerseMetaInternalServiceGrpc.getGetEntityDescMethod) == null) {
          // Full path verse.meta.VerseMetaInternalService/getEntityDesc.
          VerseMetaInternalServiceGrpc.getGetEntityDescMethod = getGetEntityDescMethod =
              io.grpc.MethodDescriptor.<EntityDescRequest, EntityDescResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getEntityDesc"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  EntityDescRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  EntityDescResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("getEntityDesc"))
              .build();
        }
      }
    }
    return getGetEntityDescMethod;
  }

  /**
   * Cache for the clearPrivilege descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<ClearPrivilegeRequest,
      ClearPrivilegeResponse> getClearPrivilegeMethod;

  /**
   * Returns the clearPrivilege descriptor, built once and then shared.
   */
  public static io.grpc.MethodDescriptor<ClearPrivilegeRequest,
      ClearPrivilegeResponse> getClearPrivilegeMethod() {
    io.grpc.MethodDescriptor<ClearPrivilegeRequest, ClearPrivilegeResponse> getClearPrivilegeMethod;
    // Fast path without the lock.
    if ((getClearPrivilegeMethod = VerseMetaInternalServiceGrpc.getClearPrivilegeMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getClearPrivilegeMethod = VerseMetaInternalServiceGrpc.getClearPrivilegeMethod) == null) {
          // Paired on the server with METHODID_CLEAR_PRIVILEGE, value 14.
          VerseMetaInternalServiceGrpc.getClearPrivilegeMethod = getClearPrivilegeMethod =
              io.grpc.MethodDescriptor.<ClearPrivilegeRequest, ClearPrivilegeResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "clearPrivilege"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  ClearPrivilegeRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ClearPrivilegeResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("clearPrivilege"))
              .build();
        }
      }
    }
    return getClearPrivilegeMethod;
  }

  /**
   * Cache for the acceptCoopInvitation descriptor, the last of the sixteen.
   */
  private static volatile io.grpc.MethodDescriptor<AcceptCoopInvitationRequest,
      AcceptCoopInvitationResponse> getAcceptCoopInvitationMethod;

  /**
   * Lazily builds the acceptCoopInvitation descriptor, with AcceptCoopInvitationRequest in and
   * AcceptCoopInvitationResponse out.
   */
  public static io.grpc.MethodDescriptor<AcceptCoopInvitationRequest,
      AcceptCoopInvitationResponse> getAcceptCoopInvitationMethod() {
    io.grpc.MethodDescriptor<AcceptCoopInvitationRequest, AcceptCoopInvitationResponse> getAcceptCoopInvitationMethod;
    // Unlocked read of the cache.
    if ((getAcceptCoopInvitationMethod = VerseMetaInternalServiceGrpc.getAcceptCoopInvitationMethod) == null) {
      synchronized (VerseMetaInternalServiceGrpc.class) {
        if ((getAcceptCoopInvitationMethod = VerseMetaInternalServiceGrpc.getAcceptCoopInvitationMethod) == null) {
          // Paired on the server with METHODID_ACCEPT_COOP_INVITATION, value 15, the highest id in
          // use.
          VerseMetaInternalServiceGrpc.getAcceptCoopInvitationMethod = getAcceptCoopInvitationMethod =
              io.grpc.MethodDescriptor.<AcceptCoopInvitationRequest, AcceptCoopInvitationResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "acceptCoopInvitation"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  AcceptCoopInvitationRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  AcceptCoopInvitationResponse.getDefaultInstance()))
              .setSchemaDescriptor(new VerseMetaInternalServiceMethodDescriptorSupplier("acceptCoopInvitation"))
              .build();
        }
      }
    }
    return getAcceptCoopInvitationMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static VerseMetaInternalServiceStub newStub(Channel channel) {
    // Anonymous factory that lets the library create this concrete stub type for a channel and
    // call options. The stub constructors are private, so code outside this holder obtains a first
    // stub through this method.
    AbstractStub.StubFactory<VerseMetaInternalServiceStub> factory =
      new AbstractStub.StubFactory<VerseMetaInternalServiceStub>() {
        @Override
        public VerseMetaInternalServiceStub newStub(Channel channel, CallOptions callOptions) {
          return new VerseMetaInternalServiceStub(channel, callOptions);
        }
      };
    // Hands the factory and channel to the library, which supplies default call options. Deadlines
    // and other options are added later through the stub's with... methods, each of which yields a
    // new stub through build.
    return VerseMetaInternalServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static VerseMetaInternalServiceBlockingStub newBlockingStub(
      Channel channel) {
    // Factory for the blocking stub, mirroring the one in newStub.
    AbstractStub.StubFactory<VerseMetaInternalServiceBlockingStub> factory =
      new AbstractStub.StubFactory<VerseMetaInternalServiceBlockingStub>() {
        @Override
        public VerseMetaInternalServiceBlockingStub newStub(Channel channel, CallOptions callOptions) {
          return new VerseMetaInternalServiceBlockingStub(channel, callOptions);
        }
      };
    // The returned stub shares the given channel; the channel's lifetime and shutdown stay with
    // the caller.
    return VerseMetaInternalServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static VerseMetaInternalServiceFutureStub newFutureStub(
      Channel channel) {
    // Factory for the future stub, mirroring the one in newStub.
    AbstractStub.StubFactory<VerseMetaInternalServiceFutureStub> factory =
      new AbstractStub.StubFactory<VerseMetaInternalServiceFutureStub>() {
        @Override
        public VerseMetaInternalServiceFutureStub newStub(Channel channel, CallOptions callOptions) {
          return new VerseMetaInternalServiceFutureStub(channel, callOptions);
        }
      };
    // Like the other two factories, this starts with default call options.
    return VerseMetaInternalServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side base class. An implementation extends it, overrides the rpcs it serves, and
   * registers the result of bindService with a server. Any rpc left unoverridden answers callers
   * with an UNIMPLEMENTED status instead of failing the server.
   */
  public static abstract class VerseMetaInternalServiceImplBase {

    /**
     * <pre>
     * 获取笔记相关联的资源
     * </pre>
     */
    public void getNoteResources(GetNoteResourceRequest request,
        StreamObserver<GetResourcesResponse> responseObserver) {
      // Default body: ends the call with an UNIMPLEMENTED status through the observer. An override
      // must finish the call itself, normally with onNext followed by onCompleted, or with
      // onError.
      ServerCalls.asyncUnimplementedUnaryCall(getGetNoteResourcesMethod(), responseObserver);
    }

    /**
     * <pre>
     * 创建资源
     * </pre>
     */
    public void createResourceForEdam(CreateResourceRequest request,
        StreamObserver<CreateResourceResponse> responseObserver) {
      // Unimplemented default for createResourceForEdam; the request is ignored.
      ServerCalls.asyncUnimplementedUnaryCall(getCreateResourceForEdamMethod(), responseObserver);
    }

    /**
     * <pre>
     * 通用验证接口
     * </pre>
     */
    public void authorize(AuthorizeRequest request,
        StreamObserver<AuthorizeResponse> responseObserver) {
      // Unimplemented default for authorize.
      ServerCalls.asyncUnimplementedUnaryCall(getAuthorizeMethod(), responseObserver);
    }

    /**
     * Entry point for connectResource; an implementation overrides it to handle
     * ConnectNoteResourceRequest.
     */
    public void connectResource(ConnectNoteResourceRequest request,
        StreamObserver<ConnectNoteResourceResponse> responseObserver) {
      // Without an override, callers receive UNIMPLEMENTED for connectResource.
      ServerCalls.asyncUnimplementedUnaryCall(getConnectResourceMethod(), responseObserver);
    }

    /**
     * <pre>
     * 获取与user相关的信息
     * </pre>
     */
    public void checkUserInfo(CheckUserInfoRequest request,
        StreamObserver<CheckUserInfoResponse> responseObserver) {
      // Unimplemented default for checkUserInfo.
      ServerCalls.asyncUnimplementedUnaryCall(getCheckUserInfoMethod(), responseObserver);
    }

    /**
     * Entry point for getSimpleNote, dispatched from MethodHandlers when the id is 5.
     */
    public void getSimpleNote(GetSimpleNoteRequest request,
        StreamObserver<GetSimpleNoteResponse> responseObserver) {
      // Default answer for getSimpleNote is UNIMPLEMENTED.
      ServerCalls.asyncUnimplementedUnaryCall(getGetSimpleNoteMethod(), responseObserver);
    }

    /**
     * Entry point for dismissSpace, dispatched for id 6.
     */
    public void dismissSpace(DismissSpaceRequest request,
        StreamObserver<DismissSpaceResponse> responseObserver) {
      // Default answer for dismissSpace is UNIMPLEMENTED.
      ServerCalls.asyncUnimplementedUnaryCall(getDismissSpaceMethod(), responseObserver);
    }

    /**
     * <pre>
     * 获取空间审计信息
     * </pre>
     */
    public void getSpaceAuditInfo(SpaceAuditInfoRequest request,
        StreamObserver<SpaceAuditInfoResponse> responseObserver) {
      // Unimplemented default for getSpaceAuditInfo.
      ServerCalls.asyncUnimplementedUnaryCall(getGetSpaceAuditInfoMethod(), responseObserver);
    }

    /**
     * <pre>
     * 获取笔记的审计信息
     * </pre>
     */
    public void getNoteAuditInfo(NoteAuditInfoRequest request,
        StreamObserver<NoteAuditInfoResponse> responseObserver) {
      // Unimplemented default for getNoteAuditInfo.
      ServerCalls.asyncUnimplementedUnaryCall(getGetNoteAuditInfoMethod(), responseObserver);
    }

    /**
     * <pre>
     * 修改空间上传容量
     * </pre>
     */
    public void increaseUploadedQuota(IncreaseUploadedQuotaRequest request,
        StreamObserver<IncreaseUploadedQuotaResponse> responseObserver) {
      // Unimplemented default for increaseUploadedQuota.
      ServerCalls.asyncUnimplementedUnaryCall(getIncreaseUploadedQuotaMethod(), responseObserver);
    }

    /**
     * <pre>
     * 获取空间状态
     * </pre>
     */
    public void getSpaceInfo(SpaceInfoRequest request,
        StreamObserver<SpaceInfoResponse> responseObserver) {
      // Unimplemented default for getSpaceInfo.
      ServerCalls.asyncUnimplementedUnaryCall(getGetSpaceInfoMethod(), responseObserver);
    }

    /**
     * <pre>
     * 解密Session Key
     * </pre>
     */
    public void decryptSessionKey(DecryptSessionKeyRequest request,
        StreamObserver<DecryptSessionKeyResponse> responseObserver) {
      // Unimplemented default for decryptSessionKey.
      ServerCalls.asyncUnimplementedUnaryCall(getDecryptSessionKeyMethod(), responseObserver);
    }

    /**
     * <pre>
     * 获取空间的完整权限列表
     * </pre>
     */
    public void getAllPermissionForSpace(AllPermissionForSpaceRequest request,
        StreamObserver<AllPermissionForSpaceResponse> responseObserver) {
      // Unimplemented default for getAllPermissionForSpace.
      ServerCalls.asyncUnimplementedUnaryCall(getGetAllPermissionForSpaceMethod(), responseObserver);
    }

    /**
     * <pre>
     * 获取实体的描述
     * </pre>
     */
    public void getEntityDesc(EntityDescRequest request,
        StreamObserver<EntityDescResponse> responseObserver) {
      // Unimplemented default for getEntityDesc.
      ServerCalls.asyncUnimplementedUnaryCall(getGetEntityDescMethod(), responseObserver);
    }

    /**
     * <pre>
     * 清除权限
     * </pre>
     */
    public void clearPrivilege(ClearPrivilegeRequest request,
        StreamObserver<ClearPrivilegeResponse> responseObserver) {
      // Unimplemented default for clearPrivilege.
      ServerCalls.asyncUnimplementedUnaryCall(getClearPrivilegeMethod(), responseObserver);
    }

    /**
     * Entry point for acceptCoopInvitation, dispatched for id 15.
     */
    public void acceptCoopInvitation(AcceptCoopInvitationRequest request,
        StreamObserver<AcceptCoopInvitationResponse> responseObserver) {
      // Default answer for acceptCoopInvitation is UNIMPLEMENTED.
      ServerCalls.asyncUnimplementedUnaryCall(getAcceptCoopInvitationMethod(), responseObserver);
    }

    /**
     * Builds the server's routing table. Each rpc is registered with its shared descriptor and a
     * unary adapter around a MethodHandlers that records this implementation and the rpc's integer
     * id; at call time the handler dispatches on that id. The method is final, so subclasses
     * cannot register a different set of methods.
     */
    public final ServerServiceDefinition bindService() {
      // Starts from getServiceDescriptor, so the finished definition can be checked against the
      // sixteen described methods.
      ServerServiceDefinition.Builder builder = ServerServiceDefinition.builder(getServiceDescriptor());
      // Fetching through the getter, rather than building a new descriptor, gives the very
      // instance held in the service descriptor.
      io.grpc.MethodDescriptor<GetNoteResourceRequest, GetResourcesResponse> getNoteResourcesMethod =
          getGetNoteResourcesMethod();
      // asyncUnaryCall adapts the handler to the server's call interface. The id
      // METHODID_GET_NOTE_RESOURCES, value 0, is what later selects the getNoteResources case in
      // MethodHandlers.invoke.
      builder.addMethod(getNoteResourcesMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          GetNoteResourceRequest,
          GetResourcesResponse>(
            this, METHODID_GET_NOTE_RESOURCES)));
      // Second registration, for createResourceForEdam.
      io.grpc.MethodDescriptor<CreateResourceRequest, CreateResourceResponse> createResourceForEdamMethod =
          getCreateResourceForEdamMethod();
      // Paired with id 1.
      builder.addMethod(createResourceForEdamMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          CreateResourceRequest,
          CreateResourceResponse>(
            this, METHODID_CREATE_RESOURCE_FOR_EDAM)));
      // Registration for authorize.
      io.grpc.MethodDescriptor<AuthorizeRequest, AuthorizeResponse> authorizeMethod =
          getAuthorizeMethod();
      // Paired with id 2, so invoke casts the request to AuthorizeRequest and calls authorize.
      builder.addMethod(authorizeMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          AuthorizeRequest,
          AuthorizeResponse>(
            this, METHODID_AUTHORIZE)));
      // Registration for connectResource.
      io.grpc.MethodDescriptor<ConnectNoteResourceRequest, ConnectNoteResourceResponse> connectResourceMethod =
          getConnectResourceMethod();
      // Paired with id 3.
      builder.addMethod(connectResourceMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          ConnectNoteResourceRequest,
          ConnectNoteResourceResponse>(
            this, METHODID_CONNECT_RESOURCE)));
      // Registration for checkUserInfo.
      io.grpc.MethodDescriptor<CheckUserInfoRequest, CheckUserInfoResponse> checkUserInfoMethod =
          getCheckUserInfoMethod();
      // Paired with id 4.
      builder.addMethod(checkUserInfoMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          CheckUserInfoRequest,
          CheckUserInfoResponse>(
            this, METHODID_CHECK_USER_INFO)));
      // Registration for getSimpleNote.
      io.grpc.MethodDescriptor<GetSimpleNoteRequest, GetSimpleNoteResponse> getSimpleNoteMethod =
          getGetSimpleNoteMethod();
      // Paired with id 5.
      builder.addMethod(getSimpleNoteMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          GetSimpleNoteRequest,
          GetSimpleNoteResponse>(
            this, METHODID_GET_SIMPLE_NOTE)));
      // Registration for dismissSpace.
      io.grpc.MethodDescriptor<DismissSpaceRequest, DismissSpaceResponse> dismissSpaceMethod =
          getDismissSpaceMethod();
      // Paired with id 6.
      builder.addMethod(dismissSpaceMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          DismissSpaceRequest,
          DismissSpaceResponse>(
            this, METHODID_DISMISS_SPACE)));
      // Registration for getSpaceAuditInfo.
      io.grpc.MethodDescriptor<SpaceAuditInfoRequest, SpaceAuditInfoResponse> getSpaceAuditInfoMethod =
          getGetSpaceAuditInfoMethod();
      // Paired with id 7.
      builder.addMethod(getSpaceAuditInfoMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          SpaceAuditInfoRequest,
          SpaceAuditInfoResponse>(
            this, METHODID_GET_SPACE_AUDIT_INFO)));
      // Registration for getNoteAuditInfo.
      io.grpc.MethodDescriptor<NoteAuditInfoRequest, NoteAuditInfoResponse> getNoteAuditInfoMethod =
          getGetNoteAuditInfoMethod();
      // Paired with id 8.
      builder.addMethod(getNoteAuditInfoMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          NoteAuditInfoRequest,
          NoteAuditInfoResponse>(
            this, METHODID_GET_NOTE_AUDIT_INFO)));
      // Registration for increaseUploadedQuota.
      io.grpc.MethodDescriptor<IncreaseUploadedQuotaRequest, IncreaseUploadedQuotaResponse> increaseUploadedQuotaMethod =
          getIncreaseUploadedQuotaMethod();
      // Paired with id 9.
      builder.addMethod(increaseUploadedQuotaMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          IncreaseUploadedQuotaRequest,
          IncreaseUploadedQuotaResponse>(
            this, METHODID_INCREASE_UPLOADED_QUOTA)));
      // Registration for getSpaceInfo.
      io.grpc.MethodDescriptor<SpaceInfoRequest, SpaceInfoResponse> getSpaceInfoMethod =
          getGetSpaceInfoMethod();
      // Paired with id 10.
      builder.addMethod(getSpaceInfoMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          SpaceInfoRequest,
          SpaceInfoResponse>(
            this, METHODID_GET_SPACE_INFO)));
      // Registration for decryptSessionKey.
      io.grpc.MethodDescriptor<DecryptSessionKeyRequest, DecryptSessionKeyResponse> decryptSessionKeyMethod =
          getDecryptSessionKeyMethod();
      // Paired with id 11.
      builder.addMethod(decryptSessionKeyMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          DecryptSessionKeyRequest,
          DecryptSessionKeyResponse>(
            this, METHODID_DECRYPT_SESSION_KEY)));
      // Registration for getAllPermissionForSpace.
      io.grpc.MethodDescriptor<AllPermissionForSpaceRequest, AllPermissionForSpaceResponse> getAllPermissionForSpaceMethod =
          getGetAllPermissionForSpaceMethod();
      // Paired with id 12.
      builder.addMethod(getAllPermissionForSpaceMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          AllPermissionForSpaceRequest,
          AllPermissionForSpaceResponse>(
            this, METHODID_GET_ALL_PERMISSION_FOR_SPACE)));
      // Registration for getEntityDesc.
      io.grpc.MethodDescriptor<EntityDescRequest, EntityDescResponse> getEntityDescMethod =
          getGetEntityDescMethod();
      // Paired with id 13.
      builder.addMethod(getEntityDescMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          EntityDescRequest,
          EntityDescResponse>(
            this, METHODID_GET_ENTITY_DESC)));
      // Registration for clearPrivilege.
      io.grpc.MethodDescriptor<ClearPrivilegeRequest, ClearPrivilegeResponse> clearPrivilegeMethod =
          getClearPrivilegeMethod();
      // Paired with id 14.
      builder.addMethod(clearPrivilegeMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          ClearPrivilegeRequest,
          ClearPrivilegeResponse>(
            this, METHODID_CLEAR_PRIVILEGE)));
      // Registration for acceptCoopInvitation.
      io.grpc.MethodDescriptor<AcceptCoopInvitationRequest, AcceptCoopInvitationResponse> acceptCoopInvitationMethod =
          getAcceptCoopInvitationMethod();
      // Paired with id 15, the last registration.
      builder.addMethod(acceptCoopInvitationMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<
          AcceptCoopInvitationRequest,
          AcceptCoopInvitationResponse>(
            this, METHODID_ACCEPT_COOP_INVITATION)));
      // build checks that every method in the service descriptor has exactly one bound handler
      // using the same descriptor instance, and that no extra methods were added. It throws
      // IllegalStateException otherwise; the cached getters are what make the instances identical.
      return builder.build();
    }
  }

  /**
   * Callback-style client: each call returns at once and reports its single response, or its
   * error, through the supplied StreamObserver. The stub holds only a channel and call options.
   */
  public static final class VerseMetaInternalServiceStub extends AbstractAsyncStub<VerseMetaInternalServiceStub> {
    /**
     * Private; instances come from newStub or from build.
     */
    private VerseMetaInternalServiceStub(
        Channel channel, CallOptions callOptions) {
      // The base class stores the channel and options that getChannel and getCallOptions return
      // for every call.
      super(channel, callOptions);
    }

    /**
     * Called by the library when a with... method derives a stub with changed options; returning
     * this exact type keeps the chained calls typed.
     */
    @Override
    protected VerseMetaInternalServiceStub build(
        Channel channel, CallOptions callOptions) {
      // The new stub shares the channel and carries the updated options; the original stub is not
      // modified.
      return new VerseMetaInternalServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * 获取笔记相关联的资源
     * </pre>
     */
    public void getNoteResources(GetNoteResourceRequest request,
        StreamObserver<GetResourcesResponse> responseObserver) {
      // Creates a fresh ClientCall on the stub's channel with the stub's current options, then
      // sends the request. The response arrives later on the observer, possibly on another thread
      // than the caller's.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetNoteResourcesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 创建资源
     * </pre>
     */
    public void createResourceForEdam(CreateResourceRequest request,
        StreamObserver<CreateResourceResponse> responseObserver) {
      // Async createResourceForEdam; completion is reported only through the observer.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateResourceForEdamMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 通用验证接口
     * </pre>
     */
    public void authorize(AuthorizeRequest request,
        StreamObserver<AuthorizeResponse> responseObserver) {
      // Async authorize; errors reach the observer's onError as a status exception rather than
      // being thrown here.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getAuthorizeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async connectResource, built from the connectResource descriptor and the stub's options.
     */
    public void connectResource(ConnectNoteResourceRequest request,
        StreamObserver<ConnectNoteResourceResponse> responseObserver) {
      // Each call gets its own ClientCall; calls on one stub do not share state beyond the
      // channel.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getConnectResourceMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 获取与user相关的信息
     * </pre>
     */
    public void checkUserInfo(CheckUserInfoRequest request,
        StreamObserver<CheckUserInfoResponse> responseObserver) {
      // Async checkUserInfo.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCheckUserInfoMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async getSimpleNote.
     */
    public void getSimpleNote(GetSimpleNoteRequest request,
        StreamObserver<GetSimpleNoteResponse> responseObserver) {
      // The observer receives one onNext and then onCompleted on success.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetSimpleNoteMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async dismissSpace.
     */
    public void dismissSpace(DismissSpaceRequest request,
        StreamObserver<DismissSpaceResponse> responseObserver) {
      // Same unary helper as the other async methods; only the descriptor and types differ.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDismissSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 获取空间审计信息
     * </pre>
     */
    public void getSpaceAuditInfo(SpaceAuditInfoRequest request,
        StreamObserver<SpaceAuditInfoResponse> responseObserver) {
      // Async getSpaceAuditInfo.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetSpaceAuditInfoMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 获取笔记的审计信息
     * </pre>
     */
    public void getNoteAuditInfo(NoteAuditInfoRequest request,
        StreamObserver<NoteAuditInfoResponse> responseObserver) {
      // Async getNoteAuditInfo.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetNoteAuditInfoMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 修改空间上传容量
     * </pre>
     */
    public void increaseUploadedQuota(IncreaseUploadedQuotaRequest request,
        StreamObserver<IncreaseUploadedQuotaResponse> responseObserver) {
      // Async increaseUploadedQuota.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getIncreaseUploadedQuotaMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 获取空间状态
     * </pre>
     */
    public void getSpaceInfo(SpaceInfoRequest request,
        StreamObserver<SpaceInfoResponse> responseObserver) {
      // Async getSpaceInfo.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetSpaceInfoMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 解密Session Key
     * </pre>
     */
    public void decryptSessionKey(DecryptSessionKeyRequest request,
        StreamObserver<DecryptSessionKeyResponse> responseObserver) {
      // Async decryptSessionKey.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDecryptSessionKeyMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 获取空间的完整权限列表
     * </pre>
     */
    public void getAllPermissionForSpace(AllPermissionForSpaceRequest request,
        StreamObserver<AllPermissionForSpaceResponse> responseObserver) {
      // Async getAllPermissionForSpace.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetAllPermissionForSpaceMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 获取实体的描述
     * </pre>
     */
    public void getEntityDesc(EntityDescRequest request,
        StreamObserver<EntityDescResponse> responseObserver) {
      // Async getEntityDesc.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetEntityDescMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 清除权限
     * </pre>
     */
    public void clearPrivilege(ClearPrivilegeRequest request,
        StreamObserver<ClearPrivilegeResponse> responseObserver) {
      // Async clearPrivilege.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getClearPrivilegeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async acceptCoopInvitation.
     */
    public void acceptCoopInvitation(AcceptCoopInvitationRequest request,
        StreamObserver<AcceptCoopInvitationResponse> responseObserver) {
      // Last async method; adding an rpc means adding a matching method here as well as in the
      // other two stubs.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getAcceptCoopInvitationMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client: each method waits for the response and returns it, and a non-OK status is
   * thrown as a StatusRuntimeException.
   */
  public static final class VerseMetaInternalServiceBlockingStub extends AbstractBlockingStub<VerseMetaInternalServiceBlockingStub> {
    /**
     * Private; instances come from newBlockingStub or from build.
     */
    private VerseMetaInternalServiceBlockingStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the library to derive a blocking stub with changed options.
     */
    @Override
    protected VerseMetaInternalServiceBlockingStub build(
        Channel channel, CallOptions callOptions) {
      // Shares the channel; only the call options differ.
      return new VerseMetaInternalServiceBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * 获取笔记相关联的资源
     * </pre>
     */
    public GetResourcesResponse getNoteResources(GetNoteResourceRequest request) {
      // blockingUnaryCall takes the channel and descriptor directly and blocks the calling thread
      // until the call ends, or until a deadline set in the call options expires.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetNoteResourcesMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 创建资源
     * </pre>
     */
    public CreateResourceResponse createResourceForEdam(CreateResourceRequest request) {
      // Blocking createResourceForEdam.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getCreateResourceForEdamMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 通用验证接口
     * </pre>
     */
    public AuthorizeResponse authorize(AuthorizeRequest request) {
      // Blocking authorize; the caller must handle StatusRuntimeException for failures.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getAuthorizeMethod(), getCallOptions(), request);
    }

    /**
     * Blocking connectResource, returning the response message itself.
     */
    public ConnectNoteResourceResponse connectResource(ConnectNoteResourceRequest request) {
      // Blocks until the server completes the call.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getConnectResourceMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 获取与user相关的信息
     * </pre>
     */
    public CheckUserInfoResponse checkUserInfo(CheckUserInfoRequest request) {
      // Blocking checkUserInfo.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getCheckUserInfoMethod(), getCallOptions(), request);
    }

    /**
     * Blocking getSimpleNote.
     */
    public GetSimpleNoteResponse getSimpleNote(GetSimpleNoteRequest request) {
      // Waits for the single response.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetSimpleNoteMethod(), getCallOptions(), request);
    }

    /**
     * Blocking dismissSpace.
     */
    public DismissSpaceResponse dismissSpace(DismissSpaceRequest request) {
      // Same blocking helper as the others; only the descriptor and types differ.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getDismissSpaceMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 获取空间审计信息
     * </pre>
     */
    public SpaceAuditInfoResponse getSpaceAuditInfo(SpaceAuditInfoRequest request) {
      // Blocking getSpaceAuditInfo.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetSpaceAuditInfoMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 获取笔记的审计信息
     * </pre>
     */
    public NoteAuditInfoResponse getNoteAuditInfo(NoteAuditInfoRequest request) {
      // Blocking getNoteAuditInfo.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetNoteAuditInfoMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 修改空间上传容量
     * </pre>
     */
    public IncreaseUploadedQuotaResponse increaseUploadedQuota(IncreaseUploadedQuotaRequest request) {
      // Blocking increaseUploadedQuota.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getIncreaseUploadedQuotaMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 获取空间状态
     * </pre>
     */
    public SpaceInfoResponse getSpaceInfo(SpaceInfoRequest request) {
      // Blocking getSpaceInfo.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetSpaceInfoMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 解密Session Key
     * </pre>
     */
    public DecryptSessionKeyResponse decryptSessionKey(DecryptSessionKeyRequest request) {
      // Blocking decryptSessionKey.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getDecryptSessionKeyMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 获取空间的完整权限列表
     * </pre>
     */
    public AllPermissionForSpaceResponse getAllPermissionForSpace(AllPermissionForSpaceRequest request) {
      // Blocking getAllPermissionForSpace.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetAllPermissionForSpaceMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 获取实体的描述
     * </pre>
     */
    public EntityDescResponse getEntityDesc(EntityDescRequest request) {
      // Blocking getEntityDesc.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetEntityDescMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * 清除权限
     * </pre>
     */
    public ClearPrivilegeResponse clearPrivilege(ClearPrivilegeRequest request) {
      // Blocking clearPrivilege.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getClearPrivilegeMethod(), getCallOptions(), request);
    }

    /**
     * Blocking acceptCoopInvitation.
     */
    public AcceptCoopInvitationResponse acceptCoopInvitation(AcceptCoopInvitationRequest request) {
      // Last blocking method; it mirrors the async and future versions.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getAcceptCoopInvitationMethod(), getCallOptions(), request);
    }
  }

  /**
   * Client returning ListenableFuture objects: the call starts immediately, and the future
   * completes with the response or fails with the call's status error.
   */
  public static final class VerseMetaInternalServiceFutureStub extends AbstractFutureStub<VerseMetaInternalServiceFutureStub> {
    /**
     * Private; instances come from newFutureStub or from build.
     */
    private VerseMetaInternalServiceFutureStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the library to derive a future stub with changed options.
     */
    @Override
    protected VerseMetaInternalServiceFutureStub build(
        Channel channel, CallOptions callOptions) {
      // Shares the channel; only the call options differ.
      return new VerseMetaInternalServiceFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * 获取笔记相关联的资源
     * </pre>
     */
    public ListenableFuture<GetResourcesResponse> getNoteResources(
        GetNoteResourceRequest request) {
      // Starts the call before returning. Cancelling the returned future cancels the call, and
      // reading a failed future yields the status exception as its cause.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetNoteResourcesMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 创建资源
     * </pre>
     */
    public ListenableFuture<CreateResourceResponse> createResourceForEdam(
        CreateResourceRequest request) {
      // Future-based createResourceForEdam.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateResourceForEdamMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 通用验证接口
     * </pre>
     */
    public ListenableFuture<AuthorizeResponse> authorize(
        AuthorizeRequest request) {
      // Future-based authorize.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getAuthorizeMethod(), getCallOptions()), request);
    }

    /**
     * Future-based connectResource.
     */
    public ListenableFuture<ConnectNoteResourceResponse> connectResource(
        ConnectNoteResourceRequest request) {
      // Uses the connectResource descriptor with the stub's options.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getConnectResourceMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 获取与user相关的信息
     * </pre>
     */
    public ListenableFuture<CheckUserInfoResponse> checkUserInfo(
        CheckUserInfoRequest request) {
      // Future-based checkUserInfo.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getCheckUserInfoMethod(), getCallOptions()), request);
    }

    /**
     * Future-based getSimpleNote.
     */
    public ListenableFuture<GetSimpleNoteResponse> getSimpleNote(
        GetSimpleNoteRequest request) {
      // The future holds GetSimpleNoteResponse on success.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetSimpleNoteMethod(), getCallOptions()), request);
    }

    /**
     * Future-based dismissSpace.
     */
    public ListenableFuture<DismissSpaceResponse> dismissSpace(
        DismissSpaceRequest request) {
      // Same future helper as the others; only the descriptor and types differ.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getDismissSpaceMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 获取空间审计信息
     * </pre>
     */
    public ListenableFuture<SpaceAuditInfoResponse> getSpaceAuditInfo(
        SpaceAuditInfoRequest request) {
      // Future-based getSpaceAuditInfo.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetSpaceAuditInfoMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 获取笔记的审计信息
     * </pre>
     */
    public ListenableFuture<NoteAuditInfoResponse> getNoteAuditInfo(
        NoteAuditInfoRequest request) {
      // Future-based getNoteAuditInfo.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetNoteAuditInfoMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 修改空间上传容量
     * </pre>
     */
    public ListenableFuture<IncreaseUploadedQuotaResponse> increaseUploadedQuota(
        IncreaseUploadedQuotaRequest request) {
      // Future-based increaseUploadedQuota.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getIncreaseUploadedQuotaMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 获取空间状态
     * </pre>
     */
    public ListenableFuture<SpaceInfoResponse> getSpaceInfo(
        SpaceInfoRequest request) {
      // Future-based getSpaceInfo.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetSpaceInfoMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 解密Session Key
     * </pre>
     */
    public ListenableFuture<DecryptSessionKeyResponse> decryptSessionKey(
        DecryptSessionKeyRequest request) {
      // Future-based decryptSessionKey.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getDecryptSessionKeyMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 获取空间的完整权限列表
     * </pre>
     */
    public ListenableFuture<AllPermissionForSpaceResponse> getAllPermissionForSpace(
        AllPermissionForSpaceRequest request) {
      // Future-based getAllPermissionForSpace.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetAllPermissionForSpaceMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 获取实体的描述
     * </pre>
     */
    public ListenableFuture<EntityDescResponse> getEntityDesc(
        EntityDescRequest request) {
      // Future-based getEntityDesc.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetEntityDescMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * 清除权限
     * </pre>
     */
    public ListenableFuture<ClearPrivilegeResponse> clearPrivilege(
        ClearPrivilegeRequest request) {
      // Future-based clearPrivilege.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getClearPrivilegeMethod(), getCallOptions()), request);
    }

    /**
     * Future-based acceptCoopInvitation.
     */
    public ListenableFuture<AcceptCoopInvitationResponse> acceptCoopInvitation(
        AcceptCoopInvitationRequest request) {
      // Last future method; it mirrors the async and blocking versions.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getAcceptCoopInvitationMethod(), getCallOptions()), request);
    }
  }

  /**
   * Integer keys that tie a registration in bindService to a case in MethodHandlers.invoke. They
   * follow the order of the descriptor getters, 0 to 15, and must be unique, because a repeated
   * value would make the switch fail to compile.
   */
  private static final int METHODID_GET_NOTE_RESOURCES = 0;
  private static final int METHODID_CREATE_RESOURCE_FOR_EDAM = 1;
  private static final int METHODID_AUTHORIZE = 2;
  private static final int METHODID_CONNECT_RESOURCE = 3;
  private static final int METHODID_CHECK_USER_INFO = 4;
  private static final int METHODID_GET_SIMPLE_NOTE = 5;
  private static final int METHODID_DISMISS_SPACE = 6;
  private static final int METHODID_GET_SPACE_AUDIT_INFO = 7;
  private static final int METHODID_GET_NOTE_AUDIT_INFO = 8;
  private static final int METHODID_INCREASE_UPLOADED_QUOTA = 9;
  private static final int METHODID_GET_SPACE_INFO = 10;
  private static final int METHODID_DECRYPT_SESSION_KEY = 11;
  private static final int METHODID_GET_ALL_PERMISSION_FOR_SPACE = 12;
  private static final int METHODID_GET_ENTITY_DESC = 13;
  private static final int METHODID_CLEAR_PRIVILEGE = 14;
  /**
   * Highest id in use; a new rpc would take 16 and need a matching case in invoke and a
   * registration in bindService.
   */
  private static final int METHODID_ACCEPT_COOP_INVITATION = 15;

  /**
   * One object per registered rpc, binding an implementation to an id. It implements all four
   * server call shapes of the library, but only the unary invoke has cases, and bindService wraps
   * it with asyncUnaryCall only.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * Implementation that receives the dispatched calls; one bindService call shares the same
     * instance across all sixteen handlers.
     */
    private final VerseMetaInternalServiceImplBase serviceImpl;
    /**
     * Selects the switch case; fixed at construction.
     */
    private final int methodId;

    /**
     * Package-private; only bindService creates handlers, always with one of the sixteen ids.
     */
    MethodHandlers(VerseMetaInternalServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary entry: casts the erased request and observer to the rpc's concrete types and forwards
     * them. The unchecked casts hold because bindService always pairs an id with the descriptor
     * whose marshaller produces that request type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // Example: a handler built with METHODID_AUTHORIZE (2) reaches the authorize case, casts the
      // request to AuthorizeRequest and calls serviceImpl.authorize.
      switch (methodId) {
        // Id 0 routes to getNoteResources.
        case METHODID_GET_NOTE_RESOURCES:
          serviceImpl.getNoteResources((GetNoteResourceRequest) request,
              (StreamObserver<GetResourcesResponse>) responseObserver);
          break;
        // Id 1 routes to createResourceForEdam.
        case METHODID_CREATE_RESOURCE_FOR_EDAM:
          serviceImpl.createResourceForEdam((CreateResourceRequest) request,
              (StreamObserver<CreateResourceResponse>) responseObserver);
          break;
        // Id 2 routes to authorize.
        case METHODID_AUTHORIZE:
          serviceImpl.authorize((AuthorizeRequest) request,
              (StreamObserver<AuthorizeResponse>) responseObserver);
          break;
        // Id 3 routes to connectResource, the request cast to ConnectNoteResourceRequest.
        case METHODID_CONNECT_RESOURCE:
          serviceImpl.connectResource((ConnectNoteResourceRequest) request,
              (StreamObserver<ConnectNoteResourceResponse>) responseObserver);
          break;
        // Id 4 routes to checkUserInfo.
        case METHODID_CHECK_USER_INFO:
          serviceImpl.checkUserInfo((CheckUserInfoRequest) request,
              (StreamObserver<CheckUserInfoResponse>) responseObserver);
          break;
        // Id 5 routes to getSimpleNote.
        case METHODID_GET_SIMPLE_NOTE:
          serviceImpl.getSimpleNote((GetSimpleNoteRequest) request,
              (StreamObserver<GetSimpleNoteResponse>) responseObserver);
          break;
        // Id 6 routes to dismissSpace.
        case METHODID_DISMISS_SPACE:
          serviceImpl.dismissSpace((DismissSpaceRequest) request,
              (StreamObserver<DismissSpaceResponse>) responseObserver);
          break;
        // Id 7 routes to getSpaceAuditInfo.
        case METHODID_GET_SPACE_AUDIT_INFO:
          serviceImpl.getSpaceAuditInfo((SpaceAuditInfoRequest) request,
              (StreamObserver<SpaceAuditInfoResponse>) responseObserver);
          break;
        // Id 8 routes to getNoteAuditInfo.
        case METHODID_GET_NOTE_AUDIT_INFO:
          serviceImpl.getNoteAuditInfo((NoteAuditInfoRequest) request,
              (StreamObserver<NoteAuditInfoResponse>) responseObserver);
          break;
        // Id 9 routes to increaseUploadedQuota.
        case METHODID_INCREASE_UPLOADED_QUOTA:
          serviceImpl.increaseUploadedQuota((IncreaseUploadedQuotaRequest) request,
              (StreamObserver<IncreaseUploadedQuotaResponse>) responseObserver);
          break;
        // Id 10 routes to getSpaceInfo.
        case METHODID_GET_SPACE_INFO:
          serviceImpl.getSpaceInfo((SpaceInfoRequest) request,
              (StreamObserver<SpaceInfoResponse>) responseObserver);
          break;
        // Id 11 routes to decryptSessionKey.
        case METHODID_DECRYPT_SESSION_KEY:
          serviceImpl.decryptSessionKey((DecryptSessionKeyRequest) request,
              (StreamObserver<DecryptSessionKeyResponse>) responseObserver);
          break;
        // Id 12 routes to getAllPermissionForSpace.
        case METHODID_GET_ALL_PERMISSION_FOR_SPACE:
          serviceImpl.getAllPermissionForSpace((AllPermissionForSpaceRequest) request,
              (StreamObserver<AllPermissionForSpaceResponse>) responseObserver);
          break;
        // Id 13 routes to getEntityDesc.
        case METHODID_GET_ENTITY_DESC:
          serviceImpl.getEntityDesc((EntityDescRequest) request,
              (StreamObserver<EntityDescResponse>) responseObserver);
          break;
        // Id 14 routes to clearPrivilege.
        case METHODID_CLEAR_PRIVILEGE:
          serviceImpl.clearPrivilege((ClearPrivilegeRequest) request,
              (StreamObserver<ClearPrivilegeResponse>) responseObserver);
          break;
        // Id 15 routes to acceptCoopInvitation.
        case METHODID_ACCEPT_COOP_INVITATION:
          serviceImpl.acceptCoopInvitation((AcceptCoopInvitationRequest) request,
              (StreamObserver<AcceptCoopInvitationResponse>) responseObserver);
          break;
        // Reached only for an id outside 0 to 15, which bindService never creates.
        default:
          // AssertionError signals a broken invariant rather than a client error.
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point required by the client-streaming and bidirectional interfaces. No rpc
     * here streams, so no handler is ever wrapped for this path.
     */
    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      // The switch holds only a default, so every id throws here.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Gives protobuf reflection access to the service. The file descriptor comes from
   * VerseMetaInternalServiceOuterClass, and the service is found in it by its short name, without
   * the package prefix that SERVICE_NAME carries.
   */
  private static abstract class VerseMetaInternalServiceBaseDescriptorSupplier {
    /**
     * Package-private constructor; only the two subclasses below are instantiated.
     */
    VerseMetaInternalServiceBaseDescriptorSupplier() {}

    /**
     * Delegates to the outer class's static descriptor; nothing is cached in the supplier itself.
     */
    public Descriptors.FileDescriptor getFileDescriptor() {
      return VerseMetaInternalServiceOuterClass.getDescriptor();
    }

    /**
     * Looks the service up by simple name on each call; the name must match the service declared
     * in the proto file.
     */
    public Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("VerseMetaInternalService");
    }
  }

  /**
   * Supplier attached to the whole ServiceDescriptor. It adds nothing to the base class and serves
   * as the schema object for service-level reflection.
   */
  private static final class VerseMetaInternalServiceFileDescriptorSupplier
      extends VerseMetaInternalServiceBaseDescriptorSupplier {
    VerseMetaInternalServiceFileDescriptorSupplier() {}
  }

  /**
   * Supplier attached to each method descriptor, carrying the name used for the method lookup.
   */
  private static final class VerseMetaInternalServiceMethodDescriptorSupplier
      extends VerseMetaInternalServiceBaseDescriptorSupplier {
    /**
     * Must equal the rpc name in the proto, such as authorize; with a mismatch, the lookup finds
     * no method.
     */
    private final String methodName;

    /**
     * Each descriptor getter creates exactly one of these when its descriptor is first built.
     */
    VerseMetaInternalServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    /**
     * Resolves the protobuf method descriptor through the service lookup on every call. Reflection
     * tools can use it; routing in this holder relies on the full method name instead.
     */
    public Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service description; null until the first getServiceDescriptor call, which bindService
   * also triggers.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Returns the service description listing all sixteen method descriptors, built once with the
   * same double-checked locking as the method getters.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    // Single volatile read for the fast path.
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // While this lock is held, the sixteen getters below take it again. Reentrancy lets them
      // proceed, and any descriptor not yet built is built here.
      synchronized (VerseMetaInternalServiceGrpc.class) {
        // Re-read under the lock in case another thread built it meanwhile.
        result = serviceDescriptor;
        if (result == null) {
          // Methods are added in id order, 0 to 15, using the cached instances, which is what lets
          // bindService's definition pass the same-instance check. The ServiceDescriptor also
          // rejects a method whose service name differs from SERVICE_NAME, or a full method name
          // that appears twice.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new VerseMetaInternalServiceFileDescriptorSupplier())
              .addMethod(getGetNoteResourcesMethod())
              .addMethod(getCreateResourceForEdamMethod())
              .addMethod(getAuthorizeMethod())
              .addMethod(getConnectResourceMethod())
              .addMethod(getCheckUserInfoMethod())
              .addMethod(getGetSimpleNoteMethod())
              .addMethod(getDismissSpaceMethod())
              .addMethod(getGetSpaceAuditInfoMethod())
              .addMethod(getGetNoteAuditInfoMethod())
              .addMethod(getIncreaseUploadedQuotaMethod())
              .addMethod(getGetSpaceInfoMethod())
              .addMethod(getDecryptSessionKeyMethod())
              .addMethod(getGetAllPermissionForSpaceMethod())
              .addMethod(getGetEntityDescMethod())
              .addMethod(getClearPrivilegeMethod())
              .addMethod(getAcceptCoopInvitationMethod())
              .build();
        }
      }
    }
    // Returns the same instance on every call after the first.
    return result;
  }
}
