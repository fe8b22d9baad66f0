@file:JvmName("ServiceModule")

package com.obnevio.verse.di

import android.app.Application
import app.ime.ApplicationContextSource
import app.ime.ApplicationContextSourceImpl
import attachment.AttachmentDao
import app.verse.meta.AttachmentApi
import com.evernote.client.Account
import com.google.gson.i_2
import com.squareup.moshi.f0_2
import com.obnevio.login.AppGlobals
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.editor.attachment.AttachmentManager
import com.obnevio.verse.editor.attachment.AttachmentTransfer
import com.obnevio.verse.editor.ce.EditorManager
import com.obnevio.verse.editor.ce.event.CeJavascriptEventParser
import com.obnevio.verse.editor.ce.webview.WebViewProvider
import com.obnevio.verse.editor.ce.webview.WebViewVersionProvider
import com.obnevio.verse.editor.comment.data.UserProfileRepositoryImpl
import com.obnevio.verse.editor.comment.domain.MemberUseCase
import com.obnevio.verse.editor.comment.domain.SingleNoteShareMemberUseCase
import com.obnevio.verse.editor.comment.viewmodel.MentionListViewModel
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.main.repository.VerseNoteRepository
import com.obnevio.verse.room.AppDatabase
import com.obnevio.verse.space.repository.VerseSpaceRepository
import com.obnevio.verse.tag.data.repository.VerseTagRepository
import commentprefs.CommentPreferences
import commentsource.CommentDataSource
import commentsource.CommentRemoteSource
import app.privinix.EditorSettings
import environment.AppEnvironment
import java.io.FileNotFoundException
import kotlin.jvm.internal.r_2
import org.koin.androidx.viewmodel.dsl.viewModel
import app.prefs.Preferences
import profile.cache.ProfileInfoCache
import session.SessionState

/**
 * Built once when the file's class loads, and exposed as a plain static field for Java callers.
 */
@JvmField
val module: jd.a_2 = coil.size.a_2.L(VerseKoinModule)

private object VerseKoinModule : (jd.a_2) -> Unit {

    // Registers every definition of this module
    override fun invoke(module: jd.a_2) {
        module.factory(definition = ExternalEditorSettingsDefinition)
        module.single(definition = CeWebViewBridgeDefinition)
        module.single(definition = CeJavascriptEventParserDefinition)
        // A factory, so every request builds a new EditorManager, while the WebViewVersionProvider
        // it receives is a single shared instance.
        module.factory(definition = CeEditorControllerDefinition)
        module.viewModel(definition = SuperNoteViewModelDefinition)
        module.viewModel(definition = MentionListViewModelDefinition)
        // Registered as single, so every consumer shares one SessionState created with its
        // defaults.
        module.single(definition = EmptyStoreDefinition)
        module.single(definition = ApplicationContextSourceDefinition)
        module.single(definition = DefaultsDefinition)
        module.single(definition = AttachmentManagerDefinition)
        module.single(definition = AttachmentStoreDefinition)
        module.factory(definition = CommentDomainDefinition)
        // A factory, so each request asks AppDatabase for the DAO again instead of holding one
        // instance.
        module.factory(definition = NoteDaoDefinition)
        module.factory(definition = CommentUseCaseDefinition)
        module.factory(definition = CommentRepositoryDefinition)
    }

