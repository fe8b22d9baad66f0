/*
 * Builds the dependency graph for the verse screens: gRPC stubs, repositories and view models,
 * each produced by a small object implementing Function2 of Koin's Scope and ParametersHolder.
 * verseModule at the bottom registers those objects, and Koin drives the resolution order: a view
 * model asks the scope for a repository, which asks for stubs, which build their own Android gRPC
 * channels to the host given by GrpcHostResolver. Definition parameters pass unchanged down the
 * search chain, from the result view model through SearchService to the search stub, so one
 * ParametersHolder must satisfy all three. Several values come from AppGlobals at resolution time
 * rather than from the scope.
 */
package com.obnevio.verse.di

import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.generic.ast.GenericAstServiceGrpc
import com.obnevio.microservice.search.UnifiedSearchServiceGrpc
import com.obnevio.microservice.tag.TagServiceGrpc
import com.obnevio.microservice.verse.meta.VerseMetaServiceGrpc
import com.obnevio.verse.cover.ChoosePictureRepository
import com.obnevio.verse.cover.ChoosePictureViewModel
import com.obnevio.verse.datalayer.DataLayerManager
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.grpc.GrpcHostResolver
import com.obnevio.verse.grpc.GuidInfoProvider
import com.obnevio.verse.grpc.JSSessionKeyConverter
import com.obnevio.verse.main.ai.repository.AiRepository
import com.obnevio.verse.main.ai.repository.AiSwitchRepository
import com.obnevio.verse.main.repository.VerseNoteRepository
import com.obnevio.verse.main.viewmodel.AiAssistantViewModel
import com.obnevio.verse.main.viewmodel.MainViewModel
import com.obnevio.verse.message.repository.MessageNoticeRepository
import com.obnevio.verse.search.viewmodel.VerseSearchResultViewModel
import com.obnevio.verse.tag.data.repository.VerseTagRepository
import com.obnevio.verse.tag.viewmodel.EditTagViewModel
import com.obnevio.verse.tag.viewmodel.VerseTagViewModel
import com.obnevio.verse.tag.viewmodel.VerseTagDialogViewModel
import com.obnevio.verse.update.viewmodel.ForceUpdateViewModel
import com.google.gson.Gson
import com.obnevio.network.ServiceFactory
import org.koin.core.parameter.ParametersHolder
import remote.TagRemoteRepository
import app.grpc.GrpcAuthInterceptor
import app.grpc.GrpcLoggingInterceptor
import app.grpc.SessionKeyInterceptor
import network.UserAgentInterceptor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module
import java.util.concurrent.TimeUnit
import app.verse.meta.AttachmentApi
import app.verse.meta.NoOpNetworkListener as AttachmentServiceFactory
import io.grpc.android.AndroidChannelBuilder as ChannelBuilder
import search.SearchService

/**
 * Koin definitions for the verse repositories, gRPC stubs and view models.
 */
object VerseDiModule {

    /**
     * Groups the definition objects. Each holds no state and returns a new instance on every
     * invoke, so caching depends only on the single, factory or viewModel keyword it is registered
     * with.
     */
    object VerseKoinModule {

        /**
         * Builds a synchronous meta-service stub on a channel of its own. The future-stub factory
         * below repeats the same channel setup, so the two stubs never share a connection.
         */
        object MetaBlockingStubFactory :
            Function2<Scope, ParametersHolder, VerseMetaServiceGrpc.VerseMetaServiceBlockingStub> {
            override fun invoke(
                scope: Scope,
                params: ParametersHolder
            ): VerseMetaServiceGrpc.VerseMetaServiceBlockingStub {
                val channel = ChannelBuilder
                    .forTarget(GrpcHostResolver.resolveHost())
                    .apply {
                        context(AppGlobals.appContext)
                        userAgent(UserAgentInterceptor.buildUserAgent())
                        // Sends a keepalive ping after 10 seconds without activity and drops the
                        // connection if no reply arrives within another 10 seconds.
                        keepAliveTime(10L, TimeUnit.SECONDS)
                        keepAliveTimeout(10L, TimeUnit.SECONDS)
                        enableRetry()
                    }
                    .build()
                // Interceptors given to withInterceptors run in reverse order, so
                // GrpcAuthInterceptor sees each outgoing call before GrpcLoggingInterceptor does.
                return VerseMetaServiceGrpc
                    .newBlockingStub(channel)
                    .withInterceptors(
                        GrpcLoggingInterceptor(),
                        GrpcAuthInterceptor()
                    )
            }
        }

