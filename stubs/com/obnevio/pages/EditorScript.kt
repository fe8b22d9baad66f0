/*
 * Part of the stand-in for the editor page (EditorPage.kt): reads the scripts the app runs in that page and runs their
 * calls in order. The scripts are the app's own (JavascriptExecutor, EditorCommand, CEInitHelper): statements of calls
 * whose arguments are JSON values, quoted strings, names and other calls, in try/catch blocks, with a function
 * declaration or two. Values are Gson's JSON elements.
 */
package com.obnevio.pages

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

internal class EditorScript(private val text: String, private val call: (String, List<JsonElement>) -> JsonElement) {
    private var at = 0

    /** Runs every statement; gives the last one's value. */
    fun run(): JsonElement {
        var last: JsonElement = JsonNull.INSTANCE
        while (space() && at < text.length) last = statement()
        return last
    }

    private fun space(): Boolean {
        while (at < text.length && (text[at].isWhitespace() || text[at] == ';')) at++
        return true
    }

    private fun word(w: String) = text.startsWith(w, at) && !(text.getOrNull(at + w.length)?.isLetterOrDigit() ?: false)

    private fun statement(): JsonElement = when {
        word("try") -> {
            at += 3
            space()
            val value = block(true)
            space()
            if (word("catch")) {
                at = text.indexOf('{', at)
                block(false)
            }
            value
        }
        word("function") -> {
            at = text.indexOf('{', at)
            block(false)
            JsonNull.INSTANCE
        }
        text[at] == '}' -> throw IllegalStateException("unexpected } at $at")
        else -> expression()
    }

    /** At '{': runs (or skips) the statements up to the matching '}'. */
    private fun block(run: Boolean): JsonElement {
        if (!run) {
            at = closing(at) + 1
            return JsonNull.INSTANCE
        }
        at++
        var last: JsonElement = JsonNull.INSTANCE
        while (space() && text[at] != '}') last = statement()
        at++
        return last
    }

    private fun expression(): JsonElement {
        val c = text[at]
        return when {
            c == '{' || c == '[' -> {
                val end = closing(at)
                JsonParser.parseString(text.substring(at, end + 1)).also { at = end + 1 }
            }
            c == '"' || c == '\'' -> JsonPrimitive(string())
            c == '-' || c.isDigit() -> {
                val start = at
                at++
                while (at < text.length && (text[at].isDigit() || text[at] in ".eE+-")) at++
                JsonParser.parseString(text.substring(start, at))
            }
            else -> {
                val start = at
                while (at < text.length && (text[at].isLetterOrDigit() || text[at] in "_$.")) at++
                val name = text.substring(start, at)
                if (start == at) throw IllegalStateException("cannot read '${text.substring(at).take(40)}'")
                space()
                if (at < text.length && text[at] == '(') {
                    at++
                    val args = ArrayList<JsonElement>()
                    while (space() && text[at] != ')') {
                        args.add(expression())
                        space()
                        if (text[at] == ',') at++
                    }
                    at++
                    call(name, args)
                } else when (name) {
                    "true" -> JsonPrimitive(true)
                    "false" -> JsonPrimitive(false)
                    else -> JsonNull.INSTANCE
                }
            }
        }
    }

    /** At a quote: the string it opens, unescaped. */
    private fun string(): String {
        val quote = text[at++]
        val out = StringBuilder()
        while (text[at] != quote) {
            var c = text[at++]
            if (c == '\\') {
                c = text[at++]
                when (c) {
                    'n' -> out.append('\n')
                    't' -> out.append('\t')
                    'r' -> out.append('\r')
                    'u' -> { out.append(text.substring(at, at + 4).toInt(16).toChar()); at += 4 }
                    else -> out.append(c)
                }
            } else out.append(c)
        }
        at++
        return out.toString()
    }

    /** The index of the bracket closing the one at [open], strings skipped. */
    private fun closing(open: Int): Int {
        var depth = 0
        var i = open
        while (i < text.length) {
            when (val c = text[i]) {
                '"', '\'' -> {
                    i++
                    while (text[i] != c) i += if (text[i] == '\\') 2 else 1
                }
                '{', '[', '(' -> depth++
                '}', ']', ')' -> if (--depth == 0) return i
            }
            i++
        }
        throw IllegalStateException("unclosed bracket at $open")
    }
}
