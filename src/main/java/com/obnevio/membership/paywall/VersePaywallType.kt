/*
 * Lists each paywall dialog variant with the string resource IDs for its title, message and OK
 * button.
 */
package com.obnevio.membership.paywall

import com.obnevio.verse.R

/**
 * titleId defaults to -1, which the dialog treats as no title; the other two have no default, so
 * every entry supplies them.
 */
enum class VersePaywallType(val titleId: Int = -1, val messageId: Int, val btnTextIdOk: Int) {
    TEAM_SPACE_COUNT_BASIC_PRO(R.string.team_space_count_basic_pro_title, R.string.team_space_count_basic_pro_message, R.string.team_space_count_basic_pro_btn_ok),
    TEAM_SPACE_COUNT_SVIP(messageId = R.string.team_space_count_svip_message, btnTextIdOk = R.string.team_space_count_svip_btn_ok),

    SPACE_MEMBER_COUNT_BASIC_PRO(R.string.space_member_count_basic_pro_title, R.string.space_member_count_basic_pro_message, R.string.space_member_count_basic_pro_btn_ok),
    SPACE_MEMBER_COUNT_SVIP(messageId = R.string.space_member_count_svip_message, btnTextIdOk = R.string.team_space_count_svip_btn_ok),

    SPACE_VISITOR_COUNT_BASIC_PRO(R.string.space_visitor_count_basic_pro_title, R.string.space_visitor_count_basic_pro_message, R.string.space_visitor_count_basic_pro_btn_ok),
    SPACE_VISITOR_COUNT_SVIP(messageId = R.string.space_visitor_count_svip_message, btnTextIdOk = R.string.space_visitor_count_svip_btn_ok),

    RESOURCE_SIZE_BASIC(R.string.resource_size_basic_title, R.string.resource_size_basic_message, R.string.resource_size_basic_btn_ok),
    /**
     * Uses the same message and button strings as RESOURCE_SIZE_SVIP, so the two dialogs read the
     * same.
     */
    RESOURCE_SIZE_PRO(messageId = R.string.resource_size_svip_message, btnTextIdOk = R.string.resource_size_svip_btn_ok),
    RESOURCE_SIZE_SVIP(messageId = R.string.resource_size_svip_message, btnTextIdOk = R.string.resource_size_svip_btn_ok);

    companion object
}
