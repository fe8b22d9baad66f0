/*
 * Client interceptor that hands each call on to the next channel unchanged except for its
 * deadline. The deadline is computed each time interceptCall runs, so the 30 seconds count from
 * interception. It replaces any deadline already set on the incoming call options.
 */
package app.grpc

import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.Deadline
import io.grpc.MethodDescriptor
import java.util.concurrent.TimeUnit

/**
 * gRPC interceptor that gives every call a 30 second deadline.
 */
class GrpcAuthInterceptor : ClientInterceptor {
    override fun <ReqT : Any, RespT : Any> interceptCall(
        method: MethodDescriptor<ReqT, RespT>?,
        callOptions: CallOptions,
        next: Channel
    ): ClientCall<ReqT, RespT> {
        return next.newCall(
            method,
            callOptions.withDeadline(
                Deadline.after(
                    30,
                    TimeUnit.SECONDS
                )
            )
        )
    }
}
