/*
 * Client interceptor that wraps the call made by the next channel. When the wrapped call starts,
 * it writes the account manager's auth token into the outgoing headers under the ASCII key "auth".
 * Every other operation is forwarded unchanged.
 */
package app.grpc

import logging.Logger
import com.obnevio.login.AppGlobals
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.ForwardingClientCall
import io.grpc.Metadata
import io.grpc.MethodDescriptor

/**
 * gRPC interceptor that adds the auth token to the request metadata.
 */
class GrpcLoggingInterceptor : ClientInterceptor {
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
                // Any failure while reading or adding the token is logged at error level and
                // swallowed. The call still starts, but without the auth header.
                try {
                    val accessTokenMetadataKey = Metadata.Key.of(
                        "auth",
                        Metadata.ASCII_STRING_MARSHALLER
                    )
                    headers.put(
                        accessTokenMetadataKey,
                        AppGlobals.accountManager.account.authToken
                    )
                } catch (i: Exception) {
                    // 6 is the error priority
                    if (Logger.isLoggable(6, null)) {
                        Logger.log(6, "AuthInterceptor failed", i)
                    }
                }
                // This runs after the put because the headers handed to start are the ones sent
                // with the request.
                super.start(responseListener, headers)
            }
        }
    }

}
