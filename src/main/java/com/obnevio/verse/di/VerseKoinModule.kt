/*
 * Wires the app's object graph into a Koin Module: invoke is handed a Module and registers each
 * type either with single, which Koin builds once per container on first request and then reuses,
 * or with factory, which it builds anew on every request. JSON serializers, the data layer, the
 * Room database, the gRPC stubs, the space access cache and the AI API and repositories are
 * single; the remote repositories, the account values and every ViewModel are factories. Each
 * definition object runs against the resolving Koin scope and pulls its own dependencies from it,
 * so the order of these calls does not set build order. Resolution happens at get time, and a
 * missing dependency surfaces only then.
 */
package com.obnevio.verse.di

import com.evernote.client.Account
import com.evernote.client.AccountInfo
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import com.obnevio.microservice.generic.ast.GenericAstServiceGrpc
import com.obnevio.microservice.search.UnifiedSearchServiceGrpc
import com.obnevio.microservice.tag.TagServiceGrpc
import com.obnevio.microservice.verse.meta.VerseMetaServiceGrpc
import com.obnevio.verse.cover.ChoosePictureRepository
import com.obnevio.verse.cover.ChoosePictureViewModel
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.main.ai.chat.PdfAiChatViewModel
import com.obnevio.verse.main.ai.http.AiSwitchApi
import com.obnevio.verse.main.ai.repository.AiRepository
import com.obnevio.verse.main.ai.repository.AiSwitchRepository
import com.obnevio.verse.main.repository.VerseNoteRepository
import com.obnevio.verse.main.viewmodel.AiAssistantViewModel
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel
import com.obnevio.verse.main.viewmodel.HomeViewModel
import com.obnevio.verse.main.viewmodel.MainViewModel
import com.obnevio.verse.main.viewmodel.NoteMemberViewModel
import com.obnevio.verse.main.viewmodel.ShareViewModel
import com.obnevio.verse.message.repository.MessageNoticeRepository
import com.obnevio.verse.message.viewmodel.MessageViewModel
import com.obnevio.verse.room.AppDatabase
import com.obnevio.verse.search.viewmodel.VerseSearchResultViewModel
import com.obnevio.verse.settings.viewmodel.AccountSettingViewModel
import com.obnevio.verse.settings.viewmodel.AccountViewModel
import com.obnevio.verse.space.repository.SpaceAccessCache
import com.obnevio.verse.space.repository.VerseSpaceRepository
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel
import com.obnevio.verse.space.viewmodels.SpaceMemberViewModel
import com.obnevio.verse.space.viewmodels.SpaceViewModel
import com.obnevio.verse.tag.data.repository.VerseTagRepository
import com.obnevio.verse.tag.viewmodel.EditTagViewModel
import com.obnevio.verse.tag.viewmodel.VerseTagDialogViewModel
import com.obnevio.verse.tag.viewmodel.VerseTagViewModel
import com.obnevio.verse.update.viewmodel.ForceUpdateViewModel

import com.obnevio.verse.space.repository.UserProfileApi
import remote.TagRemoteRepository as TagDataSource
import app.verse.meta.AttachmentApi
import search.SearchService
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.MetaBlockingStubFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.MetaFutureStubFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.SearchStubFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.TagRepositoryFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.AccountInfoFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.MainRepositoryFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.MainViewModelFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.ChoosePictureViewModelFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.NetworkServiceFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.AiAssistantViewModelFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.EditTagViewModelFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.DataLayerCommandFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.VerseTagViewModelFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.VerseTagDialogViewModelFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.MessageRepositoryFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.ForceUpdateViewModelFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.VerseSearchResultViewModelFactory
import com.obnevio.verse.di.VerseDiModule.VerseKoinModule.SearchServiceFactory

