/*
 * The servers' side of the app's gRPC calls: who calls. The app's channels put the sign-in token in each call's "auth"
 * header (app.grpc.GrpcLoggingInterceptor); a service wrapped by [signedIn] answers for the user that token names.
 */
package com.obnevio.servers

import io.grpc.BindableService
import io.grpc.Context
import io.grpc.Contexts
import io.grpc.Metadata
import io.grpc.ServerCall
import io.grpc.ServerCallHandler
import io.grpc.ServerInterceptor
import io.grpc.ServerInterceptors
import io.grpc.ServerServiceDefinition

private val AUTH: Metadata.Key<String> = Metadata.Key.of("auth", Metadata.ASCII_STRING_MARSHALLER)
private val CALLER: Context.Key<Long?> = Context.key("caller")

/** The user whose token the gRPC call being answered carries, or null when it carries none the servers handed out. */
fun caller(): Long? = CALLER.get()

/** [service] with each call's caller known to it through [caller]. */
fun Servers.signedIn(service: ServerServiceDefinition): BindableService = BindableService {
    ServerInterceptors.intercept(service, object : ServerInterceptor {
        override fun <Q, A> interceptCall(call: ServerCall<Q, A>, headers: Metadata, next: ServerCallHandler<Q, A>) =
            Contexts.interceptCall(Context.current().withValue(CALLER, userOf(headers.get(AUTH))), call, headers, next)
    })
}
