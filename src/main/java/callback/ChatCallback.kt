package callback

import com.obnevio.verse.main.ai.chat.bean.AiChatItem

/**
 * Saves an AI chat as a note; [callback] learns whether it was saved.
 */
interface ChatCallback {
    fun exportAIChatAsNote(aiChatData: List<AiChatItem>, resName: String, callback: (Boolean) -> Unit)
}