        /**
         * Uses the same channel settings and interceptors as the blocking factory, but returns a
         * future stub whose calls return futures instead of blocking the caller.
         */
        object MetaFutureStubFactory :
            Function2<Scope, ParametersHolder, VerseMetaServiceGrpc.VerseMetaServiceFutureStub> {
            override fun invoke(
                scope: Scope,
                params: ParametersHolder
            ): VerseMetaServiceGrpc.VerseMetaServiceFutureStub {
                val channel = ChannelBuilder
                    .forTarget(GrpcHostResolver.resolveHost())
                    .apply {
                        context(AppGlobals.appContext)
                        userAgent(UserAgentInterceptor.buildUserAgent())
                        keepAliveTime(10L, TimeUnit.SECONDS)
                        keepAliveTimeout(10L, TimeUnit.SECONDS)
                        enableRetry()
                    }
                    .build()
                return VerseMetaServiceGrpc
                    .newFutureStub(channel)
                    .withInterceptors(
                        GrpcLoggingInterceptor(),
                        GrpcAuthInterceptor()
                    )
            }
        }

        /**
         * Builds the asynchronous search stub. Unlike the meta stubs, it also needs a
         * GuidInfoProvider from the definition parameters and the data layer from the scope, which
         * together feed a session-key interceptor.
         */
        object SearchStubFactory :
            Function2<Scope, ParametersHolder, UnifiedSearchServiceGrpc.UnifiedSearchServiceStub> {
            override fun invoke(
                scope: Scope,
                params: ParametersHolder
            ): UnifiedSearchServiceGrpc.UnifiedSearchServiceStub {
                val channelBuilder = ChannelBuilder
                    .forTarget(GrpcHostResolver.resolveHost())
                    .apply {
                        context(AppGlobals.appContext)
                        userAgent(UserAgentInterceptor.buildUserAgent())
                        keepAliveTime(10L, TimeUnit.SECONDS)
                        keepAliveTimeout(10L, TimeUnit.SECONDS)
                        enableRetry()
                    }
                // The GUID provider must be passed in as a definition parameter.
                val guidInfoProvider: GuidInfoProvider = params.get()
                // Comes from the scope, so it is the shared instance registered by
                // DataLayerCommandFactory.
                val dataLayerCommand: IDataLayerCommandInterface = scope.get()
                val jsSessionKeyConverter = JSSessionKeyConverter(guidInfoProvider, dataLayerCommand)
                // Because the order is reversed, auth runs first, then SessionKeyInterceptor, then
                // logging. This definition is a single, so the GuidInfoProvider from the first
                // resolution stays with the stub for its whole life, and parameters from later
                // callers are not used.
                return UnifiedSearchServiceGrpc.newStub(channelBuilder.build())
                    .withInterceptors(
                        GrpcLoggingInterceptor(),
                        SessionKeyInterceptor(jsSessionKeyConverter),
                        GrpcAuthInterceptor()
                    )
            }
        }

        /**
         * Passes the tag blocking stub and the generic AST async stub from the scope to the remote
         * repository. Neither stub is defined in this module.
         */
        object TagRepositoryFactory :
            Function2<Scope, ParametersHolder, TagRemoteRepository> {
            override fun invoke(scope: Scope, params: ParametersHolder): TagRemoteRepository {
                return TagRemoteRepository(
                    scope.get<TagServiceGrpc.TagServiceBlockingStub>(),
                    scope.get<GenericAstServiceGrpc.GenericAstServiceStub>()
                )
            }
        }