// Registers the app's singletons (Kind.Singleton) and factories (Kind.Factory) in the Koin module.
// Singletons are also prepared for eager creation when the module is created at start.
internal object VerseKoinModule : Function1<Module, Unit> {
    /**
     * Each line pairs the module with one definition. The Kind after the factory marks the kind:
     * Singleton or Factory. Only singleton lines call receiver.prepareForCreationAtStart, and only
     * when receiver._createdAtStart is true. Changing a definition's kind means switching both the
     * Kind and the wrapping instance factory together.
     */
    override fun invoke(receiver: Module) {
        // The type argument, together with any qualifier, is the key consumers resolve by, so each
        // definition object must produce a Gson (or subtype) for this key to hold.
        receiver.single<Gson>(definition = GsonDefinition)
        receiver.single<Moshi>(definition = MoshiDefinition)
        receiver.single<IDataLayerCommandInterface>(definition = DataLayerCommandFactory)
        // As a single, one AppDatabase is opened per Koin container and shared by every consumer
        // until the container is stopped.
        receiver.single<AppDatabase>(definition = AppDatabaseDefinition)
        // Because this is a single, anything its definition resolves from factory entries below is
        // fetched once when it is first built and then held for the container's lifetime, not
        // refreshed per request.
        receiver.single<VerseTagRepository>(definition = TagRepositoryDefinition)
        // The named qualifier is part of the key, so only get<AccountInfo>(named("accountInfo"))
        // matches; an unqualified request for AccountInfo does not find this entry.
        receiver.factory<AccountInfo>(named("accountInfo"), definition = AccountInfoProvider)
        // As a single, whatever the cache holds persists across all consumers for as long as the
        // container lives, unlike the factory repositories that follow.
        receiver.single<SpaceAccessCache>(definition = SpaceRepositoryDefinition)
        // UserProfileApi is a factory, so every consumer gets a fresh result from
        // VerseApiDefinition. If callers must share state, switch it to kind 1 with the singleton
        // call.
        receiver.factory<UserProfileApi>(definition = VerseApiDefinition)
        // Each request builds a new VerseSpaceRepository, so per-instance state is not shared
        // between screens.
        receiver.factory<VerseSpaceRepository>(definition = SpaceRemoteRepositoryDefinition)
        receiver.factory<VerseNoteRepository>(definition = MainRepositoryFactory)
        receiver.factory<MessageNoticeRepository>(definition = MessageRepositoryFactory)
        receiver.factory<SearchService>(definition = SearchServiceFactory)
        // TagDataSource is an import alias, so the key is remote.TagRemoteRepository itself and a
        // request by either name matches this entry.
        receiver.factory<TagDataSource>(definition = TagRepositoryFactory)
        // Unlike AccountInfo above, Account is registered without a qualifier, and a new value is
        // produced on each request.
        receiver.factory<Account>(definition = AccountInfoFactory)
        receiver.factory<AttachmentApi>(definition = NetworkServiceFactory)
        // The blocking and future stubs are distinct types, so each key gets its own single
        // instance; a consumer must ask for the exact stub type it uses.
        receiver.single<VerseMetaServiceGrpc.VerseMetaServiceBlockingStub>(definition = MetaBlockingStubFactory)
        receiver.single<VerseMetaServiceGrpc.VerseMetaServiceFutureStub>(definition = MetaFutureStubFactory)
        receiver.single<UnifiedSearchServiceGrpc.UnifiedSearchServiceStub>(definition = SearchStubFactory)
        // All four gRPC stubs are held as singles, so one stub object per type is handed to every
        // consumer.
        receiver.single<TagServiceGrpc.TagServiceBlockingStub>(definition = TagServiceBlockingStubDefinition)
        // ChoosePictureRepository is a factory, so each request, including one from the
        // ChoosePictureViewModel definition, can receive its own instance.
        receiver.factory<ChoosePictureRepository>(definition = CoverServiceDefinition)
        // The AI entries are all singles, so AiSwitchRepository and AiRepository, if built from
        // AiSwitchApi, share one API object across the app.
        receiver.single<AiSwitchApi>(definition = AiHttpApiDefinition)
        receiver.single<AiSwitchRepository>(definition = AiChatRepositoryDefinition)
        receiver.single<AiRepository>(definition = AiSessionRepositoryDefinition)
        receiver.single<GenericAstServiceGrpc.GenericAstServiceStub>(definition = AstServiceStubDefinition)
        // The ViewModels from here down are registered with plain factory, so each request builds
        // a new instance; keeping one alive across configuration changes depends on how the caller
        // obtains it, not on Koin.
        receiver.factory<AccountSettingViewModel>(definition = AccountSettingViewModelDefinition)
        receiver.factory<HomeViewModel>(definition = HomeViewModelDefinition)
        receiver.factory<SpaceViewModel>(definition = SpaceViewModelDefinition)
        receiver.factory<SpaceMemberViewModel>(definition = SpaceMemberViewModelDefinition)
        receiver.factory<SpaceManageViewModel>(definition = SpaceManageViewModelDefinition)
        receiver.factory<DirectoryTreeViewModel>(definition = DirectoryTreeViewModelDefinition)
        receiver.factory<ShareViewModel>(definition = ShareViewModelDefinition)
        receiver.factory<NoteMemberViewModel>(definition = NoteMemberViewModelDefinition)
        receiver.factory<MessageViewModel>(definition = MessageViewModelDefinition)
        // MainViewModel is rebuilt on every request like the other ViewModels, so two consumers
        // asking for it get separate instances with separate state.
        receiver.factory<MainViewModel>(definition = MainViewModelFactory)
        receiver.factory<ChoosePictureViewModel>(definition = ChoosePictureViewModelFactory)
        receiver.factory<EditTagViewModel>(definition = EditTagViewModelFactory)
        receiver.factory<VerseTagViewModel>(definition = VerseTagViewModelFactory)
        receiver.factory<VerseTagDialogViewModel>(definition = VerseTagDialogViewModelFactory)
        receiver.factory<VerseSearchResultViewModel>(definition = VerseSearchResultViewModelFactory)
        receiver.factory<ForceUpdateViewModel>(definition = ForceUpdateViewModelFactory)
        receiver.factory<AiAssistantViewModel>(definition = AiAssistantViewModelFactory)
        receiver.factory<AccountViewModel>(definition = AccountViewModelDefinition)
        // The last entry; a type added to the graph needs its own line here with single or
        // factory, and a second registration of an existing type and qualifier in this module
        // would compete for the same key.
        receiver.factory<PdfAiChatViewModel>(definition = PdfAiChatViewModelDefinition)
    }
}
