/*
 * Renames a tag on the IO dispatcher and maps the response status code to either a local name
 * update or an error message. It then asks the adapter to refresh the collected positions on the
 * caller's context. Any throwable is caught and logged, not rethrown.
 */
package com.obnevio.verse.tag.viewmodel

import androidx.compose.animation.ExceptionLogger
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.tag.view.adapter.TagTreeAdapter
import com.obnevio.verse.tag.view.bean.VerseTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class RenameNodeAction(
    private val adapter: TagTreeAdapter,
    private val model: VerseTagViewModel,
    private val verseLabel: VerseTag,
    private val emoji: String,
    private val name: String,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val up = withContext(Dispatchers.IO) {
                // The list gets the position only on code 200, so the adapter refresh is empty for
                // every failure.
                buildList {
                    // A null session key skips the update call, which leaves code null, and a null
                    // code falls to the else branch.
                    val code = model.fetchSessionKey()
                        ?.let { model.verseTagRepository.updateTag(it, verseLabel, emoji, name) }
                        ?.status
                        ?.code
                    when (code) {
                        200 -> {
                            // postValue is used because this block runs on the IO dispatcher, off
                            // the main thread.
                            model.getFlagLiveData().postValue(true)
                            model.updateTagName(verseLabel, emoji, name)
                            add(position)
                        }

                        2003 -> {
                            model.getQueryLiveData().postValue(
                                AppGlobals.appContext.resources.getString(
                                    R.string.tag_name_machine_fail_tips
                                )
                            )
                        }

                        else -> {
                            model.getQueryLiveData().postValue(
                                AppGlobals.appContext.resources.getString(
                                    R.string.tag_name_fail_tips
                                )
                            )
                        }
                    }
                }
            }
            // Runs back on the caller's context with either zero positions or one.
            adapter.notifyPositions(up)
        } catch (e: Throwable) {
            // 6 is the error log level
            if (Logger.isLoggable(6, null)) {
                ExceptionLogger.logWithError("renameNode exception ", e, 6, null)
            }
        }
    }

}