        /**
         * Registered as a factory, so every injection reads the account the AppGlobals account
         * manager holds at that moment instead of keeping the first one.
         */
        object AccountInfoFactory : Function2<Scope, ParametersHolder, Account> {
            override fun invoke(scope: Scope, params: ParametersHolder): Account {
                return AppGlobals.accountManager.account
            }
        }

        object MainRepositoryFactory :
            Function2<Scope, ParametersHolder, VerseNoteRepository> {
            override fun invoke(scope: Scope, params: ParametersHolder): VerseNoteRepository {
                // The four scope.get calls take their types from the constructor's parameter
                // types, in declaration order. Changing that constructor changes what is resolved
                // here.
                return VerseNoteRepository(
                    scope.get(), scope.get(), scope.get(), scope.get()
                )
            }
        }

        /**
         * Injects only the AI switch repository. The viewModel registration ties the instance to
         * its owner's view-model store.
         */
        object MainViewModelFactory : Function2<Scope, ParametersHolder, MainViewModel> {
            override fun invoke(scope: Scope, params: ParametersHolder): MainViewModel {
                return MainViewModel(scope.get<AiSwitchRepository>())
            }
        }

        object ChoosePictureViewModelFactory :
            Function2<Scope, ParametersHolder, ChoosePictureViewModel> {
            override fun invoke(scope: Scope, params: ParametersHolder): ChoosePictureViewModel {
                return ChoosePictureViewModel(scope.get<ChoosePictureRepository>())
            }
        }

        /**
         * Creates the attachment API through AttachmentServiceFactory, typed as ServiceFactory,
         * against the current user's service URL.
         */
        object NetworkServiceFactory : Function2<Scope, ParametersHolder, AttachmentApi> {
            override fun invoke(scope: Scope, params: ParametersHolder): AttachmentApi {
                val serviceFactory: ServiceFactory = AttachmentServiceFactory()
                // When the user has no service URL, a fixed fallback base URL is used, so
                // createService never receives null.
                val serviceUrl = AppGlobals.accountManager.account.user.serviceUrl
                    ?: "https://app.example"
                return serviceFactory.createService(AttachmentApi::class.java, serviceUrl)
            }
        }

        object AiAssistantViewModelFactory :
            Function2<Scope, ParametersHolder, AiAssistantViewModel> {
            override fun invoke(scope: Scope, params: ParametersHolder): AiAssistantViewModel {
                return AiAssistantViewModel(
                    aiSwitchRepository = scope.get<AiSwitchRepository>(),
                    aiRepository = scope.get<AiRepository>()
                )
            }
        }

        /**
         * Reads the guid at index 0 and the type at index 1 by position. Both are strings, so
         * swapping them at the call site compiles but targets the wrong item.
         */
        object EditTagViewModelFactory :
            Function2<Scope, ParametersHolder, EditTagViewModel> {
            override fun invoke(scope: Scope, params: ParametersHolder): EditTagViewModel {
                val guid: String = params.get(0)
                val type: String = params.get(1)
                return EditTagViewModel(
                    guid, type,
                    scope.get<IDataLayerCommandInterface>(),
                    scope.get<VerseTagRepository>()
                )
            }
        }

        /**
         * Asks DataLayerManager for a command interface. It is registered as a single, so this
         * runs once and every consumer in this module shares the result.
         */
        object DataLayerCommandFactory :
            Function2<Scope, ParametersHolder, IDataLayerCommandInterface> {
            override fun invoke(scope: Scope, params: ParametersHolder): IDataLayerCommandInterface {
                return DataLayerManager.createCommandInterface()
            }
        }

        /**
         * Gets the shared data-layer interface and a VerseTagRepository from the scope.
         * EditTagViewModel receives the same pair, plus the guid and type.
         */
        object VerseTagViewModelFactory :
            Function2<Scope, ParametersHolder, VerseTagViewModel> {
            override fun invoke(scope: Scope, params: ParametersHolder): VerseTagViewModel {
                return VerseTagViewModel(
                    scope.get<IDataLayerCommandInterface>(),
                    scope.get<VerseTagRepository>()
                )
            }
        }

