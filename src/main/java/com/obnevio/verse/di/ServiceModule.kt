/*
 * Builds a Koin module that registers fifteen definitions for editor, attachment, comment and
 * mention objects. ServiceModule exposes the module, which is built by handing ServiceKoinModule
 * to Koin's module builder; Koin then calls its invoke to register each definition. Each
 * definition is a two-argument function from the resolving Scope and the caller's ParametersHolder
 * to one instance, and it pulls its own dependencies from the scope with get and casts the result.
 * Moshi, Gson, Account, the repositories, AppDatabase and several APIs are not registered here, so
 * they must come from other modules in the same Koin application, and androidContext() needs the
 * Android context set when Koin starts.
 */
package com.obnevio.verse.di

import android.app.Application
import app.ime.ApplicationContextSource
import app.ime.ApplicationContextSourceImpl
import attachment.AttachmentDao
import app.verse.meta.AttachmentApi
import com.evernote.client.Account
import com.google.gson.Gson
import com.squareup.moshi.Moshi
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
import com.obnevio.verse.space.repository.UserProfileApi
import commentsource.CommentDataSource
import commentsource.CommentRemoteSource
import app.privinix.EditorSettings
import release.ReleaseChannel as AppEnvironment
import java.io.FileNotFoundException
import kotlin.jvm.internal.Lambda
import org.koin.android.error.MissingAndroidContextException
import org.koin.android.ext.koin.androidContext
import org.koin.core.error.DefinitionParameterException
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import org.koin.androidx.viewmodel.dsl.viewModel
import app.prefs.Preferences
import profile.cache.ProfileInfoCache
import session.SessionState

object ServiceModule {
    @JvmField
    val module: Module = org.koin.dsl.module(moduleDeclaration = ServiceKoinModule)
}

/**
 * Acts as the module's declaration block: because it is a (Module) -> Unit, it can be passed where
 * Koin expects the DSL lambda, and Koin calls invoke once while building the module.
 */
private object ServiceKoinModule : (Module) -> Unit {

    // Registers every definition of this module
    override fun invoke(module: Module) {
        // factory builds a new instance on every resolution, single keeps one instance per Koin
        // container, and viewModel ties the instance to an Android ViewModel owner. Registration
        // order has no effect here, because each definition resolves its dependencies only when it
        // is requested.
        module.factory(definition = ExternalEditorSettingsDefinition)
        module.single(definition = CeWebViewBridgeDefinition)
        module.single(definition = CeJavascriptEventParserDefinition)
        module.factory(definition = CeEditorControllerDefinition)
        module.viewModel(definition = SuperNoteViewModelDefinition)
        module.viewModel(definition = MentionListViewModelDefinition)
        module.single(definition = EmptyStoreDefinition)
        module.single(definition = ApplicationContextSourceDefinition)
        module.single(definition = DefaultsDefinition)
        module.single(definition = AttachmentManagerDefinition)
        module.single(definition = AttachmentStoreDefinition)
        module.factory(definition = CommentDomainDefinition)
        module.factory(definition = NoteDaoDefinition)
        module.factory(definition = CommentUseCaseDefinition)
        module.factory(definition = CommentRepositoryDefinition)
    }

    // Both the version provider and its WebViewProvider are created from the same value that androidContext()
    // takes from the scope.
    object CeWebViewBridgeDefinition : Lambda<WebViewVersionProvider>(2), Function2<Scope, ParametersHolder, WebViewVersionProvider> {
        override fun invoke(scope: Scope, params: ParametersHolder): WebViewVersionProvider {
            // Registered as single, so every EditorManager built by the factory below shares this
            // one version provider and its WebViewProvider.
            return WebViewVersionProvider(
                scope.androidContext(),
                WebViewProvider(scope.androidContext())
            )
        }

    }

