/*
 * Client-side gRPC binding for the unary GenerateAutoTags call of ast.GenericAstService, which
 * sends a NoteContent and receives an AutoTagsResponse. newStub wraps a Channel in a
 * GenericAstServiceStub. Each generateAutoTags call builds a new ClientCall from the shared method
 * descriptor and the stub's CallOptions. That descriptor is created on first use and then reused
 * by every stub.
 */
package com.obnevio.microservice.generic.ast;

import io.grpc.protobuf.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.stub.AbstractStub;

/**
 * AST 服务, 用于与AST服务器通信
 */
public final class GenericAstServiceGrpc {
    private GenericAstServiceGrpc() {
    }

    // Static method descriptors that strictly reflect the proto.
    private static volatile MethodDescriptor<NoteContent,
            AutoTagsResponse> generateAutoTagsMethod;

    /**
     * Returns the one shared descriptor, creating it under a lock on the class the first time. The
     * field is volatile so other threads see a fully built descriptor, and the second null check
     * stops two threads that both saw null from building two. The marshallers use the default
     * instances to serialize and parse. The full name joins service and method with a slash,
     * giving ast.GenericAstService/GenerateAutoTags.
     */
    public static MethodDescriptor<NoteContent,
            AutoTagsResponse> getGenerateAutoTagsMethod() {
        MethodDescriptor<NoteContent, AutoTagsResponse> getGenerateAutoTagsMethod;
        if ((getGenerateAutoTagsMethod = generateAutoTagsMethod) == null) {
            synchronized (GenericAstServiceGrpc.class) {
                if ((getGenerateAutoTagsMethod = generateAutoTagsMethod) == null) {
                    generateAutoTagsMethod = getGenerateAutoTagsMethod =
                            MethodDescriptor.<NoteContent, AutoTagsResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "ast.GenericAstService", "GenerateAutoTags"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoUtils.marshaller(
                                            NoteContent.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoUtils.marshaller(
                                            AutoTagsResponse.getDefaultInstance()))
                                    .setSchemaDescriptor(new GenericAstServiceMethodDescriptorSupplier())
                                    .build();
                }
            }
        }
        return getGenerateAutoTagsMethod;
    }

    /**
     * Creates a new stub for the service
     */
    public static GenericAstServiceStub newStub(Channel channel) {
        return new GenericAstServiceStub(channel);
    }

    /**
     * Stub for service GenericAstService.
     */
    public static final class GenericAstServiceStub extends AbstractStub<GenericAstServiceStub> {
        GenericAstServiceStub(
                Channel channel) {
            super(channel);
        }

        /**
         * AbstractStub calls this when methods such as withDeadline derive a copy, so the copy
         * shares the channel but carries the new CallOptions.
         */
        @Override protected final GenericAstServiceStub build(
                Channel channel,
                CallOptions callOptions) {
            return new GenericAstServiceStub(channel, callOptions);
        }

        private GenericAstServiceStub(
                Channel channel,
                CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns at once; the reply or error is delivered later to responseObserver through
         * asyncUnaryCall.
         */
        public void generateAutoTags(NoteContent request,
                io.grpc.stub.StreamObserver<AutoTagsResponse> responseObserver) {
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGenerateAutoTagsMethod(), getCallOptions()), request, responseObserver);
        }
    }

    private static abstract class GenericAstServiceBaseDescriptorSupplier {
        GenericAstServiceBaseDescriptorSupplier() {

        }

    }

    // Attached to the method descriptor as its schema descriptor
    private static final class GenericAstServiceMethodDescriptorSupplier
            extends GenericAstServiceBaseDescriptorSupplier {
        GenericAstServiceMethodDescriptorSupplier() {
        }
    }
}
