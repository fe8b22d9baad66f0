/*
 * Defines the gRPC contract for the service "tag.internal.InternalTagService", which has three
 * unary calls, along with the client and server plumbing around it. Each call's MethodDescriptor
 * is built lazily once and then shared by the client stubs, the server base class and the service
 * descriptor. Clients choose an async, blocking or future stub over a Channel, and each stub turns
 * a Java method call into a ClientCalls invocation on the matching descriptor. Servers subclass
 * InternalTagServiceImplBase and register bindService(), which routes each incoming request
 * through MethodHandlers by an integer id to the overridden method. Protobuf schema lookups
 * resolve through InternalTag's file descriptor, by service name and then by method name.
 */
package com.obnevio.microservice.tag.internal;

import io.grpc.protobuf.ProtoUtils;

/**
 * Has no instances: every entry point is a static method or a nested type.
 */
public final class InternalTagServiceGrpc {

  private InternalTagServiceGrpc() {}

  /**
   * Fully qualified service name that prefixes every full method name, for example
   * "tag.internal.InternalTagService/getTagsByIdList", and also names the ServiceDescriptor, so
   * clients and servers must agree on it exactly.
   */
  public static final String SERVICE_NAME = "tag.internal.InternalTagService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.tag.internal.GetTagsByIdListRequest,
      com.obnevio.microservice.tag.internal.GetTagsByIdListResponse> getGetTagsByIdListMethod;

