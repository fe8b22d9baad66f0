/*
 * Test screen whose buttons fire gRPC calls to the meta, search and tag services, set up the data
 * layer, create a space, add Compose views and open a cover picture chooser, reporting most
 * results as toasts. Blocking stub calls run in lifecycleScope coroutines on the IO dispatcher and
 * switch to Main before toasting. The future stub call instead reports through a Guava callback.
 * onCreateView must run first: it sets binding, wires every button, and starts a collector that
 * keeps the data layer button enabled only while the data layer is READY and a current space guid
 * exists.
 */
package com.obnevio.verse.test

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evernote.util.ToastUtils
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import com.obnevio.microservice.search.SearchRequest
import com.obnevio.microservice.search.UnifiedSearchServiceGrpc
import com.obnevio.microservice.tag.TagServiceGrpc
import com.obnevio.microservice.verse.meta.GetUserImagesRequest
import com.obnevio.microservice.verse.meta.GetUserImagesResponse
import com.obnevio.microservice.verse.meta.GetVerseSpacesRequest
import com.obnevio.microservice.verse.meta.VerseMetaServiceGrpc
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.cover.ChoosePictureFragment
import com.obnevio.verse.databinding.LayoutFragement1Binding
import com.obnevio.verse.datalayer.DataLayerManager
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.DataLayerStatus
import com.obnevio.verse.grpc.GuidInfo
import com.obnevio.verse.grpc.GuidInfoProvider
import com.obnevio.verse.space.repository.VerseSpaceRepository
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import io.grpc.StatusRuntimeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Test page.
 */
class Fragment1 : VerseFragment() {
    /**
     * Set in onCreateView; reading it earlier, from a click handler or the collector, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: LayoutFragement1Binding

    /**
     * Both meta stubs come from Koin through by inject(), so they are resolved on first use, not
     * at construction.
     */
    private val verseMetaBlockingStub: VerseMetaServiceGrpc.VerseMetaServiceBlockingStub by inject()
    private val verseMetaFutureStub: VerseMetaServiceGrpc.VerseMetaServiceFutureStub by inject()

    internal val dataLayerCommand: IDataLayerCommandInterface by inject()
    internal val spaceRepository: VerseSpaceRepository by inject()

    // The search channel gets a fixed space guid for testing.
    private val searchStub: UnifiedSearchServiceGrpc.UnifiedSearchServiceStub by inject {
        parametersOf(object : GuidInfoProvider {
            // The same GuidInfo is returned on every call, whatever space is current.
            override fun getGuidInfo() = GuidInfo("spaceguid", "2nd")
        })
    }

    internal val tagBlockingStub: TagServiceGrpc.TagServiceBlockingStub by inject()

