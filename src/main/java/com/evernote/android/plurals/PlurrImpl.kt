package com.evernote.android.plurals

/**
 * Fills a template: "{NAME}" takes the value of NAME, and "{NAME_PLURAL:one|other}" picks the form
 * for the number that NAME holds (languages without plural forms always take the first one).
 */
class PlurrImpl(private val language: String) {

    fun format(template: String, values: Map<String, String>): String =
        PLACEHOLDER.replace(template) { match ->
            val name = match.groupValues[1]
            val forms = match.groupValues[2]
            if (forms.isEmpty()) {
                values[name] ?: throw IllegalArgumentException("No value for $name")
            } else {
                val key = name.removeSuffix("_PLURAL")
                val n = values[key]?.toLongOrNull() ?: throw IllegalArgumentException("No number for $key")
                val options = forms.split('|')
                options[pluralIndex(n).coerceAtMost(options.size - 1)]
            }
        }

    private fun pluralIndex(n: Long): Int = if (language in NO_PLURAL_FORMS || n == 1L) 0 else 1

    private companion object {
        val PLACEHOLDER = Regex("\\{(\\w+)(?::([^}]*))?\\}")
        val NO_PLURAL_FORMS = setOf("zh", "ja", "ko", "th", "vi", "id", "ms")
    }
}