  /**
   * Returns the shared descriptor for getTagsByIdList and creates it on first use with
   * double-checked locking. The volatile field is read once without a lock, and only when it is
   * null is it read again and built under the class lock. The second check keeps two threads
   * racing past the first one from each building and publishing a separate descriptor.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.tag.internal.GetTagsByIdListRequest,
      com.obnevio.microservice.tag.internal.GetTagsByIdListResponse> getGetTagsByIdListMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.tag.internal.GetTagsByIdListRequest, com.obnevio.microservice.tag.internal.GetTagsByIdListResponse> getGetTagsByIdListMethod;
    if ((getGetTagsByIdListMethod = InternalTagServiceGrpc.getGetTagsByIdListMethod) == null) {
      synchronized (InternalTagServiceGrpc.class) {
        if ((getGetTagsByIdListMethod = InternalTagServiceGrpc.getGetTagsByIdListMethod) == null) {
          // Writes the field and the local in one expression, so the value returned is exactly the
          // one published. The marshallers take each message's default instance as the parser
          // prototype. The schema supplier's name "getTagsByIdList" must equal the name used in
          // the full method name, or reflection lookups will not find the method.
          InternalTagServiceGrpc.getGetTagsByIdListMethod = getGetTagsByIdListMethod =
              io.grpc.MethodDescriptor.<com.obnevio.microservice.tag.internal.GetTagsByIdListRequest, com.obnevio.microservice.tag.internal.GetTagsByIdListResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getTagsByIdList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(com.obnevio.microservice.tag.internal.GetTagsByIdListRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(com.obnevio.microservice.tag.internal.GetTagsByIdListResponse.getDefaultInstance()))
              .setSchemaDescriptor(new InternalTagServiceMethodDescriptorSupplier("getTagsByIdList"))
              .build();
        }
      }
    }
    return getGetTagsByIdListMethod;
  }

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.tag.internal.GetItemsTagsRequest,
      com.obnevio.microservice.tag.internal.GetItemsTagsResponse> getGetItemsTagsMethod;

  /**
   * Same lazy, lock-guarded construction as getGetTagsByIdListMethod, for the getItemsTags call.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.tag.internal.GetItemsTagsRequest,
      com.obnevio.microservice.tag.internal.GetItemsTagsResponse> getGetItemsTagsMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.tag.internal.GetItemsTagsRequest, com.obnevio.microservice.tag.internal.GetItemsTagsResponse> getGetItemsTagsMethod;
    if ((getGetItemsTagsMethod = InternalTagServiceGrpc.getGetItemsTagsMethod) == null) {
      synchronized (InternalTagServiceGrpc.class) {
        if ((getGetItemsTagsMethod = InternalTagServiceGrpc.getGetItemsTagsMethod) == null) {
          InternalTagServiceGrpc.getGetItemsTagsMethod = getGetItemsTagsMethod =
              io.grpc.MethodDescriptor.<com.obnevio.microservice.tag.internal.GetItemsTagsRequest, com.obnevio.microservice.tag.internal.GetItemsTagsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getItemsTags"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(com.obnevio.microservice.tag.internal.GetItemsTagsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(com.obnevio.microservice.tag.internal.GetItemsTagsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new InternalTagServiceMethodDescriptorSupplier("getItemsTags"))
              .build();
        }
      }
    }
    return getGetItemsTagsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest,
      com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse> getUpdateArchiveByGuidListMethod;

  /**
   * Same lazy, lock-guarded construction, for updateArchiveByGuidList; its request and response
   * types come only from the marshallers set below.
   */
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest,
      com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse> getUpdateArchiveByGuidListMethod() {
    io.grpc.MethodDescriptor<com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest, com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse> getUpdateArchiveByGuidListMethod;
    if ((getUpdateArchiveByGuidListMethod = InternalTagServiceGrpc.getUpdateArchiveByGuidListMethod) == null) {
      synchronized (InternalTagServiceGrpc.class) {
        if ((getUpdateArchiveByGuidListMethod = InternalTagServiceGrpc.getUpdateArchiveByGuidListMethod) == null) {
          InternalTagServiceGrpc.getUpdateArchiveByGuidListMethod = getUpdateArchiveByGuidListMethod =
              io.grpc.MethodDescriptor.<com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest, com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "updateArchiveByGuidList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse.getDefaultInstance()))
              .setSchemaDescriptor(new InternalTagServiceMethodDescriptorSupplier("updateArchiveByGuidList"))
              .build();
        }
      }
    }
    return getUpdateArchiveByGuidListMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static InternalTagServiceStub newStub(io.grpc.Channel channel) {
    // AbstractStub.newStub calls this factory with the channel and the default CallOptions. Later
    // copies made with options such as a deadline go through the stub's own build override
    // instead.
    io.grpc.stub.AbstractStub.StubFactory<InternalTagServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<InternalTagServiceStub>() {
        @java.lang.Override
        public InternalTagServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new InternalTagServiceStub(channel, callOptions);
        }
      };
    return InternalTagServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static InternalTagServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern as newStub, but it produces the blocking stub type.
    io.grpc.stub.AbstractStub.StubFactory<InternalTagServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<InternalTagServiceBlockingStub>() {
        @java.lang.Override
        public InternalTagServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new InternalTagServiceBlockingStub(channel, callOptions);
        }
      };
    return InternalTagServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static InternalTagServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern, producing the future stub type.
    io.grpc.stub.AbstractStub.StubFactory<InternalTagServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<InternalTagServiceFutureStub>() {
        @java.lang.Override
        public InternalTagServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new InternalTagServiceFutureStub(channel, callOptions);
        }
      };
    return InternalTagServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side base class. Each method's default body fails the call with UNIMPLEMENTED through
   * asyncUnimplementedUnaryCall, so a subclass overrides only the calls it serves and registers
   * the definition returned by bindService() with a server.
   */
  public static abstract class InternalTagServiceImplBase {

    public void getItemsTags(com.obnevio.microservice.tag.internal.GetItemsTagsRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.tag.internal.GetItemsTagsResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetItemsTagsMethod(), responseObserver);
    }

    public void getTagsByIdList(com.obnevio.microservice.tag.internal.GetTagsByIdListRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.tag.internal.GetTagsByIdListResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetTagsByIdListMethod(), responseObserver);
    }

    public void updateArchiveByGuidList(com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getUpdateArchiveByGuidListMethod(), responseObserver);
    }

    /**
     * Because it is final, every subclass exposes the same routing table. Each descriptor is
     * paired with a MethodHandlers holding this instance and a method id, and asyncUnaryCall
     * adapts that handler into a unary ServerCallHandler. The id given to each descriptor must be
     * the one that invoke's switch maps to the same Java method, or requests reach the wrong
     * override and fail on the cast. The builder checks the added methods against
     * getServiceDescriptor(), so adding a call means changing both lists.
     */
    public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetTagsByIdListMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.obnevio.microservice.tag.internal.GetTagsByIdListRequest,
                com.obnevio.microservice.tag.internal.GetTagsByIdListResponse>(
                  this, METHODID_GET_TAGS_BY_ID_LIST)))
          .addMethod(
            getGetItemsTagsMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.obnevio.microservice.tag.internal.GetItemsTagsRequest,
                com.obnevio.microservice.tag.internal.GetItemsTagsResponse>(
                  this, METHODID_GET_ITEMS_TAGS)))
          .addMethod(
            getUpdateArchiveByGuidListMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest,
                com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse>(
                  this, METHODID_UPDATE_ARCHIVE_BY_GUID_LIST)))
          .build();
    }
  }

  /**
   * Async client stub: each call returns at once and later delivers the single response, or the
   * error, to the supplied StreamObserver.
   */
  public static final class InternalTagServiceStub extends io.grpc.stub.AbstractAsyncStub<InternalTagServiceStub> {
    private InternalTagServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub uses this to make copies with changed CallOptions, so those copies keep this
     * concrete type and its methods.
     */
    @java.lang.Override
    protected InternalTagServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new InternalTagServiceStub(channel, callOptions);
    }

    public void getItemsTags(com.obnevio.microservice.tag.internal.GetItemsTagsRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.tag.internal.GetItemsTagsResponse> responseObserver) {
      // Creates a new ClientCall for each request from the stub's current channel and options, so
      // a deadline set on the stub applies per call.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetItemsTagsMethod(), getCallOptions()), request, responseObserver);
    }

    public void getTagsByIdList(com.obnevio.microservice.tag.internal.GetTagsByIdListRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.tag.internal.GetTagsByIdListResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetTagsByIdListMethod(), getCallOptions()), request, responseObserver);
    }

    public void updateArchiveByGuidList(com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUpdateArchiveByGuidListMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub: each call waits on the calling thread and returns the response, or
   * throws StatusRuntimeException when the call fails.
   */
  public static final class InternalTagServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<InternalTagServiceBlockingStub> {
    private InternalTagServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected InternalTagServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new InternalTagServiceBlockingStub(channel, callOptions);
    }

    public com.obnevio.microservice.tag.internal.GetItemsTagsResponse getItemsTags(com.obnevio.microservice.tag.internal.GetItemsTagsRequest request) {
      // blockingUnaryCall takes the channel and descriptor directly rather than a prebuilt
      // ClientCall, and it creates the call itself.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetItemsTagsMethod(), getCallOptions(), request);
    }

    public com.obnevio.microservice.tag.internal.GetTagsByIdListResponse getTagsByIdList(com.obnevio.microservice.tag.internal.GetTagsByIdListRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetTagsByIdListMethod(), getCallOptions(), request);
    }

    public com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse updateArchiveByGuidList(com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUpdateArchiveByGuidListMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future client stub: each call returns a ListenableFuture that completes with the response or
   * fails with the call's status.
   */
  public static final class InternalTagServiceFutureStub extends io.grpc.stub.AbstractFutureStub<InternalTagServiceFutureStub> {
    private InternalTagServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected InternalTagServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new InternalTagServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.tag.internal.GetItemsTagsResponse> getItemsTags(
        com.obnevio.microservice.tag.internal.GetItemsTagsRequest request) {
      // The future is returned before any reply arrives; cancelling it cancels the underlying
      // ClientCall.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetItemsTagsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.tag.internal.GetTagsByIdListResponse> getTagsByIdList(
        com.obnevio.microservice.tag.internal.GetTagsByIdListRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetTagsByIdListMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse> updateArchiveByGuidList(
        com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUpdateArchiveByGuidListMethod(), getCallOptions()), request);
    }
  }

  /**
   * Switch keys that link bindService to MethodHandlers.invoke. They only need to be distinct in
   * this class; their values do not follow the order in which the methods are declared.
   */
  private static final int METHODID_GET_ITEMS_TAGS = 1;
  private static final int METHODID_GET_TAGS_BY_ID_LIST = 0;
  private static final int METHODID_UPDATE_ARCHIVE_BY_GUID_LIST = 2;

  /**
   * One instance is created per bound method. It implements both the unary and the
   * client-streaming handler interfaces, but bindService wires only the unary path through
   * asyncUnaryCall.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp> {
    private final InternalTagServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(InternalTagServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The unchecked casts hold because bindService pairs each id with the descriptor whose
      // marshallers produce exactly these request types. For example, id 0 arrives only with
      // GetTagsByIdListRequest objects.
      switch (methodId) {
        case METHODID_GET_ITEMS_TAGS:
          serviceImpl.getItemsTags((com.obnevio.microservice.tag.internal.GetItemsTagsRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.tag.internal.GetItemsTagsResponse>) responseObserver);
          break;
        case METHODID_GET_TAGS_BY_ID_LIST:
          serviceImpl.getTagsByIdList((com.obnevio.microservice.tag.internal.GetTagsByIdListRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.tag.internal.GetTagsByIdListResponse>) responseObserver);
          break;
        case METHODID_UPDATE_ARCHIVE_BY_GUID_LIST:
          serviceImpl.updateArchiveByGuidList((com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.tag.internal.UpdateArchiveByGuidListResponse>) responseObserver);
          break;
        default:
          // Reached only by an id that has no case above; the ids in use all do.
          throw new AssertionError();
      }
    }

    /**
     * Client-streaming entry point. None of the three calls stream from the client, so the switch
     * has no cases and any call throws AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Supplies the protobuf reflection hooks that are attached as schema descriptors, letting tools
   * such as server reflection find the proto definitions.
   */
  private static abstract class InternalTagServiceBaseDescriptorSupplier {
    InternalTagServiceBaseDescriptorSupplier() {}

    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.obnevio.microservice.tag.internal.InternalTag.getDescriptor();
    }

    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null when the file declares no service with this simple name, so
      // the name must match the proto service.
      return getFileDescriptor().findServiceByName("InternalTagService");
    }
  }

  /**
   * Attached to the whole ServiceDescriptor; it adds nothing beyond the file and service lookups
   * it inherits.
   */
  private static final class InternalTagServiceFileDescriptorSupplier
      extends InternalTagServiceBaseDescriptorSupplier {
    InternalTagServiceFileDescriptorSupplier() {}
  }

  /**
   * Attached to each MethodDescriptor, and it resolves that method lazily by name through the
   * service descriptor.
   */
  private static final class InternalTagServiceMethodDescriptorSupplier
      extends InternalTagServiceBaseDescriptorSupplier {
    /**
     * Must equal the proto method name, which is the same string passed to generateFullMethodName
     * for that call.
     */
    private final String methodName;

    InternalTagServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached ServiceDescriptor, published through a volatile field so that other threads see it
   * fully built.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Built once with the same double-checked locking used for the method descriptors. While holding
   * the class lock it calls the three method getters, which take that same lock again; Java
   * monitors are reentrant, so this nesting does not deadlock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (InternalTagServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Lists every method of the service. bindService's builder validates against this list,
          // so a call added here without a handler there fails when the server binds.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new InternalTagServiceFileDescriptorSupplier())
              .addMethod(getGetTagsByIdListMethod())
              .addMethod(getGetItemsTagsMethod())
              .addMethod(getUpdateArchiveByGuidListMethod())
              .build();
        }
      }
    }
    return result;
  }
}