    /**
     * Builds a request with keyword "1", then wraps the injected async stub's channel in a new
     * blocking stub so the coroutine gets the response as a return value. Only
     * StatusRuntimeException is caught; any other exception propagates out of the launched
     * coroutine.
     */
    fun testSearch() {
        val req = SearchRequest.newBuilder().setKeyword("1").build()
        // A synchronous round trip, run on the IO dispatcher so the main thread does not wait.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val res = UnifiedSearchServiceGrpc.newBlockingStub(searchStub.channel).search(req)
                withContext(Dispatchers.Main) { ToastUtils.showToast(1, "response " + res.message) }
            } catch (e: StatusRuntimeException) {
                withContext(Dispatchers.Main) { ToastUtils.showToast(1, "throwable " + e.message) }
            }
        }
    }

    /**
     * No fields are set, so the request carries only protobuf defaults.
     */
    fun testGetVerseSpaces() {
        val request = GetVerseSpacesRequest.newBuilder()
            .build()
        // Blocking call, run on the IO dispatcher; the UI does not wait for the server.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val res = verseMetaBlockingStub.getVerseSpaces(request)
                // An empty space list logs a null name for the first space.
                Log.d("~~~", "testBlockingGetSpaces: $res" + ", status:" + res.status.message + ", status code:" + res.status.code + ", list: " + res.data.verseSpaceList.firstOrNull()?.name)
                withContext(Dispatchers.Main) { ToastUtils.showToast(1, "response " + res.status.message) }
            } catch (e: StatusRuntimeException) {
                withContext(Dispatchers.Main) { ToastUtils.showToast(1, "throwable " + e.message) }
            }
        }
    }

    /**
     * Asks for 20 images through the blocking stub; only the status message is shown, not the
     * images.
     */
    fun testGetUserImages() {
        val request = GetUserImagesRequest.newBuilder()
            .setCount(20)
            .build()
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val res = verseMetaBlockingStub.getUserImages(request)
                withContext(Dispatchers.Main) { ToastUtils.showToast(1, "response " + res.status.message) }
            } catch (e: StatusRuntimeException) {
                withContext(Dispatchers.Main) { ToastUtils.showToast(1, "throwable " + e.message) }
            }
        }
    }

    /**
     * Same request as testGetUserImages, but the future stub returns at once without blocking, so
     * no coroutine or dispatcher switch is used.
     */
    fun testFutureGetUserImages() {
        val request = GetUserImagesRequest.newBuilder()
            .setCount(20)
            .build()
        val future = verseMetaFutureStub.getUserImages(request)
        // With directExecutor the callback runs on the thread that completes the future, or at
        // once on the calling thread if the future is already done.
        Futures.addCallback(future, object : FutureCallback<GetUserImagesResponse> {
            // The parameter is nullable in the callback signature; the safe calls turn a null
            // result into the text "response null" instead of throwing.
            override fun onSuccess(result: GetUserImagesResponse?) {
                ToastUtils.showToast(1, "response " + result?.status?.message)
            }

            override fun onFailure(cause: Throwable) {
                ToastUtils.showToast(1, "throwable " + cause.message)
            }
        }, MoreExecutors.directExecutor())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutFragement1Binding.inflate(inflater).apply {
            // account comes from VerseFragment; its username is shown once, when the view is
            // created.
            usernameText.text = account.info().username()
        }

        binding.testGrpcButton.setOnClickListener { testGetVerseSpaces() }
        binding.testGrpcFutureButton.setOnClickListener { testGetUserImages() }
        // The logout button runs the future-stub images test.
        binding.logoutButton.setOnClickListener { testFutureGetUserImages() }

        binding.gotoPageButton.setOnClickListener(PageClickListener(this, 1))

        binding.searchGrpcButton.setOnClickListener { testSearch() }

        // tag part
        binding.tagGrpcButton.setOnClickListener { TagA().testTagsGet() }
        binding.tagAllGrpcButton.setOnClickListener { TagA().testTagsGetAll() }
        binding.tagAddGrpcButton.setOnClickListener { TagA().testTagsAdd() }
        binding.tagDeleteGrpcButton.setOnClickListener { TagA().testTagsDelete() }

        binding.initDataLayerButton.setOnClickListener { TestDataLayer().initDataLayer() }
        binding.composeUiButton.setOnClickListener {
            // Each tap adds another ComposeView to the root layout; earlier ones are not removed.
            // The root is a ScrollView, which holds one child: the views go into its column.
            (binding.rootLayout.getChildAt(0) as ViewGroup).addView(
                ComposeView(requireActivity()).apply {
                    this.setContent {
                        Text("test")
                    }
                }
            )
        }

        binding.testRealGuidButton.setOnClickListener { TestDataLayer().getTestSpaceGuid() }

        // Launched without a dispatcher, so the coroutine starts on lifecycleScope's main
        // dispatcher.
        binding.createSpaceButton.setOnClickListener { lifecycleScope.launch { createSpaceTestCoroutine(this@Fragment1) } }

        binding.addCoverHeaderButton.setOnClickListener {
            showCoverChooser()
        }

        // Scoped to the view's lifecycle, so collection ends when the view is destroyed.
        // repeatOnLifecycle cancels the collector below STARTED and restarts it on each return to
        // STARTED.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // merge emits whenever either flow changes but does not say which one, so the
                // block ignores the emitted value and reads both current values. Example: status
                // READY with guid null gives false, and a later non-null guid gives true.
                merge(
                    VerseSpaceInfoHolder.getCurrentSpaceGuidState(),
                    DataLayerManager.statusStateFlow
                ).collect {
                    // View properties are set on the main thread, as the collector itself runs on
                    // IO.
                    withContext(Dispatchers.Main) {
                        binding.initDataLayerButton.isEnabled =
                            DataLayerManager.statusStateFlow.value == DataLayerStatus.READY &&
                                    VerseSpaceInfoHolder.getCurrentSpaceGuidState().value != null
                    }
                }
            }
        }
        // The root view the fragment manager attaches; binding must already be set here.
        return binding.root
    }

    private fun showCoverChooser() {
        // Opens the chooser on the activity's fragment manager; PictureChooserConfig sets both
        // callbacks to do nothing, so a pick has no effect here.
        ChoosePictureFragment.newInstance(
            requireActivity().supportFragmentManager,
            PictureChooserConfig
        )
    }

    /** The tag buttons: each gRPC tag test runs off the main thread, as its blocking stub needs. */
    internal inner class TagA {
        /**
         * Each function returns the launched Job. The tag test coroutines receive this fragment to
         * reach its stubs and scope.
         */
        fun testTagsGet() = lifecycleScope.launch(Dispatchers.IO) { getTagListGrpcTestCoroutine(this@Fragment1) }
        fun testTagsGetAll() = lifecycleScope.launch(Dispatchers.IO) { getAllTagListGrpcTestCoroutine(this@Fragment1) }
        fun testTagsAdd() = lifecycleScope.launch(Dispatchers.IO) { addTagGrpcTestCoroutine(this@Fragment1) }
        fun testTagsDelete() = lifecycleScope.launch(Dispatchers.IO) { deleteTagGrpcTestCoroutine(this@Fragment1) }
    }

    /** The data layer buttons: a session key for the current space, and a real note guid. */
    internal inner class TestDataLayer {
        /**
         * Unlike the tag tests these launch on lifecycleScope's main dispatcher, so any blocking
         * inside the called coroutines would hold the UI thread.
         */
        fun initDataLayer() = lifecycleScope.launch { dataLayerTestCoroutine(this@Fragment1) }
        fun getTestSpaceGuid() = lifecycleScope.launch { testRealGuid(this@Fragment1) }
    }
}
