/*
 * Shows a paywall dialog whose text depends on why it was opened and on the user's service level.
 * ActivityLauncher.start stores a zero-based reason in the intent. onCreate reads it back, pairs
 * it with the level to choose a VersePaywallType, and fills or hides the title, message and button
 * from that type's string IDs. The OK button gets a DismissClickListener carrying the same reason.
 */
package com.obnevio.membership.paywall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.evernote.ui.landing.base.BetterFragmentActivity
import com.obnevio.login.AppGlobals
import com.obnevio.login.databinding.DialogVersePaywallBinding
import billing2.ServiceLevel as ResourceType

class VersePaywallDialogActivity : BetterFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewBinding = DialogVersePaywallBinding.inflate(layoutInflater)
        binding = viewBinding
        setContentView(viewBinding.root)

        // A missing intent or extra yields 0, the team space count reason.
        val versePaywallType = intent?.getIntExtra("extra_verse_paywall_type", 0) ?: 0

        val resourceType = AppGlobals.accountManager.account.user.getVerseServiceLevel()
        val isPlayLevel = resourceType == ResourceType.BASIC.value
        val isProLevel = resourceType == ResourceType.PRO.value
        val isBasicProLevel = isPlayLevel || isProLevel
        val isSuperVipLevel = resourceType == ResourceType.SUPER_VIP.value

        // The extra holds the ordinal of the paywall reason passed to start()
        val verseType = when {
            // Each reason maps to a type for the user's level; for example, reason 2 with a PRO
            // level gives SPACE_VISITOR_COUNT_BASIC_PRO.
            versePaywallType == 0 &&
                isBasicProLevel -> VersePaywallType.TEAM_SPACE_COUNT_BASIC_PRO
            versePaywallType == 0 &&
                isSuperVipLevel -> VersePaywallType.TEAM_SPACE_COUNT_SVIP
            versePaywallType == 1 &&
                isBasicProLevel -> VersePaywallType.SPACE_MEMBER_COUNT_BASIC_PRO
            versePaywallType == 1 &&
                isSuperVipLevel -> VersePaywallType.SPACE_MEMBER_COUNT_SVIP
            versePaywallType == 2 &&
                isBasicProLevel -> VersePaywallType.SPACE_VISITOR_COUNT_BASIC_PRO
            versePaywallType == 2 &&
                isSuperVipLevel -> VersePaywallType.SPACE_VISITOR_COUNT_SVIP
            // Reasons 3 and 4 lead to the same three resource size types, the only types that tell
            // BASIC apart from PRO.
            versePaywallType == 3 &&
                isPlayLevel -> VersePaywallType.RESOURCE_SIZE_BASIC
            versePaywallType == 3 &&
                isProLevel -> VersePaywallType.RESOURCE_SIZE_PRO
            versePaywallType == 3 &&
                isSuperVipLevel -> VersePaywallType.RESOURCE_SIZE_SVIP
            versePaywallType == 4 &&
                isPlayLevel -> VersePaywallType.RESOURCE_SIZE_BASIC
            versePaywallType == 4 &&
                isProLevel -> VersePaywallType.RESOURCE_SIZE_PRO
            versePaywallType == 4 &&
                isSuperVipLevel -> VersePaywallType.RESOURCE_SIZE_SVIP
            else -> null
        }

        if (verseType == null) {
            // A reason above 4, or a level other than the three checked, leaves no type, so the
            // dialog closes without showing anything.
            finish()
        } else {
            // -1 marks an absent string; the SVIP types and RESOURCE_SIZE_PRO have no title, so
            // the title view is hidden for them.
            binding?.titleView?.isVisible = verseType.titleId != -1
            binding?.messageView?.isVisible = verseType.messageId != -1
            binding?.okButton?.isVisible = verseType.btnTextIdOk != -1
            binding?.titleView?.text = if (verseType.titleId == -1) {
                ""
            } else {
                getString(verseType.titleId)
            }
            binding?.messageView?.text = if (verseType.messageId == -1) {
                ""
            } else {
                getString(verseType.messageId)
            }
            binding?.okButton?.text = if (verseType.btnTextIdOk == -1) {
                ""
            } else {
                getString(verseType.btnTextIdOk)
            }
            // The listener gets the raw reason rather than the chosen type, so analytics stay
            // keyed by reason.
            binding?.okButton?.setOnClickListener(DismissClickListener(this, versePaywallType))
        }
    }

    companion object ActivityLauncher {
        /**
         * type is one-based and is stored as type - 1, so start(context, 5) puts 4 in the extra,
         * while 0 throws before any activity starts.
         */
        fun start(context: Context, type: Int, newTask: Boolean = false) {
            val intent = Intent(context, VersePaywallDialogActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            when (type) {
                0 -> throw NullPointerException()
                else -> intent.putExtra("extra_verse_paywall_type", type - 1)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Null until onCreate inflates the layout.
     */
    private var binding: DialogVersePaywallBinding? = null
}
