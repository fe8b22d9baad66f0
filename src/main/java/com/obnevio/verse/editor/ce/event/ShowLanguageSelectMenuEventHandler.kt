/*
 * Builds one DialogOption per offered language when a fragment is present; picking an option asks
 * the command dispatcher to set that language's alias on the code block at the event's pos.
 */
package com.obnevio.verse.editor.ce.event

import com.obnevio.verse.editor.dialog.DialogOption

internal class ShowLanguageSelectMenuEventHandler: CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is ShowLanguageSelectMenuEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        context.editNoteFragment ?: return

        (ceEvent as? ShowLanguageSelectMenuEvent)?.let { showLanguageSelectMenu ->
            constructOptions(showLanguageSelectMenu)
        }
    }

    /**
     * Options follow the order of languages and are titled by name.
     */
    private fun constructOptions(ceEvent: ShowLanguageSelectMenuEvent): ArrayList<DialogOption> {
        return ArrayList<DialogOption>().apply {
            ceEvent.languages.forEachIndexed { index, language ->
                add(
                    DialogOption(
                        title = language.name,
                        optionHandler = { _, ceCommandDispatcher, _, _ ->
                            kotlin.run {
                                // The safe call skips the update when the dispatcher passed to the
                                // option handler is null.
                                ceCommandDispatcher?.setCodeBlockLanguage(ceEvent.pos, language.alias)
                            }
                        }
                    )
                )
            }
        }
    }
}
