/*
 * Hosts two child screens, a directory tree and a note editor, in overlapping containers and
 * switches between them with animations instead of fragment transactions. onViewCreated finds or
 * adds both children by class-name tag, then parks the note container past the right edge.
 * showNote slides the note container in and fades the tree out, and showDirectoryTree does the
 * reverse. currentFragment records which child is showing, and the back callback and
 * saveCurrentNote both act on it.
 */
package com.obnevio.verse.main

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.LayoutFragmentHomeBinding
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.main.viewmodel.MainViewModel
import logging.Logger as LoggerHolder
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HomeFragment : VerseFragment() {

    private lateinit var binding: LayoutFragmentHomeBinding
    /**
     * Starts null, so canHandleBack returns false and back goes to the activity until showNote or
     * showDirectoryTree has run once.
     */
    private var currentFragment: HomeChildFragment? = null
    private val viewModel: MainViewModel by sharedViewModel()

    private var superNoteFragment: SuperNoteFragment? = null
    private var directoryTreeFragment: DirectoryTreeFragment? = null

    /**
     * Created lazily with no locking because it is only touched on the main thread; the callback
     * refers to itself by this property to disable and re-enable itself.
     */
    private val backPressedCallback : OnBackPressedCallback by lazy(LazyThreadSafetyMode.NONE) {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val canHandleBack = canHandleBack()
                LoggerHolder.d(msg = { "onBackPressed in HomeFragment, $canHandleBack" })
                // When the home screen cannot consume back, the callback is disabled while
                // re-dispatching; otherwise the dispatcher would call this same callback
                // again and loop.
                if (canHandleBack) {
                    (currentFragment as? SuperNoteFragment)?.handleBackPress()
                } else {
                    backPressedCallback.isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    backPressedCallback.isEnabled = true
                }
            }
        }
    }

    fun hideBottomNavigation() {
        // Writes true into state held by the activity-scoped view model; this fragment never reads
        // the value back.
        viewModel.hideBottomNavigation().value = true
    }

    private fun moveNoteOffscreen() {
        // measuredWidth is zero before the first layout pass, so onViewCreated defers this call
        // with post.
        binding.supernoteContainer.translationX = binding.supernoteContainer.measuredWidth.toFloat()
    }

    private fun canHandleBack(): Boolean {
        // Back is consumed only when the note editor is showing and reports full screen; for
        // example, with the editor visible but isFullScreen false, the result is false and the
        // press is re-dispatched to the activity.
        return currentFragment !is DirectoryTreeFragment && when (currentFragment) {
            null -> false
            else -> {
                currentFragment?.isFullScreen() == true
            }
        }
    }

    fun saveCurrentNote() {
        // Acts only while the note editor is the visible child, so nothing is saved while the tree
        // is showing.
        if (currentFragment == superNoteFragment) {
            (currentFragment as SuperNoteFragment).saveAndPopToRoot()
        }
    }

    fun showNote(item: NoteStackItem) {
        // The selected note is always forwarded, even when the editor is already visible; in that
        // case only the animation is skipped.
        superNoteFragment?.onNoteSelected(item)
        if (currentFragment != superNoteFragment) {
            // The slide to translationX 0 and the tree's fade to alpha 0 both run for 500 ms with
            // the same deceleration.
            binding.supernoteContainer.animate().setInterpolator(DecelerateInterpolator(2f))
                .translationX(0f).setDuration(500)
            binding.treeContainer.animate()
                .setInterpolator(DecelerateInterpolator(2f))
                .alpha(0f)
                .setDuration(500)
        }
        currentFragment = superNoteFragment
    }

    fun showDirectoryTree() {
        if (currentFragment != directoryTreeFragment) {
            binding.supernoteContainer.animate().setInterpolator(DecelerateInterpolator(2f))
                .translationX(binding.supernoteContainer.measuredWidth.toFloat()).setDuration(500)
            binding.treeContainer.animate()
                .setInterpolator(DecelerateInterpolator(2f))
                .alpha(1f).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    // currentFragment is checked again because showNote may have run during the
                    // 500 ms fade. A listener set on a view's animator also stays attached for
                    // later animations of that view, so this check keeps switchStatus from being
                    // set after the tree fades out.
                    override fun onAnimationEnd(animation: Animator) {
                        if (currentFragment == directoryTreeFragment) {
                            viewModel.switchStatus.value = true
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                .setDuration(500)
        }
        currentFragment = directoryTreeFragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment's lifecycle, so the dispatcher uses it only while
        // the fragment is at least started and drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutFragmentHomeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the fragment manager restores the child under its class-name tag, and
        // reusing it avoids adding a second copy.
        directoryTreeFragment = (childFragmentManager.findFragmentByTag(
            DirectoryTreeFragment::class.java.name
        ) as DirectoryTreeFragment?) ?: DirectoryTreeFragment()
        if (!directoryTreeFragment!!.isAdded) {
            // The add is committed allowing state loss, so it does not throw if the host's state
            // has already been saved.
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_tree,
                    directoryTreeFragment!!,
                    DirectoryTreeFragment::class.java.name
                )
                .commitAllowingStateLoss()
        }

        superNoteFragment = (childFragmentManager.findFragmentByTag(
            SuperNoteFragment::class.java.name
        ) as SuperNoteFragment?) ?: SuperNoteFragment()
        if (!superNoteFragment!!.isAdded) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_supernote,
                    superNoteFragment!!,
                    superNoteFragment!!.javaClass.name
                )
                .commitAllowingStateLoss()
        }
        // Runs after the container has been laid out, so moveNoteOffscreen sees a real width and
        // the note starts hidden.
        binding.supernoteContainer.post {
            moveNoteOffscreen()
        }
    }
}
