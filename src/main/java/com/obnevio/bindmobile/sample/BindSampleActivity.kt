/*
 * Shows BindMobileFragment inside a container view. Tapping the close icon or the root area
 * outside the container finishes the activity. finish turns off the closing transition.
 * switchFragment hides the current fragment, then adds or shows the target and records it in
 * curFragment, so later switches can hide it again. StubBindMobileApi is the RemoteSession handed
 * to the fragment as its listener.
 */
package com.obnevio.bindmobile.sample

import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.rpc.RemoteSession

import com.obnevio.bindmobile.databinding.LayoutActivityBindSampleBinding
import com.obnevio.bindmobile.fragment.BindMobileFragment
import com.obnevio.bindmobile.vm.BindMobileViewModel
import com.obnevio.verse.R

import io.reactivex.internal.operators.single.SingleFromCallable

import java.util.concurrent.Callable

import logging.Logger

import org.json.JSONObject

class BindSampleActivity : AppCompatActivity() {

    private val tag = "BindSampleActivity"
    private val bindApi = StubBindMobileApi()

    private val bindMobileViewModel by viewModels<BindMobileViewModel>()
    private var binding: LayoutActivityBindSampleBinding? = null
    private var curFragment: Fragment? = null

    /**
     * Zero for both animations means no transition plays; it is called right after super.finish()
     * so it applies to this close.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutActivityBindSampleBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        binding?.ivClose?.setOnClickListener {
            finish()
        }
        // Taps on the root area close the screen, but the container has its own listener. Taps
        // inside the container are consumed there and do not fall through to the root.
        binding?.rootLayout?.setOnClickListener {
            finish()
        }
        binding?.containerBind?.setOnClickListener {
            // Swallows clicks on the container
        }
        switchFragment(BindMobileFragment().apply { listener = bindApi })
    }

    /**
     * Hides the previous fragment instead of removing it, so that fragment keeps its state. A
     * target that is already added is only shown. The fragment's class name serves as its tag.
     * commitAllowingStateLoss lets the transaction run even after state has been saved, but the
     * change can be lost if the activity is restored.
     */
    private fun switchFragment(targetFragment: Fragment) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "Mobile_Bind: $tag switchFragment targetFragment=$targetFragment, curFragment=$curFragment", null)
        }
        val transaction = supportFragmentManager.beginTransaction()
        curFragment?.let {
            transaction.hide(it)
        }
        if (!targetFragment.isAdded) {
            transaction.add(R.id.container_bind, targetFragment, targetFragment::class.java.name)
        } else {
            transaction.show(targetFragment)
        }
        curFragment = targetFragment
        transaction.commitAllowingStateLoss()
    }

    /**
     * RemoteSession that answers with fixed values: isConnected returns false, getCount returns 0
     * and log ignores its arguments. query and update each emit an empty JSONObject when
     * subscribed.
     */
    class StubBindMobileApi : RemoteSession {
        override fun isConnected(): Boolean {
            return false
        }

        override fun remove(token: String?) {
            TODO("Not yet implemented")
        }

        override fun query(strRawPhoneNumber: String?): SingleFromCallable<JSONObject> {
            return SingleFromCallable(Callable { JSONObject() })
        }

        override fun update(strPhoneNumberCountryCode: String?, strVerifyCode: String?): SingleFromCallable<JSONObject> {
            return SingleFromCallable(Callable { JSONObject() })
        }

        override fun getCount(mobile: String): Int {
            return 0
        }

        override fun log(vararg objects: Any?) {}

    }
}
