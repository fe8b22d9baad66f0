/*
 * Hosts the screen for editing a workspace's title, description and directory setting, and for
 * leaving the workspace. onViewCreated binds the views, and they must be assigned before onStart
 * or intents() read them. intents() turns clicks, text edits and switch changes into
 * FileSharingAppAdapter events for the presenter. onStart splits the presenter's shared state
 * stream into error, save-result, normal-state, leave-dialog and field-fill subscriptions, and
 * onStop disposes all of them. The companion lets StateConsumer reach private views, and the leave
 * dialog's outcome returns through onActivityResult.
 */
package com.evernote.ui.workspace.manage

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
import android.widget.TextView
import com.evernote.Evernote
import com.evernote.client.SyncService
import com.evernote.data.workspace.WorkspaceDetails
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.ObservableFragment
import com.evernote.ui.widget.SimpleTextWatcher as TextChangeWatcher
import com.jakewharton.rx.replayingShare
import com.evernote.ui.workspace.leave.LeaveWorkspaceDialogFragment
import com.obnevio.login.AppGlobals
import com.evernote.util.ToastUtils
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

class ManageWorkspaceFragment :
  ObservableFragment<AlipayTask, FileSharingAppAdapter, ManageWorkspacePresenter, ManageWorkspaceView>(),
  ManageWorkspaceView {

  companion object {

    @JvmStatic
    fun finishHostActivity(fragment: ManageWorkspaceFragment) {
      fragment.finishActivity()
    }

    /**
     * The save path calls this with false. The leave path in onActivityResult builds the same
     * result inline with true, so the caller reads EXTRA_LEAVE_DETAIL_SCREEN to tell the two
     * apart.
     */
    @JvmStatic
    fun finishWithLeaveResult(fragment: ManageWorkspaceFragment, leaveDetailScreen: Boolean) {
      fragment.setActivityResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_LEAVE_DETAIL_SCREEN", leaveDetailScreen))
      fragment.finishActivity()
    }

    /**
     * These accessors exist so StateConsumer, a separate class, can reach the fragment's private
     * lateinit views.
     */
    @JvmStatic
    fun getTitleView(fragment: ManageWorkspaceFragment) = fragment.titleView

    @JvmStatic
    fun getTitleContainer(fragment: ManageWorkspaceFragment) = fragment.titleContainer

    @JvmStatic
    fun getDescriptionView(fragment: ManageWorkspaceFragment) = fragment.descriptionView

    @JvmStatic
    fun getDescriptionContainer(fragment: ManageWorkspaceFragment) = fragment.descriptionContainer

    @JvmStatic
    fun getAddToSpaceDirectoryView(fragment: ManageWorkspaceFragment) =
      fragment.addToSpaceDirectoryView

    @JvmStatic
    fun getSaveButton(fragment: ManageWorkspaceFragment) = fragment.saveButton
  }

  /**
   * The save button comes from the host activity's layout, not the fragment's layout. It stays
   * disabled until a state with savedEnabled true arrives.
   */
  private lateinit var saveButton: TextView
  private lateinit var titleView: EditText
  private lateinit var titleContainer: TextInputLayout
  private lateinit var descriptionView: EditText
  private lateinit var descriptionContainer: ViewGroup
  private lateinit var addToSpaceDirectoryView: CompoundButton
  private lateinit var leaveSpaceButton: View

  /**
   * On a fresh create the field-fill stream skips nothing, so the first non-empty details fill the
   * fields, and then this flag turns false. After a restore, or on a second onStart, skip(1) drops
   * the replayed, unchanged details, so the user's edits are not overwritten.
   */
  private var isFirstCreate = false

  /**
   * A new instance is created on each onStart and disposed in onStop, so subscriptions never pile
   * up across start/stop cycles.
   */
  private lateinit var startDisposable: CompositeDisposable

  override fun getFragmentName() = "ManageWorkspaceFragment"

  override fun getTitle() = Evernote.getAppContext().getString(R.string.manage_space)

  override fun getDialogId() = 5625

  /**
   * This requires an EXTRA_WORKSPACE_GUID argument; the !! operators throw if the arguments or the
   * guid are missing.
   */
  override fun createPresenter(): ManageWorkspacePresenter {
    return ManageWorkspacePresenter(
      arguments!!.getString("EXTRA_WORKSPACE_GUID")!!,
      account.workspaceDao(),
      AppGlobals.syncEventSender(),
      AppGlobals.tracker()
    )
  }

  /**
   * RxBinding's textChanges and checkedChanges also emit the current value on subscription. The
   * presenter therefore gets the initial title, description and switch values as well as later
   * edits.
   */
  override fun intents(): Observable<FileSharingAppAdapter> {
    return Observable.mergeArray(
      saveButton.clicks().map{ FileSharingAppAdapter.SaveClicked },
      leaveSpaceButton.clicks().map{ FileSharingAppAdapter.LeaveSpaceClicked },
      titleView.textChanges().map{ FileSharingAppAdapter.TitleChanged(it.toString()) },
      descriptionView.textChanges().map{ FileSharingAppAdapter.DescriptionChanged(it.toString()) },
      addToSpaceDirectoryView.checkedChanges().map{ FileSharingAppAdapter.AddToSpaceDirectoryChanged(it) }
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // The leave dialog is shown with this same request code as its target request code in
      // onStart.
      4747 -> {
        (data?.getIntExtra("EXTRA_RESULT", -1) ?: -1)
          .let {
            when (it) {
              1 -> {
                setActivityResult(
                  Activity.RESULT_OK,
                  Intent().putExtra("EXTRA_LEAVE_DETAIL_SCREEN", true)
                )

                finishActivity()
              }
              -1 -> ToastUtils.show(R.string.could_not_leave_space)
            }
          }
      }
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A null bundle means this is not a restore, so the fields start locked and the first loaded
    // state is applied in onStart; after a restore it is skipped.
    isFirstCreate = savedInstanceState == null
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The base class's return value is discarded. The fragment returns its own layout, inflated
    // with attachToRoot false so the container attaches it.
    super.onCreateView(inflater, container, savedInstanceState)

    return inflater.inflate(
      R.layout.fragment_manage_workspace,
      container,
      false
    )
  }

  override fun onStart() {
    super.onStart()

    startDisposable = CompositeDisposable()

    // replayingShare keeps one upstream subscription for all the subscribers below. Each
    // subscriber added after the first receives the latest state at once. observeOn keeps every
    // view update on the main thread.
    val presenterStates = presenter.observeState()
        .observeOn(AndroidSchedulers.mainThread())
        .replayingShare()

    // On an error state, show a generic toast and close the host. Stream failures themselves go to
    // RxJava's global handler through ON_ERROR_MISSING.
    startDisposable.add(
      presenterStates.filter { it.error != null }.map { it.error!! }
        .subscribe(
          Consumer {
            ToastUtils.show(R.string.unknown_error)
            finishHostActivity(this)
          },
          Functions.ON_ERROR_MISSING,
          Functions.EMPTY_ACTION,
          Functions.emptyConsumer()
        )
    )

    // A successful save requests a sync and then finishes with the leave flag false.
    startDisposable.add(
      presenterStates.filter { it.saveResult != null }.map { it.saveResult!! }
        .subscribe(
          Consumer {
            Evernote
              .getAppContext()
              .run {
                SyncService
                  .requestSync(
                    "ManageWorkspaceFragment"
                  )
              }

            finishWithLeaveResult(
              this,
              false
            )
          },
          Functions.ON_ERROR_MISSING,
          Functions.EMPTY_ACTION,
          Functions.emptyConsumer()
        )
    )

    // Only normal states reach kind 1, which sets only the save button's enabled flag, so error
    // and save-result states never change it.
    startDisposable.add(
      presenterStates
        .filter { it.saveResult == null && it.error == null }
        .subscribe(
            StateConsumer(1, this),
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
    )

    // Only ShowLeaveDialog actions pass this filter. The dialog receives the workspace guid and
    // account, and it targets this fragment with 4747 so that its result reaches onActivityResult.
    startDisposable.add(
      presenterStates.filter { it.action != null }.map { it.action!! }
        .ofType(AlipayTask.Action.ShowLeaveDialog::class.java)
        .subscribe(
          Consumer {
            LeaveWorkspaceDialogFragment()
              .apply {
                arguments = Bundle()
                  .apply {
                    putString(
                      "EXTRA_GUID",
                      it.workspaceGuid
                    )
                  }.also {
                    // Inside also, `it` is the new Bundle, not the action; putAccount receives
                    // that bundle together with this fragment's account.
                    AppGlobals.accountManager().putAccount(
                      it,
                      this@ManageWorkspaceFragment.account
                    )
                  }
                setTargetFragment(
                  this@ManageWorkspaceFragment,
                  4747
                )
              }
              .show(
                requireFragmentManager(),
                "LeaveWorkspaceDialogFragment"
              )
          },
          Functions.ON_ERROR_MISSING,
          Functions.EMPTY_ACTION,
          Functions.emptyConsumer()
        )
    )

    // Fills the fields when the loaded workspace changes. After a restore, or on a later start once
    // filled, the first state is skipped so the kept edits stay.
    startDisposable.add(
        presenterStates
            .filter { it.saveResult == null && it.error == null && it.workspaceDetails != WorkspaceDetails.empty() }
            .distinctUntilChanged { state: AlipayTask -> state.workspaceDetails }
            .skip((if (isFirstCreate) 0 else 1).toLong())
            .doOnNext { isFirstCreate = false }
            .subscribe(
                StateConsumer(0, this),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
    )
  }

  /**
   * Disposing before super stops all five subscriptions, so no state touches the views while the
   * fragment is stopped.
   */
  override fun onStop() {
    startDisposable.dispose()

    super.onStop()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    saveButton = (mActivity as EvernoteFragmentActivity)
      .findViewById<TextView>(R.id.action_create)
      .also {
        it.setText(R.string.save)
        it.isEnabled = false
      }

    titleView = view.findViewById(R.id.title)
    titleContainer = view.findViewById(R.id.title_container)
    descriptionView = view.findViewById(R.id.description)
    descriptionContainer = view.findViewById(R.id.description_container)
    addToSpaceDirectoryView = view.findViewById(R.id.add_to_space_directory_switch)
    leaveSpaceButton = view.findViewById(R.id.leave_space)

    // The directory group, the description container and the leave button are hidden here.
    // StateConsumer changes only their enabled flags, never their visibility.
    view.findViewById<View>(R.id.add_to_space_group).apply {
      visibility = View.GONE
    }

    descriptionContainer.visibility = View.GONE

    titleView.apply {
      imeOptions = EditorInfo.IME_ACTION_DONE
    }

    leaveSpaceButton.visibility = View.GONE

    // LengthFilter truncates input past 100 characters for the title and 300 for the description.
    titleView.filters = arrayOf(InputFilter.LengthFilter(100))

    descriptionView.filters = arrayOf(InputFilter.LengthFilter(300))
    titleView.addTextChangedListener(TextChangeWatcher())

    // On a fresh create the fields start disabled until kind 0 of StateConsumer enables each one
    // according to the workspace restrictions.
    if (isFirstCreate) {
      titleContainer.isEnabled = false
      descriptionContainer.isEnabled = false
      addToSpaceDirectoryView.isEnabled = false
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onPresenterReady() {
  }
}