    /**
     * Registered as single, so one parser, holding one Moshi reference, serves every consumer in
     * the container.
     */
    object CeJavascriptEventParserDefinition : Lambda<CeJavascriptEventParser>(2), Function2<Scope, ParametersHolder, CeJavascriptEventParser> {
        override fun invoke(scope: Scope, params: ParametersHolder): CeJavascriptEventParser {
            // The parser depends on a Moshi instance that must already be registered in the graph.
            return CeJavascriptEventParser(scope.get(Moshi::class, null, null) as Moshi)
        }

    }

    object EmptyStoreDefinition : Lambda<SessionState>(2), Function2<Scope, ParametersHolder, SessionState> {
        override fun invoke(scope: Scope, params: ParametersHolder): SessionState {
            // The state object takes no arguments, and the single registration means every
            // consumer in the container gets this same instance.
            return SessionState()
        }

    }

    /**
     * Registered as single, so AttachmentManager and every other consumer share this one transfer
     * object.
     */
    object AttachmentStoreDefinition : Lambda<AttachmentTransfer>(2), Function2<Scope, ParametersHolder, AttachmentTransfer> {
        override fun invoke(scope: Scope, params: ParametersHolder): AttachmentTransfer {
            // Both the attachment API and Gson must be registered; resolution of AttachmentTransfer
            // fails if either is absent.
            return AttachmentTransfer(
                scope.get(AttachmentApi::class, null, null) as AttachmentApi,
                scope.get(Gson::class, null, null) as Gson
            )
        }

    }

    object CeEditorControllerDefinition : Lambda<EditorManager>(2), Function2<Scope, ParametersHolder, EditorManager> {
        override fun invoke(scope: Scope, params: ParametersHolder): EditorManager {
            // Registered as a factory, so each injection builds a new EditorManager. The release
            // channel comes from AppEnvironment.CURRENT at that moment rather than from the graph,
            // and EditorSettings resolves to a fresh ExternalEditorSettings.
            return EditorManager(
                scope.androidContext(),
                scope.get(
                    WebViewVersionProvider::class,
                    null,
                    null
                ) as WebViewVersionProvider,
                AppEnvironment.CURRENT,
                scope.get(
                    EditorSettings::class,
                    null,
                    null
                ) as EditorSettings
            )
        }

    }

    object AttachmentManagerDefinition : Lambda<AttachmentManager>(2), Function2<Scope, ParametersHolder, AttachmentManager> {
        override fun invoke(scope: Scope, params: ParametersHolder): AttachmentManager {
            // AttachmentTransfer comes from the single above, AttachmentDao from the
            // NoteDaoDefinition factory, and the data-layer interface from another module. Because
            // the manager is a single, it keeps the one DAO it receives here.
            return AttachmentManager(
                scope.get(
                    AttachmentTransfer::class,
                    null,
                    null
                ) as AttachmentTransfer,
                scope.get(AttachmentDao::class, null, null) as AttachmentDao,
                scope.get(IDataLayerCommandInterface::class, null, null) as IDataLayerCommandInterface
            )
        }

    }

    object DefaultsDefinition : Lambda<ProfileInfoCache>(2), Function2<Scope, ParametersHolder, ProfileInfoCache> {
        override fun invoke(scope: Scope, params: ParametersHolder): ProfileInfoCache {
            // Returns the ProfileInfoCache object itself instead of constructing one, so the
            // container hands out the same instance that code outside Koin reaches directly.
            return ProfileInfoCache
        }

    }
    object ApplicationContextSourceDefinition : Lambda<ApplicationContextSource>(2), Function2<Scope, ParametersHolder, ApplicationContextSource> {
        override fun invoke(scope: Scope, params: ParametersHolder): ApplicationContextSource {
            // Wraps the Android context taken from the scope; androidContext() throws
            // MissingAndroidContextException if the Koin application was started without it.
            return ApplicationContextSourceImpl(scope.androidContext())
        }

    }

