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

import e8.CommentPreferences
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
        // Every definition passes emptyList() as its extra bound types. Each one is therefore
        // found only by the class given here, and never by a supertype or interface it implements.
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Gson::class, null, GsonDefinition, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Moshi::class, null, MoshiDefinition, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, IDataLayerCommandInterface::class, null, DataLayerCommandFactory, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AppDatabase::class, null, AppDatabaseDefinition, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VerseTagRepository::class, null, TagRepositoryDefinition, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        // This is the only definition with a qualifier. A lookup for AccountInfo must give the
        // name "accountInfo" or it will not match. Because AccountInfoProvider is kind 2, each
        // lookup runs the provider again rather than reusing one instance.
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AccountInfo::class, named("accountInfo"), AccountInfoProvider, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SpaceAccessCache::class, null, SpaceRepositoryDefinition, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        // CommentPreferences is a factory, so every consumer gets a fresh result from
        // VerseApiDefinition. If callers must share state, switch it to kind 1 with the singleton
        // call.
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CommentPreferences::class, null, VerseApiDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        // VerseSpaceRepository is a factory while SpaceAccessCache above is a singleton. Repeated
        // lookups therefore get new repositories, but SpaceAccessCache stays one instance.
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VerseSpaceRepository::class, null, SpaceRemoteRepositoryDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VerseNoteRepository::class, null, MainRepositoryFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, MessageNoticeRepository::class, null, MessageRepositoryFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SearchService::class, null, SearchServiceFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, TagDataSource::class, null, TagRepositoryFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        // Account is registered without a qualifier, unlike AccountInfo. The two are separate
        // keys, so neither lookup can satisfy the other.
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Account::class, null, AccountInfoFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AttachmentApi::class, null, NetworkServiceFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        // The gRPC stubs are singletons. One stub instance of each type is reused by every
        // consumer. The blocking and future variants of the meta service are separate keys, so
        // asking for one never yields the other.
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VerseMetaServiceGrpc.VerseMetaServiceBlockingStub::class, null, MetaBlockingStubFactory, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VerseMetaServiceGrpc.VerseMetaServiceFutureStub::class, null, MetaFutureStubFactory, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, UnifiedSearchServiceGrpc.UnifiedSearchServiceStub::class, null, SearchStubFactory, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, TagServiceGrpc.TagServiceBlockingStub::class, null, TagServiceBlockingStubDefinition, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ChoosePictureRepository::class, null, CoverServiceDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        // The AI HTTP API and both AI repositories are singletons. Every view model that injects
        // them shares the same instances.
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AiSwitchApi::class, null, AiHttpApiDefinition, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AiSwitchRepository::class, null, AiChatRepositoryDefinition, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AiRepository::class, null, AiSessionRepositoryDefinition, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        Pair(receiver, SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, GenericAstServiceGrpc.GenericAstServiceStub::class, null, AstServiceStubDefinition, Kind.Singleton, emptyList())).also { receiver.indexPrimaryType(it) }.also { if (receiver._createdAtStart) receiver.prepareForCreationAtStart(it) })
        // All view models from here on are kind 2. A new instance is built on each lookup, and
        // none of them takes part in the receiver.g call.
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AccountSettingViewModel::class, null, AccountSettingViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, HomeViewModel::class, null, HomeViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SpaceViewModel::class, null, SpaceViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SpaceMemberViewModel::class, null, SpaceMemberViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SpaceManageViewModel::class, null, SpaceManageViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, DirectoryTreeViewModel::class, null, DirectoryTreeViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ShareViewModel::class, null, ShareViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, NoteMemberViewModel::class, null, NoteMemberViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, MessageViewModel::class, null, MessageViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, MainViewModel::class, null, MainViewModelFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ChoosePictureViewModel::class, null, ChoosePictureViewModelFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EditTagViewModel::class, null, EditTagViewModelFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VerseTagViewModel::class, null, VerseTagViewModelFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VerseTagDialogViewModel::class, null, VerseTagDialogViewModelFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VerseSearchResultViewModel::class, null, VerseSearchResultViewModelFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ForceUpdateViewModel::class, null, ForceUpdateViewModelFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AiAssistantViewModel::class, null, AiAssistantViewModelFactory, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AccountViewModel::class, null, AccountViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
        Pair(receiver, FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, PdfAiChatViewModel::class, null, PdfAiChatViewModelDefinition, Kind.Factory, emptyList())).also { receiver.indexPrimaryType(it) })
    }
}