    // Both the version provider and its WebViewProvider are created from the same value that d_2.b
    // takes from the scope.
    object CeWebViewBridgeDefinition : r_2<WebViewVersionProvider>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, WebViewVersionProvider> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): WebViewVersionProvider {
            return WebViewVersionProvider(
                com.google.android.flexbox.d_2.b(scope),
                WebViewProvider(com.google.android.flexbox.d_2.b(scope))
            )
        }

    }

    object CeJavascriptEventParserDefinition : r_2<CeJavascriptEventParser>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, CeJavascriptEventParser> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): CeJavascriptEventParser {
            // The parser depends on an f0_2 instance that must already be registered in the graph.
            return CeJavascriptEventParser(scope.e(null, f0_2::class, null) as f0_2)
        }

    }

    object EmptyStoreDefinition : r_2<SessionState>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, SessionState> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): SessionState {
            return SessionState()
        }

    }

    object AttachmentStoreDefinition : r_2<AttachmentTransfer>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, AttachmentTransfer> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): AttachmentTransfer {
            // Both the attachment API and i_2 must be registered; resolution of AttachmentTransfer
            // fails if either is absent.
            return AttachmentTransfer(
                scope.e(null, AttachmentApi::class, null) as AttachmentApi,
                scope.e(null, i_2::class, null) as i_2
            )
        }

    }

    object CeEditorControllerDefinition : r_2<EditorManager>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, EditorManager> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): EditorManager {
            return EditorManager(
                com.google.android.flexbox.d_2.b(scope),
                scope.e(
                    null,
                    WebViewVersionProvider::class,
                    null
                ) as WebViewVersionProvider,
                AppEnvironment.CURRENT,
                scope.e(
                    null,
                    EditorSettings::class,
                    null
                ) as EditorSettings
            )
        }

    }

    object AttachmentManagerDefinition : r_2<AttachmentManager>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, AttachmentManager> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): AttachmentManager {
            // Needs AttachmentTransfer, AttachmentDao and IDataLayerCommandInterface resolvable;
            // AttachmentTransfer is shared as a single instance.
            return AttachmentManager(
                scope.e(
                    null,
                    AttachmentTransfer::class,
                    null
                ) as AttachmentTransfer,
                scope.e(null, AttachmentDao::class, null) as AttachmentDao,
                scope.e(null, IDataLayerCommandInterface::class, null) as IDataLayerCommandInterface
            )
        }

    }

    object DefaultsDefinition : r_2<ProfileInfoCache>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, ProfileInfoCache> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): ProfileInfoCache {
            // Returns the ProfileInfoCache object itself, so every consumer gets the same instance
            // and no new one is created.
            return ProfileInfoCache
        }

    }
    object ApplicationContextSourceDefinition : r_2<ApplicationContextSource>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, ApplicationContextSource> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): ApplicationContextSource {
            return ApplicationContextSourceImpl(com.google.android.flexbox.d_2.b(scope))
        }

    }

    object ExternalEditorSettingsDefinition : r_2<EditorSettings>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, EditorSettings> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): EditorSettings {
            return ExternalEditorSettings()
        }

        /**
         * Reads global preferences and AppGlobals on each call rather than caching, so a changed
         * preference shows up on the next call.
         */
        class ExternalEditorSettings: EditorSettings {
            override fun isProdBuild(): Boolean {
                return AppGlobals.isProdBuild()
            }
            override fun getExternalCommonEditorUrl(): String {
                return Preferences.EXTERNAL_COMMON_EDITOR_URL.value
            }
            override fun isUseExternalCommonEditor(): Boolean {
                return Preferences.KEY_USE_EXTERNAL_COMMON_EDITOR.value
            }

            /**
             * Left empty, so a reset through EditorSettings changes none of the stored
             * preferences.
             */
            override fun reset() {

            }
            /**
             * getExternalDirPath may throw FileNotFoundException, and that exception reaches the
             * caller.
             */
            @Throws(FileNotFoundException::class)
            override fun getEvernoteExternalPath(): String {
                return AppGlobals.accountManager().fileSupport.getExternalDirPath(AppGlobals.getApplication())
            }
        }

    }

    // region viewmodel

    object SuperNoteViewModelDefinition : r_2<SuperNoteViewModel>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, SuperNoteViewModel> {
        override fun invoke(scope: org.koin.core.scope.a_2, owner: kd.a_2): SuperNoteViewModel {
            return SuperNoteViewModel(
                scope.e(
                    SuperNoteParamsProvider(owner),
                    MemberUseCase::class,
                    null
                ) as MemberUseCase,
                scope.e(
                    null,
                    AttachmentManager::class,
                    null
                ) as AttachmentManager,
                try {
                    scope.e(
                        null,
                        Application::class,
                        null
                    ) as Application
                } catch (e: Exception) {
                    throw bd.a_2("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
                },
                scope.e(
                    null,
                    i_2::class,
                    null
                ) as i_2,
                scope.e(
                    null,
                    VerseNoteRepository::class,
                    null
                ) as VerseNoteRepository,
                scope.e(
                    null,
                    IDataLayerCommandInterface::class,
                    null
                ) as IDataLayerCommandInterface,
                scope.e(
                    null,
                    VerseTagRepository::class,
                    null
                ) as VerseTagRepository,
                scope.e(
                    null,
                    VerseSpaceRepository::class,
                    null
                ) as VerseSpaceRepository,
            )
        }

        /**
         * Wraps an existing parameter holder as a zero-argument function that always returns that
         * same holder.
         */
        private class SuperNoteParamsProvider(private val params: kd.a_2) : r_2<kd.a_2>(0), fb.a_2<kd.a_2> {
            override
            operator fun invoke(): kd.a_2 {
                return params
            }
        }

    }

    object MentionListViewModelDefinition : r_2<MentionListViewModel>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, MentionListViewModel> {
        override fun invoke(scope: org.koin.core.scope.a_2, owner: kd.a_2): MentionListViewModel {
            return MentionListViewModel(
                scope.e(
                    MentionListParamsProvider(owner),
                    MemberUseCase::class,
                    null
                ) as MemberUseCase,
                (owner.c(String::class)
                    ?: throw hd.c("No value found for type '${nd.a_2.a(String::class)}'")) as String,
                owner.b(1) as String?
            )
        }

        /**
         * Wraps an existing parameter holder as a zero-argument function that always returns that
         * same holder.
         */
        private class MentionListParamsProvider(private val params: kd.a_2) : r_2<kd.a_2>(0), fb.a_2<kd.a_2> {
            override
            operator fun invoke(): kd.a_2 {
                return params
            }
        }

    }

    // endregion

    object CommentRepositoryDefinition : r_2<CommentDataSource>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, CommentDataSource> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): CommentDataSource {
            // CommentDataSource is provided by UserProfileRepositoryImpl, which is built from the
            // account and the comment preferences.
            return UserProfileRepositoryImpl(
                scope.e(
                    null,
                    Account::class,
                    null
                ) as Account,
                scope.e(
                    null,
                    CommentPreferences::class,
                    null
                ) as CommentPreferences,
            )
        }

    }
    object CommentDomainDefinition : r_2<MemberUseCase>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, MemberUseCase> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): MemberUseCase {
            // The CommentDataSource passed in is the UserProfileRepositoryImpl that
            // CommentRepositoryDefinition registers.
            return MemberUseCase(
                scope.e(
                    null,
                    CommentDataSource::class,
                    null
                ) as CommentDataSource,
                scope.e(
                    null,
                    VerseSpaceRepository::class,
                    null
                ) as VerseSpaceRepository,
                scope.e(
                    null,
                    VerseNoteRepository::class,
                    null
                ) as VerseNoteRepository,
                scope.e(
                    null,
                    Account::class,
                    null
                ) as Account,
            )
        }

    }

    object NoteDaoDefinition : r_2<AttachmentDao>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, AttachmentDao> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): AttachmentDao {
            // The DAO is taken from AppDatabase through getPageDao, so an AppDatabase must be
            // registered.
            return (scope.e(
                null,
                AppDatabase::class,
                null
            ) as AppDatabase).getPageDao()
        }

    }

    object CommentUseCaseDefinition : r_2<SingleNoteShareMemberUseCase>(2), fb.p_2<org.koin.core.scope.a_2, kd.a_2, SingleNoteShareMemberUseCase> {
        override fun invoke(scope: org.koin.core.scope.a_2, params: kd.a_2): SingleNoteShareMemberUseCase {
            val remoteSource = scope.e(
                null,
                CommentRemoteSource::class,
                null
            ) as CommentRemoteSource
            // A String parameter must be supplied even though the use case does not take it
            val noteGuid = (params.c(String::class)
                ?: throw hd.c("No value found for type '${nd.a_2.a(String::class)}'")) as String
            return SingleNoteShareMemberUseCase(
                remoteSource,
            )
        }

    }
}
