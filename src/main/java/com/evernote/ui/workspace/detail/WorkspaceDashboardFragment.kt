/*
 * Shows a workspace's dashboard page inside the shared WorkspaceDashboardWebView, or an offline
 * placeholder in its place. The workspace GUID comes from the arguments and goes to the PayType
 * presenter. onViewCreated attaches the shared web view to this layout, and onStart subscribes to
 * the presenter's state until onStop disposes it. setWebViewVisible is the one place that swaps
 * the two views and loads the stored URL.
 */
package com.evernote.ui.workspace.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.evernote.AppComponent
import com.evernote.client.SyncService
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.ui.ObservableFragment
import com.evernote.ui.helper.DisplayUtils
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.jakewharton.rx.replayingShare
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class WorkspaceDashboardFragment :
    ObservableFragment<SharingProviderComponent, Any, PayType, DashboardView>(), DashboardView {
    private lateinit var workspaceGuid: String
    private lateinit var webView: WorkspaceDashboardWebView
    private lateinit var offlineView: View
    /**
     * Last dashboard URL received from the presenter; it survives view recreation, so a rebuilt
     * view loads it again through setWebViewVisible.
     */
    private var url: String? = null
    /**
     * Recreated on every onStart, because a CompositeDisposable disposed in onStop would
     * immediately dispose anything added to it later.
     */
    private lateinit var startDisposable: CompositeDisposable

    override fun createPresenter(): PayType {
        return PayType(
            requireContext().applicationContext,
            AppGlobals.syncEventSender(),
            AppGlobals.dashboardLoader(),
            account,
            ComponentInjector.getComponent(
                requireContext().applicationContext,
                AppComponent::class.java
            ).bindingProvider(),
            workspaceGuid
        )
    }

    override fun getEvents(): Observable<Any> {
        return Observable.empty()
    }

    override fun onPresenterReady() {
    }

    override fun getFragmentName(): String {
        return "WorkspaceDashboardFragment"
    }

    override fun getDialogId(): Int {
        return 5625
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate because createPresenter uses this lateinit property; a
        // missing argument fails fast instead of building a presenter with no workspace.
        workspaceGuid = arguments!!.getString("EXTRA_WORKSPACE_GUID")
            ?: throw IllegalArgumentException("Missing workspace GUID")

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.workspace_dashboard_fragment, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onDestroyView() {
        // The web view is a process-wide instance that outlives this fragment's view, so its touch
        // listener is cleared here.
        webView.setOnTouchListener(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        startDisposable = CompositeDisposable()
        // State is observed on the main thread because every branch below changes view visibility.
        startDisposable.add(
            presenter.observeState().observeOn(AndroidSchedulers.mainThread()).replayingShare()
                .subscribe { state ->
                    if (!state.isOnline) {
                        setWebViewVisible(false)
                    } else if (state.url == null) {
                        val logger = logging.Logger.INSTANCE
                        if (logger.isLoggable(5, null)) {
                            logger.log(5, null, state.error, "Couldn't load dashboard url for ${state.workspaceGuid}")
                        }
                        // With no URL there is nothing to show, so the placeholder stays up and a
                        // sync is requested with the manual trigger.
                        setWebViewVisible(false)
                        SyncService.requestSync(SyncService.SyncOptions(true, SyncService.SyncTrigger.MANUAL), "WorkspaceDashboardFragment")
                    } else {
                        url = state.url
                        val logger = logging.Logger.INSTANCE
                        if (logger.isLoggable(3, null)) {
                            logger.log(3, null, null, "DASHBOARD URL LOADED : url= $url")
                        }
                        // A URL alone is not enough: the web view is shown, and the URL loaded,
                        // only when the host context reports the network as available.
                        setWebViewVisible(!DisplayUtils.isNetworkUnavailable(getHostContext()))
                    }
                })
    }

    override fun onStop() {
        startDisposable.dispose()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = WorkspaceDashboardWebView.getOrCreate(context!!)
        // URIs whose scheme starts with "evernote" are opened through an ACTION_VIEW intent and
        // reported as handled, so the web view does not load them; any other URI returns false and
        // loads in place.
        webView.attachToFragment(this) { uri ->
            val intercepted = uri.scheme?.startsWith("evernote") == true
            if (intercepted) {
                val springBoardIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(springBoardIntent)
            }
            return@attachToFragment intercepted
        }
        offlineView = view.findViewById(R.id.offline_view)
        // This runs before onStart, so on a first creation url is still null and only the views
        // are toggled; the page loads once a state with a URL arrives.
        setWebViewVisible(!DisplayUtils.isNetworkUnavailable(getHostContext()))
    }

    private fun setWebViewVisible(visible: Boolean) {
        if (visible) {
            offlineView.visibility = View.GONE
            webView.visibility = View.VISIBLE
            webView.setBackgroundColor(ContextCompat.getColor(mActivity, ui.theme.util.ThemeUtils.resolveColorRes(mActivity, R.attr.bgSecondary)))
            url?.let { webView.loadUrl(it) }
        } else {
            offlineView.visibility = View.VISIBLE
            webView.visibility = View.GONE
        }
    }
}
