/*
 * Runs the create-space form as a model-view-intent loop. Widget events become
 * CreateWorkspaceIntent values for CreateWorkspacePresenter, and presenter states are handled by a
 * subscription made in onStart rather than in render. Views are bound in onViewCreated, so
 * intents() and that subscription depend on it having run. An error state shows a toast and closes
 * the screen, and a state holding a created workspace requests a sync and returns its guid and
 * name as an OK result. Any other state only toggles the create button, while the collapsible
 * "what are spaces for" section keeps its own expanded flag here.
 */
package com.evernote.ui.workspace.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import androidx.constraintlayout.widget.Group
import com.evernote.Evernote
import com.evernote.client.SyncService
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.ObservableFragment
import com.evernote.ui.widget.SimpleTextWatcher
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import com.obnevio.login.AppGlobals as Global
import account.KeyboardUtils
import com.evernote.util.ToastUtils
import com.google.android.material.textfield.TextInputLayout
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CreateWorkspaceFragment : ObservableFragment<CreateWorkspaceState, CreateWorkspaceIntent, CreateWorkspacePresenter, QaClickListener>(),
        QaClickListener {

    private lateinit var createButton: View

    private lateinit var titleView: EditText
    private lateinit var descriptionView: EditText
    private lateinit var addToSpaceDirectoryView: CompoundButton

    private lateinit var whatAreSpacesForGroup: Group
    private lateinit var whatAreSpacesForDesc: View
    private lateinit var whatAreSpacesForArrow: View
    /**
     * Last requested state of the section, which a click inverts; it is not saved, so each new
     * view starts collapsed.
     */
    private var whatAreSpacesExpanded = false

    private fun animateWhatAreSpaces(expanded: Boolean, animated: Boolean) {
        // A zero duration applies the end alpha and rotation at once, as for the initial collapse
        // in onViewCreated.
        val duration = if (animated) 180L else 0L
        // Cancelling first stops any animation still running on these views, so a quick second
        // toggle starts from the current alpha and rotation.
        whatAreSpacesForDesc.animate().cancel()
        whatAreSpacesForArrow.animate().cancel()
        if (expanded) {
            // Made visible before the fade-in so the alpha change from 0 to 1 can be seen.
            whatAreSpacesForDesc.visibility = View.VISIBLE
            whatAreSpacesForDesc.animate()
                    .alpha(1f)
                    .setDuration(duration)
                    .start()

            whatAreSpacesForArrow.animate()
                    .rotation(90f)
                    .setDuration(duration)
                    .start()
        } else {
            whatAreSpacesForDesc.animate()
                    .alpha(0f)
                    .setDuration(duration)
                    .withEndAction {
                        // GONE is set only after the fade finishes, so the text fades out instead
                        // of vanishing and then frees its space.
                        whatAreSpacesForDesc.visibility = View.GONE
                    }
                    .start()

            whatAreSpacesForArrow.animate()
                    .rotation(0f)
                    .setDuration(duration)
                    .start()
        }

        // Stored at once, not when the animation ends, so a click during an animation toggles from
        // the requested state.
        whatAreSpacesExpanded = expanded
    }

    /**
     * The presenter gets the account's workspace DAO and the app tracker.
     */
    override fun createPresenter() = CreateWorkspacePresenter(account.workspaceDao(), Global.tracker())

    override fun getDialogId() = 5625

    override fun getFragmentName() = "CreateWorkspaceFragment"

    // description and space directory inputs are hidden, so their changes are dropped
    override fun intents(): Observable<CreateWorkspaceIntent> = Observable.merge(
            titleView.textChanges().map { CreateWorkspaceIntent.TitleChanged(it.toString()) }
                    .cast(CreateWorkspaceIntent::class.java),
            descriptionView.textChanges().map { CreateWorkspaceIntent.DescriptionChanged(it.toString()) }
                    .cast(CreateWorkspaceIntent::class.java).filter { false },
            addToSpaceDirectoryView.checkedChanges().map { CreateWorkspaceIntent.AddToSpaceDirectoryChanged(it) }
                    .cast(CreateWorkspaceIntent::class.java).filter { false },
            createButton.clicks().map { CreateWorkspaceIntent.CreateWorkspace }
                    .cast(CreateWorkspaceIntent::class.java)
    )

    /**
     * Left empty because states are consumed by the onStart subscription.
     */
    override fun render() {}

    /**
     * Supplies the create_space string as the screen title.
     */
    override fun getFragmentTitle(): String = Evernote.getAppContext().getString(R.string.create_space)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the host adds the returned view itself.
        return inflater.inflate(R.layout.fragment_create_workspace, container, false)
    }

    /**
     * Recreated on each onStart and disposed in onStop, so state handling lives only while the
     * fragment is started.
     */
    private lateinit var startDisposable: CompositeDisposable

    override fun onStart() {
        super.onStart()
        startDisposable = CompositeDisposable()

        // States are moved to the main thread before they touch views, and replayingShare replays
        // the latest state to any later subscriber.
        startDisposable.add(presenter.states().observeOn(AndroidSchedulers.mainThread()).replayingShare().subscribe { state ->
            when {
                // The error check comes first, so a state carrying both an error and a workspace
                // is treated as a failure.
                state.error != null -> {
                    ToastUtils.show(R.string.unknown_error)
                    finishActivity()
                }
                state.workspace != null -> {
                    Evernote.getAppContext()
                    SyncService.requestSync("CreateWorkspaceFragment") // sync the new workspace
                    // The result carries the new space's guid and name under these two extra keys,
                    // with RESULT_OK.
                    forwardActivityResult(Activity.RESULT_OK, Intent()
                            .putExtra("EXTRA_CREATED_WORKSPACE_GUID", state.workspace.guid)
                            .putExtra("EXTRA_CREATED_WORKSPACE_NAME", state.workspace.name)
                    )
                    finishActivity()
                }
                else -> {
                    // When there is neither an error nor a workspace, only the button's enabled
                    // flag follows the state.
                    createButton.isEnabled = state.createButtonEnabled
                }
            }
        })
    }

    override fun onStop() {
        // Ends the subscription made in onStart before the base class stops.
        startDisposable.dispose()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The create button is found through the activity, not this fragment's view.
        createButton = (mActivity as EvernoteFragmentActivity).findViewById(R.id.action_create)

        titleView = view.findViewById(R.id.title)
        descriptionView = view.findViewById(R.id.description)
        addToSpaceDirectoryView = view.findViewById(R.id.add_to_space_directory_switch)
        whatAreSpacesForGroup = view.findViewById(R.id.what_are_spaces_for_group)
        whatAreSpacesForDesc = view.findViewById(R.id.what_are_spaces_for_desc)
        whatAreSpacesForArrow = view.findViewById(R.id.what_are_spaces_for_arrow)

        // Both optional inputs are hidden, which matches their intents being filtered out in
        // intents().
        view.findViewById<View>(R.id.add_to_space_group).visibility = View.GONE
        view.findViewById<View>(R.id.description_container).visibility = View.GONE

        titleView.run {
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Titles are capped at 100 characters and descriptions below at 300.
            filters = arrayOf(InputFilter.LengthFilter(100))
            addTextChangedListener(SimpleTextWatcher())
        }

        descriptionView.run {
            filters = arrayOf(InputFilter.LengthFilter(300))
        }

        val whatAreSpacesForClick = View.OnClickListener {
            animateWhatAreSpaces(!whatAreSpacesExpanded, true)
        }
        // Every view referenced by the constraint group gets the same handler, so tapping any of
        // them toggles the section.
        whatAreSpacesForGroup.referencedIds.forEach {
            view.findViewById<View>(it).setOnClickListener(whatAreSpacesForClick)
        }

        // The keyboard is shown after a 100 ms delay, only on first creation and not after a
        // restore.
        if (savedInstanceState == null) {
            KeyboardUtils.showSoftKeyboard(titleView, 100L)
        }

        // The section always starts collapsed with no animation, matching the false initial flag.
        animateWhatAreSpaces(false, false)

        // The hint animation is off only until the handler runs the posted runnable, so the
        // initial layout shows the hint without animating, while later focus changes animate as
        // usual.
        if (savedInstanceState == null) {
            view.findViewById<TextInputLayout>(R.id.title_container).let {
                it.isHintAnimationEnabled = false
                mHandler.post {
                    it.isHintAnimationEnabled = true
                }
            }
        }
    }
}
