package com.evernote.shared.client.template

import com.evernote.config.AppPreferenceStore

/** The remote switch of note templates; on unless configured off. */
class TemplateConfig {
    fun isEnabled(): Boolean = AppPreferenceStore.getInstance().getBoolean("templatesEnabled", true)
}
