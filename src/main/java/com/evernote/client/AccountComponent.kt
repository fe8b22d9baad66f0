package com.evernote.client

import com.evernote.shared.client.template.TemplateConfig

/** The account-wide settings a screen looks up through the component registry. */
class AccountComponent {
    fun templateConfig(): TemplateConfig = TemplateConfig()
}
