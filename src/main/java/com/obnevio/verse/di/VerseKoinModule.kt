package com.obnevio.verse.di

import com.evernote.client.Account
import com.evernote.client.AccountInfo
import com.google.gson.i_2
import com.squareup.moshi.f0_2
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
import g8.TagDataSource
import app.verse.meta.AttachmentApi
import x7.SearchService

// Registers the app's singletons (kind 1) and factories (kind 2) in the Koin module.
// Singletons are also prepared for eager creation when the module is created at start.
internal object VerseKoinModule : Function1<jd.a_2, Unit> {
    /**
     * Each line pairs the module with one definition. The number after the factory marks the kind:
     * 1 for a singleton, 2 for a factory. Only kind-1 lines call receiver.g, and only when
     * receiver.e() is true. Changing a definition's kind means switching both the number and the
     * wrapping call together.
     */
    override fun invoke(receiver: jd.a_2) {
        // Every definition passes emptyList() as its extra bound types. Each one is therefore
        // found only by the class given here, and never by a supertype or interface it implements.
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), i_2::class, null, GsonDefinition, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), f0_2::class, null, MoshiDefinition, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), IDataLayerCommandInterface::class, null, DataLayerCommandFactory, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), AppDatabase::class, null, AppDatabaseDefinition, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), VerseTagRepository::class, null, TagRepositoryDefinition, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        // This is the only definition with a qualifier. A lookup for AccountInfo must give the
        // name "accountInfo" or it will not match. Because AccountInfoProvider is kind 2, each
        // lookup runs the provider again rather than reusing one instance.
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), AccountInfo::class, ld.b("accountInfo"), AccountInfoProvider, 2, emptyList()), receiver))
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), SpaceAccessCache::class, null, SpaceRepositoryDefinition, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        // CommentPreferences is a factory, so every consumer gets a fresh result from
        // VerseApiDefinition. If callers must share state, switch it to kind 1 with the singleton
        // call.
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), CommentPreferences::class, null, VerseApiDefinition, 2, emptyList()), receiver))
        // VerseSpaceRepository is a factory while SpaceAccessCache above is a singleton. Repeated
        // lookups therefore get new repositories, but SpaceAccessCache stays one instance.
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), VerseSpaceRepository::class, null, SpaceRemoteRepositoryDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), VerseNoteRepository::class, null, MainRepositoryFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), MessageNoticeRepository::class, null, MessageRepositoryFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), SearchService::class, null, SearchServiceFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), TagDataSource::class, null, TagRepositoryFactory, 2, emptyList()), receiver))
        // Account is registered without a qualifier, unlike AccountInfo. The two are separate
        // keys, so neither lookup can satisfy the other.
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), Account::class, null, AccountInfoFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), AttachmentApi::class, null, NetworkServiceFactory, 2, emptyList()), receiver))
        // The gRPC stubs are singletons. One stub instance of each type is reused by every
        // consumer. The blocking and future variants of the meta service are separate keys, so
        // asking for one never yields the other.
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), VerseMetaServiceGrpc.VerseMetaServiceBlockingStub::class, null, MetaBlockingStubFactory, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), VerseMetaServiceGrpc.VerseMetaServiceFutureStub::class, null, MetaFutureStubFactory, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), UnifiedSearchServiceGrpc.UnifiedSearchServiceStub::class, null, SearchStubFactory, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), TagServiceGrpc.TagServiceBlockingStub::class, null, TagServiceBlockingStubDefinition, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), ChoosePictureRepository::class, null, CoverServiceDefinition, 2, emptyList()), receiver))
        // The AI HTTP API and both AI repositories are singletons. Every view model that injects
        // them shares the same instances.
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), AiSwitchApi::class, null, AiHttpApiDefinition, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), AiSwitchRepository::class, null, AiChatRepositoryDefinition, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), AiRepository::class, null, AiSessionRepositoryDefinition, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        Pair(receiver, androidx.appcompat.widget.a_2.e(org.koin.core.definition.a_2(md.b.a(), GenericAstServiceGrpc.GenericAstServiceStub::class, null, AstServiceStubDefinition, 1, emptyList()), receiver).also { if (receiver.e()) receiver.g(it) })
        // All view models from here on are kind 2. A new instance is built on each lookup, and
        // none of them takes part in the receiver.g call.
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), AccountSettingViewModel::class, null, AccountSettingViewModelDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), HomeViewModel::class, null, HomeViewModelDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), SpaceViewModel::class, null, SpaceViewModelDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), SpaceMemberViewModel::class, null, SpaceMemberViewModelDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), SpaceManageViewModel::class, null, SpaceManageViewModelDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), DirectoryTreeViewModel::class, null, DirectoryTreeViewModelDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), ShareViewModel::class, null, ShareViewModelDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), NoteMemberViewModel::class, null, NoteMemberViewModelDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), MessageViewModel::class, null, MessageViewModelDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), MainViewModel::class, null, MainViewModelFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), ChoosePictureViewModel::class, null, ChoosePictureViewModelFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), EditTagViewModel::class, null, EditTagViewModelFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), VerseTagViewModel::class, null, VerseTagViewModelFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), VerseTagDialogViewModel::class, null, VerseTagDialogViewModelFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), VerseSearchResultViewModel::class, null, VerseSearchResultViewModelFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), ForceUpdateViewModel::class, null, ForceUpdateViewModelFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), AiAssistantViewModel::class, null, AiAssistantViewModelFactory, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), AccountViewModel::class, null, AccountViewModelDefinition, 2, emptyList()), receiver))
        Pair(receiver, androidx.compose.animation.core.a_2.c(org.koin.core.definition.a_2(md.b.a(), PdfAiChatViewModel::class, null, PdfAiChatViewModelDefinition, 2, emptyList()), receiver))
    }
}
