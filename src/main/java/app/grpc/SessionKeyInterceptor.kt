/*
 * Client interceptor that writes provider.getSessionKey() into the outgoing headers under the
 * ASCII key "sessionKey" each time a wrapped call starts. The key is read again for every call, so
 * a changed session key applies to the next call that starts.
 */
package app.grpc

import com.obnevio.verse.grpc.JSSessionKeyConverter
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.ForwardingClientCall
import io.grpc.Metadata
import io.grpc.MethodDescriptor

/**
 * gRPC interceptor that adds the session key to the request metadata.
 */
class SessionKeyInterceptor(val provider: JSSessionKeyConverter) :
    ClientInterceptor {
    override fun <ReqT : Any, RespT : Any> interceptCall(
        method: MethodDescriptor<ReqT, RespT>?,
        callOptions: CallOptions?,
        next: Channel
    ): ClientCall<ReqT, RespT> {
        val call = next.newCall(method, callOptions)
        return object :
            ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(call) {
            override fun start(
                responseListener: ClientCall.Listener<RespT>,
                headers: Metadata
            ) {
                val key = Metadata.Key.of(
                    "sessionKey",
                    Metadata.ASCII_STRING_MARSHALLER
                )
                // There is no try/catch here, so any exception from getSessionKey or put leaves
                // start and the underlying call is never started.
                headers.put(
                    key,
                    provider.getSessionKey()
                )
                super.start(responseListener, headers)
            }
        }
    }
}
