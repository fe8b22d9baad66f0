/*
 * Reads the templates switch from preferences.
 */
package com.evernote.common.editor.feature

import com.evernote.PreferenceUtil

/** Whether templates are offered. */
class TemplateFeature {
    /**
     * An unset key counts as on.
     */
    fun isEnabled(): Boolean = PreferenceUtil.getPreferences().getBoolean("TEMPLATES_ENABLED", true)
}
