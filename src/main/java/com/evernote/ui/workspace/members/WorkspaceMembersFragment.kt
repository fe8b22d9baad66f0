/*
 * Fragment that lists a workspace's members. It reads the workspace GUID from its arguments in
 * onCreate, builds the presenter from it, and from onStart to onStop subscribes to the presenter's
 * state stream. Finished states either close the screen with an error toast or push the viewer
 * list into the adapter and update the member count text.
 */
package com.evernote.ui.workspace.members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.shared.base.app.component.ComponentInjector as ComponentProvider
import com.evernote.ui.ObservableFragment
import com.obnevio.login.AppGlobals as Global
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import com.jakewharton.rx.replayingShare

class WorkspaceMembersFragment :
    ObservableFragment<PayType, WorkspaceMembersUiState, WorkspaceMembersPresenter, WorkspaceMembersView>(),
    WorkspaceMembersView {

    lateinit var plurr: PluralFormatter
    private lateinit var workspaceGuid: String
    private lateinit var recyclerView: RecyclerView
    private lateinit var listAdapter: WorkspaceMembersAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var memberCountText: TextView
    private lateinit var disposables: CompositeDisposable

    /**
     * Emits one fixed UI state and completes.
     */
    override fun uiStateObservable(): Observable<WorkspaceMembersUiState> { return Observable.just(WorkspaceMembersUiState(true)) }

    public override fun createPresenter(): WorkspaceMembersPresenter { return WorkspaceMembersPresenter(getAccount().workspaceDao(), Global.syncEventSender(), workspaceGuid) }

    override fun onCreate(savedInstanceState: Bundle?) {
        plurr = ComponentProvider.getComponent(this, PluralFormatterProvider::class.java).pluralFormatter()
        val arguments = getArguments()
        // Both the arguments bundle and the extra must be present, or !! throws.
        workspaceGuid = arguments!!.getString("EXTRA_WORKSPACE_GUID")!!
        // The GUID is set before super.onCreate, so it is ready if the base class builds the
        // presenter there; createPresenter reads it, and a lateinit read before assignment throws.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setFragmentTitle(mActivity.getString(R.string.workspaces))
        val v = inflater.inflate(R.layout.workspace_members_fragment, container, false) as ViewGroup
        recyclerView = v.findViewById(R.id.list)
        layoutManager = LinearLayoutManager(mActivity)
        recyclerView.setLayoutManager(layoutManager)
        // The adapter starts empty and is not attached yet; onStart attaches it with the first
        // list.
        listAdapter = WorkspaceMembersAdapter(getAccount(), emptyList())
        memberCountText = v.findViewById(R.id.member_count)
        return v
    }

    override fun onStart() {
        super.onStart()
        // STATE logs each upstream state once, and replayingShare shares one subscription to the
        // presenter while replaying the latest state to later subscribers.
        val stateObservable = presenter.observeState().doOnNext(StateLogger.STATE).replayingShare()
        // A new CompositeDisposable is made on each start, because the one from the last onStop is
        // disposed and would dispose anything added to it at once.
        disposables = CompositeDisposable()

        // VERBOSE logs in-progress states and then the filter drops them, so only lists and errors
        // reach the main-thread handler.
        val disposable: Disposable = stateObservable.doOnNext(StateLogger.VERBOSE).filter(NotInProgressPredicate).observeOn(AndroidSchedulers.mainThread()).subscribe({ e: PayType ->
            if (e.error() != null) {
                // An error finishes the activity and shows a generic error toast.
                finishActivity()
                ToastUtils.showToast(R.string.unknown_error)
            } else {
                // The adapter is attached on the first list; later lists are diffed into it
                if (recyclerView.getAdapter() == null) {
                    listAdapter.setViewers(e.viewers())
                    recyclerView.setAdapter(listAdapter)
                } else {
                    listAdapter.notifyDataSetChanged(e.viewers())
                }
                // The count is set only if the formatter was injected; it fills the N placeholder
                // with the list size, so three viewers give N = "3".
                if (this::plurr.isInitialized) {
                    val view = memberCountText
                    view.setText(plurr.format(R.string.plural_x_members, "N", e.viewers().size.toString()))
                }
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())

        disposables.add(disposable)
    }

    override fun onStop() {
        // Disposing here ends the subscription each time the fragment stops; onStart builds it
        // again.
        disposables.dispose()
        super.onStop()
    }

    override fun onDestroyView() { super.onDestroyView() }

    fun onRetry() {}

    override fun getDialogId(): Int { return 5625 }

    override fun getFragmentName(): String { return "WorkspaceMembersFragment" }
}
