/*
 * Shows a share reminder dialog whose texts, listeners and note or space ids travel in a mutable
 * params object given to the constructor. Builder fills that object, supplies default button texts
 * and dismisses an earlier instance before showing a new one. While the view exists, the dialog
 * listens to permission-change events and closes itself when an event concerns its note or space.
 */
package com.obnevio.verse.editor.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obnevio.login.AppGlobals.getContext as getAppContext
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.req.PermissionShareMode
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import logging.Logger

@StabilityInferred(parameters = 0)
class VerseNoteShareNoticeDialog(
    private val params: ShareNoticeDialogParams = ShareNoticeDialogParams()
) : DialogFragment() {

    /**
     * Every field is a var; the Builder and the dialog it shows hold the same instance rather than
     * a copy.
     */
    data class ShareNoticeDialogParams(
        var title: String = "",
        var content: String = "",
        var cancelButtonText: String = "",
        var cancelButtonListener: (() -> Unit)? = null,
        var confirmButtonText: String = "",
        var confirmButtonListener: (() -> Unit)? = null,
        var singleButtonText: String = "",
        var singleButtonListener: (() -> Unit)? = null,
        var onShareNoticeClicked: ((shareImmediately: Boolean) -> Unit)? = null,
        var cancelable: Boolean = true,
        var canceledOnTouchOutside: Boolean = true,
        var noteGuid: String = "",
        var spaceGuid: String = "",
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
                R.style.verse_dialog_style
        )
        /**
         * A non-null bundle marks a system recreation; dismissAllowingStateLoss is used because it
         * does not throw when the fragment manager's state is already saved.
         */
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // dialog is null if none was created, and apply is then skipped; otherwise both cancel
        // flags come from params.
        dialog?.apply {
            setCancelable(params.cancelable)
            setCanceledOnTouchOutside(params.canceledOnTouchOutside)
        }

        // Example: params.noteGuid "n1" and an event with shareMode NOTE and noteGuid "n1" closes
        // the dialog; an event with any other mode and spaceGuid "s1" closes it only when
        // params.spaceGuid is also "s1", and never while params.spaceGuid is empty.
        collectFlowWhenStarted(viewLifecycleOwner, VerseSpaceInfoHolder.getPermissionChangedEvents()) {
            val shareMode = it.shareMode
            // 是当前笔记或者所在空间的分享权限被改变了，需要立即关闭分享提醒弹窗
            if ((shareMode == PermissionShareMode.NOTE && it.noteGuid == params.noteGuid)
                || (shareMode != PermissionShareMode.NOTE && params.spaceGuid.isNotEmpty() && it.spaceGuid == params.spaceGuid)
            ) {
                // The check keeps the message string from being built when that log level is off.
                if (Logger.isLoggable(5, null)) {
                    Logger.log(5, "Oops!!! Permission changed, let dismiss current dialog(${this@VerseNoteShareNoticeDialog})", null)
                }
                dismissAllowingStateLoss()
            }
        }


        // The UI is a ComposeView rather than an inflated layout, and it is given both params and
        // this fragment.
        return ComposeView(requireContext()).apply {
            setContent {
                    VerseShareNoteDialogContent(
                        params,
                        this@VerseNoteShareNoticeDialog
                    )
            }
        }
    }

    class Builder {
        /**
         * One params object per Builder; each show call passes this same instance to a new dialog.
         */
        private val params = ShareNoticeDialogParams()

        fun setDefaultTitle() {
            params.title = getAppString(R.string.verse_note_share_notice_title)
        }

        fun setDefaultContent() {
            params.content = getAppString(R.string.verse_note_share_notice_content)
        }

        // 文本为空时保留原有的确认按钮文字
        fun setConfirmListener(text: String = "", listener: (() -> Unit)?) {
            if (text.isNotEmpty()) {
                params.confirmButtonText = text
            }
            // The listener is replaced on every call, including with null.
            params.confirmButtonListener = listener
        }

        fun setOnShareNoticeClicked(listener: ((shareImmediately: Boolean) -> Unit)?) {
            params.onShareNoticeClicked = listener
        }

        fun setNoteGuid(value: String) {
            params.noteGuid = value
        }

        fun setSpaceGuid(value: String) {
            params.spaceGuid = value
        }

        private fun getAppString(@StringRes textId: Int): String {
            return getAppContext().getString(textId)
        }

        fun show(manager: FragmentManager) {
            // A non-null singleButtonListener picks the one-button case, so only singleButtonText
            // gets a default; otherwise the cancel and confirm texts do. Only empty texts are
            // filled, so values set earlier are kept.
            when (params.singleButtonListener) {
                null -> {
                    if (params.cancelButtonText.isEmpty()) {
                        params.cancelButtonText = getAppString(R.string.alert_dialog_btn_cancel)
                    }
                    if (params.confirmButtonText.isEmpty()) {
                        params.confirmButtonText = getAppString(R.string.alert_dialog_btn_confirm)
                    }
                }

                else -> {
                    if (params.singleButtonText.isEmpty()) {
                        params.singleButtonText = getAppString(R.string.alert_dialog_btn_single)
                    }
                }
            }
            // 有可能已经在显示一个相同的弹窗了，需要先取消掉，而不是反复弹出多个
            params.run {
                // Only the first matching fragment found in manager.fragments is dismissed.
                manager.fragments.firstOrNull {
                    it is VerseNoteShareNoticeDialog
                }?.apply {
                    (this as VerseNoteShareNoticeDialog).dismissAllowingStateLoss()
                }
            }
            // The params are passed by constructor, not arguments, so a fragment recreated by the
            // system does not get them and closes itself.
            VerseNoteShareNoticeDialog(params).show(manager, null)
        }
    }
}
