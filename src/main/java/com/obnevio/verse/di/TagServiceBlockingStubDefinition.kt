package com.obnevio.verse.di

import com.obnevio.login.AppGlobals
import com.obnevio.microservice.tag.TagServiceGrpc
import com.obnevio.verse.grpc.GrpcHostResolver
import org.koin.core.parameter.ParametersHolder as SearchParams
import app.grpc.GrpcAuthInterceptor
import app.grpc.GrpcLoggingInterceptor
import network.UserAgentInterceptor
import org.koin.core.scope.Scope
import io.grpc.android.AndroidChannelBuilder as ChannelBuilder
import java.util.concurrent.TimeUnit

// 定义 TagServiceBlockingStub 的提供逻辑
internal val TagServiceBlockingStubDefinition: Function2<Scope, SearchParams, TagServiceGrpc.TagServiceBlockingStub> = { _, _ ->
    val builder = ChannelBuilder
        .forTarget(GrpcHostResolver.resolveHost())
    builder.context(AppGlobals.appContext)
    builder.userAgent(UserAgentInterceptor.buildUserAgent())
    builder.keepAliveTime(10, TimeUnit.SECONDS)
    builder.keepAliveTimeout(10, TimeUnit.SECONDS)
    builder.enableRetry()
    TagServiceGrpc.newBlockingStub(builder.build())
        .withInterceptors(GrpcLoggingInterceptor(), GrpcAuthInterceptor())
}
