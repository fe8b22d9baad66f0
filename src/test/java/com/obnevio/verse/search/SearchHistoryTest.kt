package com.obnevio.verse.search

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.obnevio.verse.base.VerseActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withId
import codes.ErrorCode
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.search.SearchHistoryRequest
import com.obnevio.microservice.search.SearchHistoryResponse
import com.obnevio.microservice.search.StatusReply
import com.obnevio.microservice.search.UnifiedSearchServiceGrpc
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.search.view.VerseSearchDialogFragment
import io.grpc.InsecureServerCredentials
import io.grpc.ManagedChannel
import io.grpc.Server
import io.grpc.Status
import io.grpc.okhttp.OkHttpChannelBuilder
import io.grpc.okhttp.OkHttpServerBuilder
import io.grpc.stub.StreamObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowDialog

/**
 * The search dialog's record page: it lists the user's search history and its clear action empties it. The history
 * lives on the search service; here that service is a small one on this machine holding the user's history.
 */
@RunWith(AndroidHost::class)
class SearchHistoryTest {
    private val history = mutableListOf("kotlin", "coroutines")
    /** When set, the service fails the clear call, as an unreachable or failing service does. */
    private var clearFails = false
    private val clearCalls = java.util.concurrent.atomic.AtomicInteger()
    private lateinit var server: Server
    private lateinit var channel: ManagedChannel
    private var host: ActivityController<VerseActivity>? = null

    @Before
    fun signInWithASearchService() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)

        server = OkHttpServerBuilder.forPort(0, InsecureServerCredentials.create())
            .addService(object : UnifiedSearchServiceGrpc.UnifiedSearchServiceImplBase() {
                override fun history(request: SearchHistoryRequest, reply: StreamObserver<SearchHistoryResponse>) {
                    val items = synchronized(history) { history.toList() }
                    reply.onNext(SearchHistoryResponse.newBuilder().setCode(ErrorCode.SUCCESS).addAllData(items).build())
                    reply.onCompleted()
                }

                override fun clearSearchHistories(request: SearchHistoryRequest, reply: StreamObserver<StatusReply>) {
                    clearCalls.incrementAndGet()
                    if (clearFails) return reply.onError(Status.UNAVAILABLE.asRuntimeException())
                    synchronized(history) { history.clear() }
                    reply.onNext(StatusReply.newBuilder().setCode(ErrorCode.SUCCESS).build())
                    reply.onCompleted()
                }
            }).build().start()
        channel = OkHttpChannelBuilder.forAddress("localhost", server.port).usePlaintext().build()
        // The app's search stub, aimed at that service (its own stub targets the outside host).
        loadKoinModules(module { single { UnifiedSearchServiceGrpc.newStub(channel) } })

        // The device is online, as the platform reports it to the app's network monitor.
        val connectivity = shadowOf(AppGlobals.appContext.getSystemService(ConnectivityManager::class.java))
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    @After
    fun endProcess() {
        // The user leaves the screen: the dialog and its activity go, as Android ends them.
        host?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        channel.shutdownNow()
        server.shutdownNow()
        org.koin.core.context.stopKoin()
    }

    /** Lets the service calls (on IO threads) come back to the main thread until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun records(): RecyclerView =
        ShadowDialog.getLatestDialog().findViewById(R.id.rv_record)

    /** The rows as the user scrolls through them. */
    private fun rows(list: RecyclerView): List<View> = (0 until (list.adapter?.itemCount ?: 0)).map {
        list.scrollToPosition(it)
        shadowOf(Looper.getMainLooper()).idle()
        list.layoutManager!!.findViewByPosition(it)!!
    }

    private fun shownQueries(list: RecyclerView): List<String> =
        rows(list).filter { it.findViewById<View?>(R.id.tv_clear) == null }
            .map { it.findViewById<TextView>(R.id.tv_record_title).text.toString() }

    /** Opens the search over the notes screen (a VerseActivity; the dialog needs no more of it) and waits for the records. */
    private fun openSearch(): RecyclerView {
        val controller = Robolectric.buildActivity(VerseActivity::class.java).setup().also { host = it }
        VerseSearchDialogFragment().show(controller.get().supportFragmentManager, "search")
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_record)?.adapter?.itemCount ?: 0 > 0 }
        return records()
    }

    private fun tapClear() = onView(withId(R.id.tv_clear)).inRoot(isDialog()).perform(click())

    @Test
    fun theRecordPageListsTheSearchHistoryAndClearingEmptiesIt() {
        val list = openSearch()
        assertEquals(listOf("kotlin", "coroutines"), shownQueries(list))
        assertEquals(View.VISIBLE, list.visibility)

        tapClear()
        waitFor { synchronized(history) { history.isEmpty() } && list.adapter?.itemCount == 0 }

        assertTrue(synchronized(history) { history.isEmpty() })
        assertEquals(0, list.adapter?.itemCount)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun whenTheServiceFailsToClearTheHistoryStaysShown() {
        clearFails = true
        val list = openSearch()

        tapClear()
        waitFor { clearCalls.get() > 0 }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("kotlin", "coroutines"), shownQueries(list))
        assertEquals(View.VISIBLE, list.visibility)
    }
}