        /**
         * Has no dependencies, so the ParametersHolder is not read.
         */
        object VerseTagDialogViewModelFactory :
            Function2<Scope, ParametersHolder, VerseTagDialogViewModel> {
            override fun invoke(scope: Scope, params: ParametersHolder): VerseTagDialogViewModel {
                return VerseTagDialogViewModel()
            }
        }

        object MessageRepositoryFactory :
            Function2<Scope, ParametersHolder, MessageNoticeRepository> {
            override fun invoke(scope: Scope, params: ParametersHolder): MessageNoticeRepository {
                // The single argument's type is inferred from MessageNoticeRepository's
                // constructor.
                return MessageNoticeRepository(scope.get())
            }
        }

        /**
         * Has no dependencies. Each owner gets its instance through the viewModel registration.
         */
        object ForceUpdateViewModelFactory :
            Function2<Scope, ParametersHolder, ForceUpdateViewModel> {
            override fun invoke(scope: Scope, params: ParametersHolder): ForceUpdateViewModel {
                return ForceUpdateViewModel()
            }
        }

        /**
         * Reads three positional parameters, then passes the same holder on to SearchService so
         * the search stub can find its GuidInfoProvider. The holder therefore needs values at
         * indexes 0 to 2 plus a GuidInfoProvider, which SearchStubFactory reads with a type-based
         * params.get().
         */
        object VerseSearchResultViewModelFactory : Function2<Scope, ParametersHolder, VerseSearchResultViewModel> {
            override fun invoke(scope: Scope, params: ParametersHolder): VerseSearchResultViewModel {
                return VerseSearchResultViewModel(
                    params.get(0),
                    params.get(1),
                    params.get(2),
                    scope.get<SearchService>(parameters = { params }),
                    scope.get<Gson>(),
                    scope.get<VerseNoteRepository>()
                )
            }
        }

        /**
         * Registered as a factory, so each resolution creates a new SearchService. The wrapped
         * stub, though, is the single from SearchStubFactory, and parameters passed here reach it
         * only the first time it is built.
         */
        object SearchServiceFactory :
            Function2<Scope, ParametersHolder, SearchService> {
            override fun invoke(scope: Scope, params: ParametersHolder): SearchService {
                return SearchService(
                    scope.get<UnifiedSearchServiceGrpc.UnifiedSearchServiceStub>(
                        parameters = { params }
                    )
                )
            }
        }
    }

    // gRPC stubs and the data layer are singletons; repositories are factories.
    val verseModule = module {
        single(definition = VerseKoinModule.MetaBlockingStubFactory)
        single(definition = VerseKoinModule.MetaFutureStubFactory)
        single(definition = VerseKoinModule.SearchStubFactory)
        factory(definition = VerseKoinModule.TagRepositoryFactory)
        factory(definition = VerseKoinModule.AccountInfoFactory)
        factory(definition = VerseKoinModule.MainRepositoryFactory)
        // viewModel registrations store instances in the owner's view-model store, so one instance
        // survives configuration changes for that owner.
        viewModel(definition = VerseKoinModule.MainViewModelFactory)
        viewModel(definition = VerseKoinModule.ChoosePictureViewModelFactory)
        factory(definition = VerseKoinModule.NetworkServiceFactory)
        viewModel(definition = VerseKoinModule.AiAssistantViewModelFactory)
        viewModel(definition = VerseKoinModule.EditTagViewModelFactory)
        // Its position in this block does not matter. Koin resolves definitions by type only when
        // they are requested, so this can come after the definitions that depend on it.
        single(definition = VerseKoinModule.DataLayerCommandFactory)
        viewModel(definition = VerseKoinModule.VerseTagViewModelFactory)
        viewModel(definition = VerseKoinModule.VerseTagDialogViewModelFactory)
        factory(definition = VerseKoinModule.MessageRepositoryFactory)
        viewModel(definition = VerseKoinModule.ForceUpdateViewModelFactory)
        viewModel(definition = VerseKoinModule.VerseSearchResultViewModelFactory)
        // The parameters a caller supplies when resolving this factory are passed through to the
        // singleton search stub above.
        factory(definition = VerseKoinModule.SearchServiceFactory)
    }
}
