/*
 * Reads the parent note's title and editor content on the IO dispatcher and turns the content into
 * single-line plain text. If both title and text are present, it asks the view model to generate
 * automatic tags. If either is missing, it clears the saved auto-tag list for itemGuid and stops
 * the rotation. Any throwable is logged and swallowed.
 */
package com.obnevio.verse.tag.view.dialog

import account.PrefsStore
import app.xml.HtmlConverter
import app.xml.XmlParserFactory
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import java.io.StringReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

internal suspend fun EditTagDialogFragment.fetchAutoTags(isAuto: Boolean) {
    try {
        // Yields null unless the parent is a SuperNoteFragment with a rich text composer;
        // otherwise it yields a title-to-text pair.
        val pair = withContext(Dispatchers.IO) {
            // 使用 as? 安全转换为 SuperNoteFragment
            val fragment = parentFragment as? SuperNoteFragment
            if (fragment != null) {
                // 获取富文本编辑器实例
                val ceEditor = fragment.richTextComposer
                return@withContext if (ceEditor != null) {
                    // 获取笔记标题
                    val noteTitle = superNoteViewModel.titleLive.value

                    // 获取 ENML
                    val enml = ceEditor.getContent().enml

                    // 将 ENML 转换为纯文本
                    val htmlConverter = HtmlConverter(XmlParserFactory())
                    // Newlines are stripped after conversion, so multi-line notes become one line.
                    val plainTextContent = htmlConverter.toPlainText(StringReader(enml)).toString()
                        .replace("\n","")

                    // 返回包含标题和纯文本内容的 Pair
                    noteTitle to plainTextContent
                } else {
                    null
                }
            }
            null
        }

        Logger.d { "getContentResult onlyText: ${pair?.second}" }

        // The title can be null even when the pair exists, since it is read from a LiveData value.
        val title = pair?.first
        val content = pair?.second

        // 检查标题和内容是否为空
        if (title.isNullOrEmpty() || content.isNullOrEmpty()) {
            // 清空自动打标签列表
            PrefsStore.putList(itemGuid, null)
            cancelRotation()
        } else {
            // 如果标题和内容都不为空，生成自动标签
            superNoteViewModel.generateAutoTags(title, content, isAuto)
        }
    } catch (e: Throwable) {
        Logger.e("fetchAutoTags exception:", e)
    }
}