    /**
     * Registered as a factory, so each request for EditorSettings, including each EditorManager
     * build, gets a new ExternalEditorSettings; the instances behave the same because the class
     * holds no fields.
     */
    object ExternalEditorSettingsDefinition : Lambda<EditorSettings>(2), Function2<Scope, ParametersHolder, EditorSettings> {
        override fun invoke(scope: Scope, params: ParametersHolder): EditorSettings {
            return ExternalEditorSettings()
        }

        /**
         * Keeps no state: each getter reads the current global build flag or preference value, so
         * a changed preference shows up on the next call without rebuilding this object.
         */
        class ExternalEditorSettings: EditorSettings {
            override fun isProdBuild(): Boolean {
                return AppGlobals.isProdBuild
            }
            /**
             * Returns the preference's current value on every call; it is not checked against
             * isUseExternalCommonEditor here, so callers decide when the URL applies.
             */
            override fun getExternalCommonEditorUrl(): String {
                return Preferences.EXTERNAL_COMMON_EDITOR_URL.value
            }
            override fun isUseExternalCommonEditor(): Boolean {
                return Preferences.KEY_USE_EXTERNAL_COMMON_EDITOR.value
            }

            /**
             * There is nothing to clear, because no values are cached here.
             */
            override fun reset() {

            }
            /**
             * The annotation declares FileNotFoundException as a checked exception for Java
             * callers; Kotlin callers are not forced to catch it.
             */
            @Throws(FileNotFoundException::class)
            override fun getEvernoteExternalPath(): String {
                return AppGlobals.accountManager().storage.getExternalDirPath(AppGlobals.application)
            }
        }

    }

    // region viewmodel

    object SuperNoteViewModelDefinition : Lambda<SuperNoteViewModel>(2), Function2<Scope, ParametersHolder, SuperNoteViewModel> {
        /**
         * The owner's parameters are forwarded to the MemberUseCase lookup through
         * SuperNoteParamsProvider. The eight constructor arguments are resolved in the order
         * written, and the first lookup that fails stops the view model from being created.
         */
        override fun invoke(scope: Scope, owner: ParametersHolder): SuperNoteViewModel {
            return SuperNoteViewModel(
                scope.get(
                    MemberUseCase::class,
                    null,
                    SuperNoteParamsProvider(owner)
                ) as MemberUseCase,
                scope.get(
                    AttachmentManager::class,
                    null,
                    null
                ) as AttachmentManager,
                try {
                    // Any exception during the Application lookup, not only a missing definition,
                    // is replaced with MissingAndroidContextException carrying a hint about
                    // androidContext().
                    scope.get(
                        Application::class,
                        null,
                        null
                    ) as Application
                } catch (e: Exception) {
                    throw MissingAndroidContextException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
                },
                scope.get(
                    Gson::class,
                    null,
                    null
                ) as Gson,
                scope.get(
                    VerseNoteRepository::class,
                    null,
                    null
                ) as VerseNoteRepository,
                scope.get(
                    IDataLayerCommandInterface::class,
                    null,
                    null
                ) as IDataLayerCommandInterface,
                scope.get(
                    VerseTagRepository::class,
                    null,
                    null
                ) as VerseTagRepository,
                scope.get(
                    VerseSpaceRepository::class,
                    null,
                    null
                ) as VerseSpaceRepository,
            )
        }

        /**
         * Adapts the owner's ParametersHolder to the () -> ParametersHolder form that scope.get
         * takes, and returns the same holder it was given.
         */
        private class SuperNoteParamsProvider(private val params: ParametersHolder) : Lambda<ParametersHolder>(0), Function0<ParametersHolder> {
            override
            operator fun invoke(): ParametersHolder {
                return params
            }
        }

    }

