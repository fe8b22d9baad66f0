/*
 * Binds the gRPC service search.UnifiedSearchService and its three unary calls, search, history
 * and clearSearchHistories, for both clients and servers. Each call has a MethodDescriptor that is
 * built on first use and cached in a volatile static field. The async, blocking and future stubs
 * pass these descriptors to ClientCalls over a Channel. On the server side, bindService pairs the
 * same descriptors with MethodHandlers, which pick an AsyncService method by an integer id.
 * getServiceDescriptor gathers the three descriptors into one ServiceDescriptor whose schema comes
 * from SearchProto, and every one of these getters shares the class lock.
 */
package com.obnevio.microservice.search;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class UnifiedSearchServiceGrpc {

  /**
   * The class only holds static members and nested types, so it is never instantiated.
   */
  private UnifiedSearchServiceGrpc() {}

  /**
   * Prefix of every full method name: generateFullMethodName(SERVICE_NAME, "search") gives
   * "search.UnifiedSearchService/search". It is also the name the ServiceDescriptor is built with,
   * and client and server must use the same value for calls to match.
   */
  public static final java.lang.String SERVICE_NAME = "search.UnifiedSearchService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.search.SearchRequest,
      com.obnevio.microservice.search.SearchResponse> getSearchMethod;

  /**
   * The annotation repeats the name, the types and the UNARY kind that the builder below sets:
   * SERVICE_NAME + '/' + "search" concatenates to "search.UnifiedSearchService/search". If the
   * call changes, both must change together.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "search",
      requestType = com.obnevio.microservice.search.SearchRequest.class,
      responseType = com.obnevio.microservice.search.SearchResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.search.SearchRequest,
      com.obnevio.microservice.search.SearchResponse> getSearchMethod() {
    // Double-checked lazy init. The volatile field is read once into a local, and the class lock
    // is taken only when that read gives null. The field is read again under the lock so that two
    // racing threads build only one descriptor. The local is returned, so the field is read at
    // most twice.
    io.grpc.MethodDescriptor<com.obnevio.microservice.search.SearchRequest, com.obnevio.microservice.search.SearchResponse> getSearchMethod;
    if ((getSearchMethod = UnifiedSearchServiceGrpc.getSearchMethod) == null) {
      synchronized (UnifiedSearchServiceGrpc.class) {
        if ((getSearchMethod = UnifiedSearchServiceGrpc.getSearchMethod) == null) {
          // The descriptor is unary, marks calls for local trace sampling and marshals with the
          // protobuf default instances. The schema supplier looks up "search" only when asked, so
          // that string must match the method name in the proto service.
          UnifiedSearchServiceGrpc.getSearchMethod = getSearchMethod =
              io.grpc.MethodDescriptor.<com.obnevio.microservice.search.SearchRequest, com.obnevio.microservice.search.SearchResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "search"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.search.SearchRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.search.SearchResponse.getDefaultInstance()))
              .setSchemaDescriptor(new UnifiedSearchServiceMethodDescriptorSupplier("search"))
              .build();
        }
      }
    }
    return getSearchMethod;
  }

  /**
   * Cache for the history descriptor; it stays null until getHistoryMethod first runs.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.search.SearchHistoryRequest,
      com.obnevio.microservice.search.SearchHistoryResponse> getHistoryMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "history",
      requestType = com.obnevio.microservice.search.SearchHistoryRequest.class,
      responseType = com.obnevio.microservice.search.SearchHistoryResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.search.SearchHistoryRequest,
      com.obnevio.microservice.search.SearchHistoryResponse> getHistoryMethod() {
    // Same double-checked pattern as getSearchMethod, with SearchHistoryRequest as the request
    // type and SearchHistoryResponse as the reply type.
    io.grpc.MethodDescriptor<com.obnevio.microservice.search.SearchHistoryRequest, com.obnevio.microservice.search.SearchHistoryResponse> getHistoryMethod;
    if ((getHistoryMethod = UnifiedSearchServiceGrpc.getHistoryMethod) == null) {
      synchronized (UnifiedSearchServiceGrpc.class) {
        if ((getHistoryMethod = UnifiedSearchServiceGrpc.getHistoryMethod) == null) {
          UnifiedSearchServiceGrpc.getHistoryMethod = getHistoryMethod =
              io.grpc.MethodDescriptor.<com.obnevio.microservice.search.SearchHistoryRequest, com.obnevio.microservice.search.SearchHistoryResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "history"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.search.SearchHistoryRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.search.SearchHistoryResponse.getDefaultInstance()))
              .setSchemaDescriptor(new UnifiedSearchServiceMethodDescriptorSupplier("history"))
              .build();
        }
      }
    }
    return getHistoryMethod;
  }

  /**
   * clearSearchHistories takes the same SearchHistoryRequest as history but replies with a
   * StatusReply.
   */
  private static volatile io.grpc.MethodDescriptor<com.obnevio.microservice.search.SearchHistoryRequest,
      com.obnevio.microservice.search.StatusReply> getClearSearchHistoriesMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "clearSearchHistories",
      requestType = com.obnevio.microservice.search.SearchHistoryRequest.class,
      responseType = com.obnevio.microservice.search.StatusReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.obnevio.microservice.search.SearchHistoryRequest,
      com.obnevio.microservice.search.StatusReply> getClearSearchHistoriesMethod() {
    // Same double-checked pattern, under the same class lock as the other descriptor getters.
    io.grpc.MethodDescriptor<com.obnevio.microservice.search.SearchHistoryRequest, com.obnevio.microservice.search.StatusReply> getClearSearchHistoriesMethod;
    if ((getClearSearchHistoriesMethod = UnifiedSearchServiceGrpc.getClearSearchHistoriesMethod) == null) {
      synchronized (UnifiedSearchServiceGrpc.class) {
        if ((getClearSearchHistoriesMethod = UnifiedSearchServiceGrpc.getClearSearchHistoriesMethod) == null) {
          UnifiedSearchServiceGrpc.getClearSearchHistoriesMethod = getClearSearchHistoriesMethod =
              io.grpc.MethodDescriptor.<com.obnevio.microservice.search.SearchHistoryRequest, com.obnevio.microservice.search.StatusReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "clearSearchHistories"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.search.SearchHistoryRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.obnevio.microservice.search.StatusReply.getDefaultInstance()))
              .setSchemaDescriptor(new UnifiedSearchServiceMethodDescriptorSupplier("clearSearchHistories"))
              .build();
        }
      }
    }
    return getClearSearchHistoriesMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static UnifiedSearchServiceStub newStub(io.grpc.Channel channel) {
    // AbstractStub.newStub uses this factory to create the first stub with default CallOptions.
    // Later stubs made with changed options go through each stub's build method instead.
    io.grpc.stub.AbstractStub.StubFactory<UnifiedSearchServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<UnifiedSearchServiceStub>() {
        @java.lang.Override
        public UnifiedSearchServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new UnifiedSearchServiceStub(channel, callOptions);
        }
      };
    return UnifiedSearchServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static UnifiedSearchServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern, producing the blocking stub type.
    io.grpc.stub.AbstractStub.StubFactory<UnifiedSearchServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<UnifiedSearchServiceBlockingStub>() {
        @java.lang.Override
        public UnifiedSearchServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new UnifiedSearchServiceBlockingStub(channel, callOptions);
        }
      };
    return UnifiedSearchServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static UnifiedSearchServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern, producing the ListenableFuture stub type.
    io.grpc.stub.AbstractStub.StubFactory<UnifiedSearchServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<UnifiedSearchServiceFutureStub>() {
        @java.lang.Override
        public UnifiedSearchServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new UnifiedSearchServiceFutureStub(channel, callOptions);
        }
      };
    return UnifiedSearchServiceFutureStub.newStub(factory, channel);
  }

  /**
   */
  public interface AsyncService {

    /**
     */
    default void search(com.obnevio.microservice.search.SearchRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.search.SearchResponse> responseObserver) {
      // The default body answers the client with UNIMPLEMENTED, so a server class needs to
      // override only the calls it supports.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSearchMethod(), responseObserver);
    }

    /**
     */
    default void history(com.obnevio.microservice.search.SearchHistoryRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.search.SearchHistoryResponse> responseObserver) {
      // Unoverridden history calls also end with UNIMPLEMENTED.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getHistoryMethod(), responseObserver);
    }

    /**
     */
    default void clearSearchHistories(com.obnevio.microservice.search.SearchHistoryRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.search.StatusReply> responseObserver) {
      // Unoverridden clearSearchHistories calls also end with UNIMPLEMENTED.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getClearSearchHistoriesMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service UnifiedSearchService.
   */
  public static abstract class UnifiedSearchServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * The method is final, so the binding always comes from the static bindService, which routes
     * each call to this object's AsyncService overrides.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return UnifiedSearchServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service UnifiedSearchService.
   */
  public static final class UnifiedSearchServiceStub
      extends io.grpc.stub.AbstractAsyncStub<UnifiedSearchServiceStub> {
    /**
     * The constructor is private, so stubs come only from newStub or from build.
     */
    private UnifiedSearchServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build when options change, for example after withDeadlineAfter. It
     * returns a new stub on the same channel rather than changing this one.
     */
    @java.lang.Override
    protected UnifiedSearchServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new UnifiedSearchServiceStub(channel, callOptions);
    }

    /**
     */
    public void search(com.obnevio.microservice.search.SearchRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.search.SearchResponse> responseObserver) {
      // Starts the call and returns at once. The observer later receives the reply and
      // onCompleted, or onError.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSearchMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     */
    public void history(com.obnevio.microservice.search.SearchHistoryRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.search.SearchHistoryResponse> responseObserver) {
      // Asynchronous history call; it starts and returns in the same way as search.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getHistoryMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     */
    public void clearSearchHistories(com.obnevio.microservice.search.SearchHistoryRequest request,
        io.grpc.stub.StreamObserver<com.obnevio.microservice.search.StatusReply> responseObserver) {
      // Asynchronous clearSearchHistories call; its observer receives the StatusReply.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getClearSearchHistoriesMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service UnifiedSearchService.
   */
  public static final class UnifiedSearchServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<UnifiedSearchServiceBlockingStub> {
    private UnifiedSearchServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected UnifiedSearchServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new UnifiedSearchServiceBlockingStub(channel, callOptions);
    }

    /**
     */
    public com.obnevio.microservice.search.SearchResponse search(com.obnevio.microservice.search.SearchRequest request) {
      // Blocks the calling thread until the reply arrives. A failed call surfaces as a
      // StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSearchMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.search.SearchHistoryResponse history(com.obnevio.microservice.search.SearchHistoryRequest request) {
      // Blocking history call; it blocks and fails in the same way as search.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getHistoryMethod(), getCallOptions(), request);
    }

    /**
     */
    public com.obnevio.microservice.search.StatusReply clearSearchHistories(com.obnevio.microservice.search.SearchHistoryRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getClearSearchHistoriesMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service UnifiedSearchService.
   */
  public static final class UnifiedSearchServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<UnifiedSearchServiceFutureStub> {
    private UnifiedSearchServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected UnifiedSearchServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new UnifiedSearchServiceFutureStub(channel, callOptions);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.search.SearchResponse> search(
        com.obnevio.microservice.search.SearchRequest request) {
      // Returns a future that completes with the reply or fails with the call's status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSearchMethod(), getCallOptions()), request);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.search.SearchHistoryResponse> history(
        com.obnevio.microservice.search.SearchHistoryRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getHistoryMethod(), getCallOptions()), request);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<com.obnevio.microservice.search.StatusReply> clearSearchHistories(
        com.obnevio.microservice.search.SearchHistoryRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getClearSearchHistoriesMethod(), getCallOptions()), request);
    }
  }

  /**
   * The ids MethodHandlers switches on. Each id must sit next to the matching descriptor in
   * bindService, and the three must stay distinct.
   */
  private static final int METHODID_SEARCH = 0;
  private static final int METHODID_HISTORY = 1;
  private static final int METHODID_CLEAR_SEARCH_HISTORIES = 2;

  /**
   * One class implements every call shape for the server glue. All three calls are UNARY, so only
   * the unary invoke has cases.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The server object that receives every call; bindService gives each handler the same one.
     */
    private final AsyncService serviceImpl;
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The unchecked casts hold only because bindService builds each handler with the id that
     * matches its descriptor's request and reply types. An unknown id throws AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_SEARCH:
          serviceImpl.search((com.obnevio.microservice.search.SearchRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.search.SearchResponse>) responseObserver);
          break;
        case METHODID_HISTORY:
          serviceImpl.history((com.obnevio.microservice.search.SearchHistoryRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.search.SearchHistoryResponse>) responseObserver);
          break;
        case METHODID_CLEAR_SEARCH_HISTORIES:
          serviceImpl.clearSearchHistories((com.obnevio.microservice.search.SearchHistoryRequest) request,
              (io.grpc.stub.StreamObserver<com.obnevio.microservice.search.StatusReply>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    /**
     * Entry point for streaming calls. This service has none, so any id that reaches it throws
     * AssertionError.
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
   * Registers all three calls under getServiceDescriptor(), which lists the same three
   * descriptors. Each call wraps a handler for the given service with its own id, and
   * ServerCalls.asyncUnaryCall turns the handler into a ServerCallHandler.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getSearchMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.obnevio.microservice.search.SearchRequest,
              com.obnevio.microservice.search.SearchResponse>(
                service, METHODID_SEARCH)))
        .addMethod(
          getHistoryMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.obnevio.microservice.search.SearchHistoryRequest,
              com.obnevio.microservice.search.SearchHistoryResponse>(
                service, METHODID_HISTORY)))
        .addMethod(
          getClearSearchHistoriesMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.obnevio.microservice.search.SearchHistoryRequest,
              com.obnevio.microservice.search.StatusReply>(
                service, METHODID_CLEAR_SEARCH_HISTORIES)))
        .build();
  }

  /**
   * Supplies protobuf schema to the gRPC descriptors: the file descriptor comes from SearchProto,
   * and the service is found in it by the name "UnifiedSearchService". findServiceByName gives
   * null if that name is absent.
   */
  private static abstract class UnifiedSearchServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    UnifiedSearchServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.obnevio.microservice.search.SearchProto.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("UnifiedSearchService");
    }
  }

  /**
   * Attached to the ServiceDescriptor; it adds nothing beyond the base lookups.
   */
  private static final class UnifiedSearchServiceFileDescriptorSupplier
      extends UnifiedSearchServiceBaseDescriptorSupplier {
    UnifiedSearchServiceFileDescriptorSupplier() {}
  }

  private static final class UnifiedSearchServiceMethodDescriptorSupplier
      extends UnifiedSearchServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * The method name as it appears in the proto service, for example "history".
     */
    private final java.lang.String methodName;

    UnifiedSearchServiceMethodDescriptorSupplier(java.lang.String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves the method on each call, through the service lookup. A name the service lacks
      // gives null.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cache for the whole-service descriptor, filled once under the class lock.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked pattern as the method getters: one volatile read, then a second
   * read under the lock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (UnifiedSearchServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Called inside the lock, the three descriptor getters take the same class lock again.
          // Java locks are reentrant, so this does not deadlock.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new UnifiedSearchServiceFileDescriptorSupplier())
              .addMethod(getSearchMethod())
              .addMethod(getHistoryMethod())
              .addMethod(getClearSearchHistoriesMethod())
              .build();
        }
      }
    }
    return result;
  }
}
