/*
 * Function object that maps a regex match to the text it matched.
 */
package com.obnevio.verse.editor.comment.viewmodel

import kotlin.text.MatchResult

private object MatchValueMapper: (MatchResult) -> String{
    override fun invoke(it: MatchResult): String {
        return it.value
    }
}
