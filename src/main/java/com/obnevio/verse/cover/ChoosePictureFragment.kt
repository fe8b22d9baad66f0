/*
 * Bottom-anchored dialog that lists pictures of one type in a three-column grid and reports the
 * user's choice or dismissal through the Callbacks passed to the constructor. onCreate reads the
 * picture type and the remove flag from arguments. onViewCreated builds the grid, observes the
 * view model and asks it to load that type. The adapter is filled once a non-empty map arrives.
 * Cancel calls onDismiss before closing, while remove calls onPictureSelected with a picture of
 * zeros and empty strings.
 */
package com.obnevio.verse.cover

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import com.obnevio.verse.databinding.DialogChoosePictureBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import account.dpToPx
import app.login.ClientUtils

@StabilityInferred(parameters = 0)
class ChoosePictureFragment(val callbacks : Callbacks = Callbacks()) : DialogFragment() {

    companion object {
        /**
         * Used by the cancel button; unlike remove, this path runs onDismiss, and runs it before
         * dismiss().
         */
        fun ChoosePictureFragment.onDismissClicked() {
            callbacks.onDismiss?.invoke()
            dismiss()
        }

        /** Shows the picker in [fragmentManager], its callbacks set up by [config] (a front cover, none set yet). */
        fun newInstance(fragmentManager: FragmentManager, config: (Callbacks) -> Unit): ChoosePictureFragment =
            ChoosePictureFragment(Callbacks().apply(config)).also { it.show(fragmentManager, "ChoosePictureFragment") }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the !! uses depend on running between
     * those two calls.
     */
    private var binding : DialogChoosePictureBinding? = null
    private val viewModel : ChoosePictureViewModel by viewModel()

    internal var pictureType = CoverType.FRONT_COVER.value

    private var hasCoverOrThumbnail = false

    /**
     * Survives view recreation, because onViewCreated builds a new adapter only when this is null.
     */
    private var adapter : ChoosePictureAdapter? = null
    private val spanCount = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.choose_cover_dialog_style)
        // A null bundle falls back to front cover and false; a bundle without these keys gives 0
        // and false from the Bundle getters.
        pictureType = arguments?.getInt("extra_type_picture") ?: CoverType.FRONT_COVER.value
        hasCoverOrThumbnail = arguments?.getBoolean("extra_has_cover_or_thumbnail") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogChoosePictureBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        runCatching {
            val attributes = dialog?.window?.attributes?.apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                width = WindowManager.LayoutParams.MATCH_PARENT
                // Height is 94% of the screen, so a 2000 px screen gives 1880 px.
                height = (ClientUtils.getScreenHeight() * 0.94).toInt()
            }
            dialog?.window?.attributes = attributes
            dialog?.setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            loadingBar.visibility = View.VISIBLE

            if (adapter == null) adapter = ChoosePictureAdapter(requireContext(), spanCount)

            val manager = GridLayoutManager(requireContext(), spanCount)
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Items of this view type fill the whole row
                    return if (adapter?.getItemViewType(position) == 0) {
                        manager.spanCount
                    } else {
                        1
                    }
                }
            }
            pictureList.setHasFixedSize(true)
            pictureList.layoutManager = manager
            pictureList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    // NO_POSITION shows up for views being removed; those get the normal small
                    // spacing.
                    val isLastItem = position != RecyclerView.NO_POSITION && (adapter?.isLastItemInGroup(position) ?: false)
                    var top = dpToPx(3, parent.context)
                    // The gap below a group's last item scales with item width: a width of 330
                    // gives 330*6/11 = 180 px, then 50 dp is added. Without an adapter, 60 dp is
                    // used instead.
                    val bottomHeight = adapter?.let {
                        (it.getItemWidth() * 6 / 11).toInt()
                    } ?: dpToPx(60, parent.context)
                    val bottom = if (isLastItem) {
                        bottomHeight + dpToPx(50, parent.context)
                    } else {
                        // Every other item gets 3 dp on all four sides, so neighbouring items end
                        // up 6 dp apart.
                        top
                    }
                    val start = dpToPx(3, parent.context)
                    val end = dpToPx(3, parent.context)
                    outRect.set(start, top, end, bottom)
                }
            })
            pictureList.adapter = adapter
            adapter?.setOnPictureClickListener(ColorExtractingPictureClickListener(this@ChoosePictureFragment))

            // Enabled only when the caller passed true for extra_has_cover_or_thumbnail.
            removeButton.isEnabled = hasCoverOrThumbnail

            cancelButton.setOnClickListener {
                onDismissClicked()
            }

            removeButton.setOnClickListener {
                callbacks.onPictureSelected?.invoke(ChoosePicture(0, "", "", "", 0))
                dismiss()
            }

            // An empty map keeps the loading bar visible, so an empty result looks the same as one
            // still loading.
            viewModel.pictures.observe(this@ChoosePictureFragment) {
                if (it.isNotEmpty()) {
                    adapter?.setPictures(it)
                    binding!!.loadingBar.visibility = View.GONE
                } else {
                    binding!!.loadingBar.visibility = View.VISIBLE
                }
            }

            // Called after the observer is attached, so the posted result reaches the grid on the
            // main thread.
            viewModel.fetchPictures(pictureType)
        }
    }

    @StabilityInferred(parameters = 0)
    class Callbacks {
        var onPictureSelected: ((ChoosePicture) -> Unit)? = null
        var onDismiss: (() -> Unit)? = null

    }
}
