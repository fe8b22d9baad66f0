/*
 * Shows a confirm dialog whose title and content come from the "title" and "content" argument
 * strings. OK runs the callback given to setDismissCallback and then dismisses, while cancel only
 * dismisses. Both dismiss allowing state loss, so a tap after the state is saved does not throw.
 * The callback is a plain field, so it is lost if the fragment is recreated.
 */
package com.obnevio.verse.settings.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.obnevio.verse.R

class VerseDialog : DialogFragment() {

    private var rootView: View? = null

    private var dismissCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog window is built.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.dialog_edit_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root =  inflater.inflate(R.layout.dialog_verse, container)
        rootView = root
        val title = root.findViewById<TextView>(R.id.dialog_title)
        val content = root.findViewById<TextView>(R.id.dialog_content)
        val positive = root.findViewById<TextView>(R.id.dialog_ok)
        val negative = root.findViewById<TextView>(R.id.dialog_cancel)
        arguments?.apply {
            title.text = getString("title")
            content.text = getString("content")
        }
        positive.setOnClickListener {
            dismissCallback?.invoke()
            dismissAllowingStateLoss()
        }
        negative.setOnClickListener {
            dismissAllowingStateLoss()
        }
        return root
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        this.dismissCallback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView?.let {
            // A freshly inflated root may have no layout params yet, so wrap-content params are
            // made so that the width can still be set.
            val params = it.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Width is 80% of the screen width, for example 1080 px gives 864 px.
            params.width = (resources.displayMetrics.widthPixels * 0.8F).toInt()
            it.layoutParams = params
        }
        super.onViewCreated(view, savedInstanceState)
    }

}
