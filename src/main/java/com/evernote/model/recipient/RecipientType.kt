package com.evernote.model.recipient

/**
 * Who a membership is granted to (the workspaces_membership recipient_type column); the
 * recipient_id column then holds that recipient's id.
 */
enum class RecipientType(val value: Int) {
    USER(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): RecipientType? = values().firstOrNull { it.value == value }
    }
}
