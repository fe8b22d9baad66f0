/*
 * A bottom sheet that lists the options from an options popup request. It reads a correlation id
 * and an option array from its arguments. When the user picks an option, it reports the id and the
 * choice to its parent fragment, if that parent implements OptionsSelectionListener, and then
 * dismisses itself. The sheet opens fully expanded, and collapsing or hiding it also dismisses it.
 */
package com.evernote.ui.templates.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.android.ce.binding.OptionsPopupOption
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obnevio.verse.R

class TemplateOptionsBottomDialogFragment : BottomSheetDialogFragment() {
    private lateinit var correlationId: String
    private lateinit var options: Array<OptionsPopupOption>
    /**
     * Lazy, so the adapter is built only when onViewCreated first reads it, after onCreate has
     * filled in options.
     */
    private val adapter = lazy {
        TemplateOptionsBottomSheetAdapter(options) { selectedOption ->
            val listener = parentFragment as? OptionsSelectionListener
            // If the parent fragment is not a listener, the choice is ignored, but the sheet still
            // closes.
            listener?.onOptionSelected(correlationId, selectedOption)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are required: a missing bundle or correlation id throws here.
        correlationId = arguments!!.getString("SI_CORRELATION_ID_KEY")!!
        @Suppress("UNCHECKED_CAST")
        options = arguments!!.getParcelableArray("SI_OPTIONS_KEY") as Array<OptionsPopupOption>
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.template_options_layout, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The fragment's view sits inside the sheet container, which is what BottomSheetBehavior
        // controls. If the view has no such parent, the sheet keeps its default behavior.
        val bottomSheet = view?.parent as? View
        bottomSheet?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // Treating collapse as dismissal means the sheet never rests half open.
                        BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                        BottomSheetBehavior.STATE_COLLAPSED -> dismiss()
                    }
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.option_item_scroll_view)
        // Fixed size lets the list skip relayout of the RecyclerView itself when items change.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter.value
    }
}
