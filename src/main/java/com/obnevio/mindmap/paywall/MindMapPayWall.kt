/*
 * A dialog that asks the user to upgrade when they reach a gated mind map feature. The Type it is
 * opened with decides its content, routing and tracking. show stores the type and note id in the
 * fragment arguments, and onCreate reads them back, so they must be set before the fragment is
 * created. onViewCreated fills the icon, title and description from the Type. The upgrade button
 * logs an accept event, opens the tier carousel with a service level and offer code chosen for the
 * Type, then dismisses, and cancel only dismisses.
 */
package com.obnevio.mindmap.paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.evernote.stats.model.params.TrackParam
import account2.AccountType
import com.evernote.client.tracker.EventTracker2
import billing2.ServiceLevel
import com.evernote.ui.NewTierCarouselActivity
import com.obnevio.login.AppGlobals
import com.obnevio.cospace.bean.PayWalls
import com.obnevio.mindmap.editor.EventParams
import com.obnevio.mindmap.util.MindMapResources
import com.obnevio.verse.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class MindMapPayWall : DialogFragment() {

    companion object {

        /**
         * Maps the wall's Type to a tracking category, action and label, and each of the four
         * Types has a branch. A null result would skip tracking through the safe call.
         */
        fun logUpgradeClick(wall: MindMapPayWall) {
            when (wall.type) {
                Type.EXPORT_MAP -> Triple("mindmap_editor", "click_exportpic_show_accept", "paywall")
                Type.OUTLINE_MODE -> Triple("mindmap_outline", "click_switch_outline_show_accept", "paywall")
                Type.NODE_OVER -> Triple("mindmap_editor", "click_accept_upsell", "mindmap_node_limit_reached")
                Type.NOTEBOOK_DIR -> Triple("mindmap_editor", "click_accept_upsell", "create_mindmap_table")
                else -> null
            }?.apply {
                // Triple holds category, action and label; the user id is always attached
                val params = EventParams()
                params.category = first
                params.label = third
                params.addParam(Pair(TrackParam.USER_ID, AppGlobals.accountManager().account.userId.toString()))
                EventTracker2.trackEvent(params.category, second, params.label, params.extras, null)
            }
        }

        /**
         * The fragment tag is the PayWalls class string, so every instance is added under the same
         * tag.
         */
        fun show(fm: FragmentManager, type: Type, noteId: String?) {
            MindMapPayWall().apply {
                arguments = Bundle().apply {
                    putSerializable("type", type)
                    putString("noteId", noteId)
                }
            }.show(fm, PayWalls::class.toString())
        }
    }

    /**
     * Each constant bundles the banner drawable, the title string, the description string and the
     * offer code that is passed to the tier carousel.
     */
    enum class Type(val icon: Int, val title: Int, val desc: Int, val offerCode: String) {
        EXPORT_MAP(R.drawable.icon_mind_map_pall_wall_export_map, R.string.mindmap_paywall_upgrade, R.string.mindmap_paywall_export_img, "mind_mapping_unpro_outline_exportpic_mode"),
        OUTLINE_MODE(R.drawable.icon_mind_map_pall_wall_outline_mode, R.string.mindmap_paywall_upgrade, R.string.mindmap_paywall_outline_mode, "mind_mapping_unpro_outline_mode"),
        NODE_OVER(R.drawable.icon_mind_map_pall_wall_node_limit, R.string.mindmap_paywall_node_exceeds_limit, R.string.mindmap_paywall_node_exceeds_limit_desc,"mindmap_node_limit_reached"),
        NOTEBOOK_DIR(R.drawable.icon_mind_map_pall_wall_create_contents, R.string.mindmap_paywall_upgrade, R.string.mindmap_paywall_dir, "mindmap_create_mindmap_table");
    }

   private lateinit var type: Type
    private lateinit var noteId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException when the dialog was created without
        // arguments, for example when it was not opened through show.
        type = requireArguments().getSerializable("type") as Type
        noteId = requireArguments().getString("noteId")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_mind_map_pay_wall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatImageView>(R.id.banner).setImageResource(type.icon)
        view.findViewById<TextView>(R.id.title).setText(type.title)
        // The NODE_OVER description is a format string filled with the account's level name and a
        // number chosen by account type. The other types set their description string as it is.
        if (type == Type.NODE_OVER) {
            val account = AppGlobals.accountManager().account.accountType
            view.findViewById<TextView>(R.id.desc).text = getString(
                type.desc, getString(
                    MindMapResources.levelNameRes(
                        account
                    )
                ), when (account) {
                    AccountType.BASIC -> 20
                    AccountType.PLUS -> 20
                    AccountType.PREMIUM -> 200
                    // BASIC and PLUS pass 20, PREMIUM passes 200 and BUSINESS passes -1. Any other
                    // account type throws IllegalArgumentException while the view is being built.
                    AccountType.BUSINESS -> -1
                    else -> throw IllegalArgumentException()
                }
            )
        } else {
            view.findViewById<TextView>(R.id.desc).setText(type.desc)
        }
        // The accept event is logged first, before the carousel starts and the dialog is
        // dismissed.
        view.findViewById<Button>(R.id.upgrade).onClick {
            logUpgradeClick(this@MindMapPayWall)
            startActivity(
                NewTierCarouselActivity.createIntentForTier(
                    AppGlobals.accountManager().account, requireContext(), true, when (type) {
                        // OUTLINE_MODE targets PRO. NODE_OVER targets PRO for a PREMIUM account
                        // and PREMIUM otherwise, so a BASIC user at the node limit is offered
                        // PREMIUM. All other types target PREMIUM.
                        Type.OUTLINE_MODE -> ServiceLevel.PRO
                        Type.NODE_OVER -> {
                            val account = AppGlobals.accountManager().account
                            if (account.accountType == AccountType.PREMIUM) {
                                ServiceLevel.PRO
                            } else {
                                ServiceLevel.PREMIUM
                            }
                        }
                        else -> ServiceLevel.PREMIUM
                    }, type.offerCode
                )
            )
            // Allowing state loss lets the dismiss go through even if the host's state was already
            // saved while the new activity was launching.
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.cancel).onClick {
            dismissAllowingStateLoss()
        }
        // The show event fires each time the view is created. NODE_OVER has no branch here, so
        // that wall is tracked only when the user taps upgrade.
        when (type) {
            Type.EXPORT_MAP -> Triple("mindmap_editor", "click_exportpic_show", "paywall")
            Type.OUTLINE_MODE -> Triple("mindmap_outline", "click_switch_outline_show", "paywall")
            Type.NOTEBOOK_DIR -> Triple("mindmap_editor", "show_upsell_message", "create_mindmap_table")
            else -> null
        }?.apply {
            // Triple holds category, action and label; the user id is always attached
            val params = EventParams()
            params.category = first
            params.label = third
            params.addParam(Pair(TrackParam.USER_ID, AppGlobals.accountManager().account.userId.toString()))
            EventTracker2.trackEvent(params.category, second, params.label, params.extras, null)
        }
    }

}
