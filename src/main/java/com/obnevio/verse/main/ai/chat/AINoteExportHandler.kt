/*
 * Turns an AI chat into a note. The first chat item is treated as a summary, and the rest become
 * alternating question and answer paragraphs. Both parts are wrapped in an ENML document, which
 * goes with a title to the note fragment. It is used as the ChatCallback stored by the launcher
 * and called when the chat screen exports.
 */
package com.obnevio.verse.main.ai.chat

import callback.ChatCallback
import api.result.ChatItemType
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.main.ai.chat.bean.AiChatItem
import logging.Logger
import org.jsoup.Jsoup

class AINoteExportHandler(
    private val noteFragment: SuperNoteFragment
) : ChatCallback {

    private val logTag = "AINoteExportHandler"
    /**
     * An empty list yields an empty en-note, and a single item yields only the summary. The
     * callback is handed on unchanged, so the fragment alone reports success or failure.
     */
    override fun exportAIChatAsNote(
        aiChatData: List<AiChatItem>,
        resName: String,
        callback: (Boolean) -> Unit
    ) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                buildString {
                    append("EVER_AI:").append(logTag)
                        .append(" generateNewClipBoardEnml")
                },
                null
            )
        }
        val enml = StringBuilder().apply {
            append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">")
                .append("<en-note>")

            if (aiChatData.isNotEmpty()) {
                append(generateNoteSummaryInfo(aiChatData[0]))
            }
            if (aiChatData.size > 1) {
                append(generateAINoteContent(aiChatData, 1))
            }
            append("</en-note>")
        }.toString()

        val context = AppGlobals.application

        // The title is the localized AI label, a full-width colon and the resource name, for
        // example "<label>：report".
        val noteTitle = "${context.resources.getString(R.string.txt_yx_ai)}：$resName"
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                buildString {
                    append("EVER_AI:").append(logTag)
                        .append(" exportAIChatAsNote noteTitle=").append(noteTitle)
                        .append(", noteEnml=").append(enml)
                },
                null
            )
        }
        noteFragment.setNoteTitle(noteTitle, enml, callback)
    }

    /**
     * Produces an optional div with the text before the first link, then an ordered list holding
     * the text of every a element in the summary. A summary without links still gets an empty
     * list.
     */
    private fun generateNoteSummaryInfo(summaryItem: AiChatItem): String {
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                buildString {
                    append("EVER_AI:").append(logTag)
                        .append(" generateNoteSummaryInfo summaryItem=").append(summaryItem)
                },
                null
            )
        }
        val summaryBuilder = StringBuilder()
        // Text before the first link becomes its own paragraph
        val linkIndex = summaryItem.summary.indexOf("<a>")
        // Only the literal "<a>" is matched, so links written with attributes skip the leading div
        // but still appear in the list below.
        if (linkIndex != -1) {
            summaryBuilder.append("<div>")
            // All text up to the first link is kept, including a link at index 0 (empty paragraph).
            summaryBuilder.append(summaryItem.summary.substring(0, linkIndex))
            summaryBuilder.append("</div>")
        }
        // Each link becomes a list entry without the first two characters of its text
        runCatching {
            // A parse failure leaves out the list entirely; a link text shorter than two
            // characters gives an empty entry.
            Jsoup.parseBodyFragment(summaryItem.summary).getElementsByTag("a")
        }.onSuccess {
            summaryBuilder.append("<ol>")
            for (item in it) {
                summaryBuilder.append("<li>")
                // For example, link text "1.Why?" becomes "Why?".
                summaryBuilder.append(item.text().drop(2))
                summaryBuilder.append("</li>")
            }
            summaryBuilder.append("</ol>")
        }
        return summaryBuilder.toString()
    }

    /**
     * Starts with a blank line, then writes one div per exported item whose type differs from the
     * previously written type. Questions are plain text and answers are bold.
     */
    private fun generateAINoteContent(aiChatData: List<AiChatItem>, startIndex: Int): String {
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                buildString {
                    append("EVER_AI:").append(logTag)
                        .append(" generateAINoteContent startIndex=").append(startIndex)
                },
                null
            )
        }
        val sb = StringBuilder("<div><br /></div>")
        // Starting as QUESTION means a leading question is skipped. For items Q, A, Q, A from
        // startIndex, only the first A, the second Q and the last A are written, with a blank line
        // between that Q and A.
        var lastType = ChatItemType.QUESTION
        // Whether the last exported item was a question; a blank line follows it
        var lastIsQuestion = false
        for (i in startIndex until aiChatData.size) {
            val item = aiChatData[i]
            // Consecutive items of the same type collapse to the first one. Other types write an
            // empty div but still change lastType.
            if (item.canExport && item.type != lastType) {
                if (lastIsQuestion) {
                    sb.append("<div><br /></div>")
                }
                lastType = item.type
                sb.append("<div>")
                when (item.type) {
                    ChatItemType.QUESTION -> {
                        sb.append(item.summary)
                        lastIsQuestion = true
                    }
                    ChatItemType.ANSWER -> {
                        sb.append("<b>")
                        sb.append(item.summary)
                        sb.append("</b>")
                        lastIsQuestion = false
                    }
                    else -> lastIsQuestion = false
                }
                sb.append("</div>")
            }
        }
        return sb.toString()
    }
}

/** The handler that saves this note screen's AI chats. */
internal val SuperNoteFragment.aiChatView: AINoteExportHandler
    get() = AINoteExportHandler(this)