    object MentionListViewModelDefinition : Lambda<MentionListViewModel>(2), Function2<Scope, ParametersHolder, MentionListViewModel> {
        /**
         * Reads two values from the owner parameters: the first value that is a String, found by
         * type, and the value at index 1, cast to String?. For parametersOf("a", "b") the type
         * lookup gives "a" and the index gives "b"; for parametersOf("a", null) the second
         * argument is null. With no String at all, DefinitionParameterException names
         * kotlin.String as the missing type.
         */
        override fun invoke(scope: Scope, owner: ParametersHolder): MentionListViewModel {
            return MentionListViewModel(
                scope.get(
                    MemberUseCase::class,
                    null,
                    MentionListParamsProvider(owner)
                ) as MemberUseCase,
                (owner.getOrNull<Any>(String::class)
                    ?: throw DefinitionParameterException("No value found for type '${String::class.getFullName()}'")) as String,
                owner.get<Any?>(1) as String?
            )
        }

        /**
         * Does the same pass-through as SuperNoteParamsProvider, so the mention list's parameters
         * reach the MemberUseCase lookup unchanged.
         */
        private class MentionListParamsProvider(private val params: ParametersHolder) : Lambda<ParametersHolder>(0), Function0<ParametersHolder> {
            override
            operator fun invoke(): ParametersHolder {
                return params
            }
        }

    }

    // endregion

    object CommentRepositoryDefinition : Lambda<CommentDataSource>(2), Function2<Scope, ParametersHolder, CommentDataSource> {
        override fun invoke(scope: Scope, params: ParametersHolder): CommentDataSource {
            // CommentDataSource is provided by UserProfileRepositoryImpl, which is built from the
            // account and the user profile api.
            return UserProfileRepositoryImpl(
                scope.get(
                    Account::class,
                    null,
                    null
                ) as Account,
                scope.get(
                    UserProfileApi::class,
                    null,
                    null
                ) as UserProfileApi,
            )
        }

    }
    object CommentDomainDefinition : Lambda<MemberUseCase>(2), Function2<Scope, ParametersHolder, MemberUseCase> {
        override fun invoke(scope: Scope, params: ParametersHolder): MemberUseCase {
            // Registered as a factory, so each view model gets its own use case. The
            // CommentDataSource it receives is also a new UserProfileRepositoryImpl on every
            // resolution, because that definition is a factory too. The ParametersHolder forwarded
            // by the view model definitions is not read here.
            return MemberUseCase(
                scope.get(
                    CommentDataSource::class,
                    null,
                    null
                ) as CommentDataSource,
                scope.get(
                    VerseSpaceRepository::class,
                    null,
                    null
                ) as VerseSpaceRepository,
                scope.get(
                    VerseNoteRepository::class,
                    null,
                    null
                ) as VerseNoteRepository,
                scope.get(
                    Account::class,
                    null,
                    null
                ) as Account,
            )
        }

    }

    object NoteDaoDefinition : Lambda<AttachmentDao>(2), Function2<Scope, ParametersHolder, AttachmentDao> {
        override fun invoke(scope: Scope, params: ParametersHolder): AttachmentDao {
            // Whatever the definition's name suggests, this returns the database's page DAO typed
            // as AttachmentDao; as a factory, it calls getPageDao on the resolved AppDatabase each
            // time it is requested.
            return (scope.get(
                AppDatabase::class,
                null,
                null
            ) as AppDatabase).getPageDao()
        }

    }

    object CommentUseCaseDefinition : Lambda<SingleNoteShareMemberUseCase>(2), Function2<Scope, ParametersHolder, SingleNoteShareMemberUseCase> {
        override fun invoke(scope: Scope, params: ParametersHolder): SingleNoteShareMemberUseCase {
            // The remote source is resolved before the parameters are checked, so a missing
            // CommentRemoteSource definition is reported ahead of a missing String parameter.
            val remoteSource = scope.get(
                CommentRemoteSource::class,
                null,
                null
            ) as CommentRemoteSource
            // A String parameter must be supplied even though the use case does not take it
            val noteGuid = (params.getOrNull<Any>(String::class)
                ?: throw DefinitionParameterException("No value found for type '${String::class.getFullName()}'")) as String
            return SingleNoteShareMemberUseCase(
                remoteSource,
            )
        }

    }
}
