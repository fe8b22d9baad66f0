/*
 * Shows a paywall dialog whose title, content and two button texts come only from its arguments
 * Bundle, filled under the companion's keys. onCreate applies the dialog style, onCreateView
 * inflates the layout and keeps its root, and onViewCreated sizes that root, binds the texts and
 * wires the buttons. Each button runs its optional callback through the companion helpers and then
 * dismisses the dialog. Callbacks are set by method calls, not through the Bundle.
 */
package com.obnevio.verse.main.ai.paywall.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.obnevio.verse.R

/**
 * AI 次数超限时的付费提示对话框。
 */
class AILimitCountPaywallDialog : DialogFragment() {

    // View 实例
    private var rootView: View? = null

    // 回调
    private var yesCallback: (() -> Unit)? = null
    /**
     * Both callbacks stay null until their setters are called, and a null callback means the
     * button only dismisses.
     */
    private var noCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.dialog_edit_style
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_verse_paywall_ai_limit_count, container).also {
            // Stored so that onViewCreated can change the layout params of the inflated root.
            rootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 设置对话框宽高
        rootView?.let {
            // Sizing runs before super.onViewCreated and creates layoutParams when the inflated
            // root has none.
            val layoutParams1 = it.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val screenRealWidth = this@AILimitCountPaywallDialog.resources.displayMetrics.widthPixels
            // The width is 80% of the screen width in pixels, truncated, so a 1080 px wide screen
            // gives 864 px.
            layoutParams1.width = (screenRealWidth * 0.8f).toInt()
            it.layoutParams = layoutParams1
        }

        super.onViewCreated(view, savedInstanceState)

        // 初始化 View 实例
        val tvTitle = view.findViewById<TextView>(R.id.dialog_title)
        val tvContent = view.findViewById<TextView>(R.id.dialog_content)
        val tvOk = view.findViewById<TextView>(R.id.dialog_yes)
        val tvNo = view.findViewById<TextView>(R.id.dialog_no)

        // 根据参数，初始化数据
        arguments?.run {
            val title = getString(BUNDLE_TITLE_TEXT)
            val content = getString(BUNDLE_CONTENT_TEXT)
            // A null or empty string hides its view with GONE so it takes no space. With no
            // arguments at all, every view keeps its layout defaults.
            tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvContent.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvTitle.text = title
            tvContent.text = content

            val yesText = getString(BUNDLE_YES_TEXT)
            val noText = getString(BUNDLE_NO_TEXT)
            tvOk.visibility = if (yesText.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvNo.visibility = if (noText.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvOk.text = yesText
            tvNo.text = noText
        }

        // 按钮
        tvOk.setOnClickListener { handleYes(this) }
        tvNo.setOnClickListener { handleNo(this) }
    }

    /**
     * 设置 yes 回调
     */
    fun setYesCallback(callback: () -> Unit) {
        yesCallback = callback
    }

    /**
     * 设置 no 回调
     */
    fun setNoCallback(callback: () -> Unit) {
        noCallback = callback
    }

    companion object {
        // bundle 数据 key
        const val BUNDLE_TITLE_TEXT = "title_text"
        const val BUNDLE_CONTENT_TEXT = "content_text"
        const val BUNDLE_YES_TEXT = "button_yes_text"
        const val BUNDLE_NO_TEXT = "button_no_text"

        const val STYLE_NORMAL = 0

        fun handleYes(fragment: AILimitCountPaywallDialog) {
            fragment.yesCallback?.invoke()
            // dismissAllowingStateLoss still dismisses after the host has saved its state, where
            // plain dismiss would throw.
            fragment.dismissAllowingStateLoss()
        }

        fun handleNo(fragment: AILimitCountPaywallDialog) {
            fragment.noCallback?.invoke()
            fragment.dismissAllowingStateLoss()
        }
    }
}
