package com.obnevio.verse.di

import com.obnevio.verse.editor.attachment.AttachmentManager
import com.obnevio.verse.editor.attachment.AttachmentTransfer
import com.obnevio.verse.editor.ce.CeCallbackReceiver
import com.obnevio.verse.editor.ce.event.CeJavascriptEventParser
import com.obnevio.verse.editor.ce.webview.CeSettingProvider
import com.obnevio.verse.editor.comment.domain.CommentRepository
import com.obnevio.verse.editor.comment.domain.CommentUseCase
import com.obnevio.verse.editor.comment.viewmodel.MentionListViewModel
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import commentdata.CommentDataSource
import attachment.AttachmentDao
import org.koin.dsl.module
import profile.cache.ProfileInfoCache
import repository.RepositoryContext
import session.SessionState
import app.privinix.EditorSettings

/**
 * Koin module for Verse Module. providing instance.
 */
internal val VerseKoinModule = module {
    single { SessionState() }
    single { RepositoryContext() }
    single { ProfileInfoCache() }
    // Shared single instance; both constructor arguments come from this module, the AttachmentDao
    // factory and the AttachmentTransfer single.
    single { AttachmentManager(get(), get()) }
    single { AttachmentTransfer() }
    // Factories build a new instance on every injection, so these hold no state shared between
    // callers.
    factory { CommentRepository() }
    factory { AttachmentDao() }
    // Gets its two constructor arguments from this module, which must keep providing both types.
    factory { CommentUseCase(get(), get()) }
    factory { CommentDataSource() }
    factory { EditorSettings() }
    // Singles are created once on first use and then reused for the whole Koin context.
    single { CeSettingProvider() }
    single { CeJavascriptEventParser() }
    factory { CeCallbackReceiver() }
    factory { SuperNoteViewModel() }
    factory { MentionListViewModel() }
}
