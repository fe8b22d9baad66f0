/*
 * Shows one legal text in a single TextView. The privacy_service_type extra picks it: 0, the
 * default, means terms, and any other value means privacy. LegalTextLoader runs on the io
 * scheduler and the result is set on the main thread. Launcher builds the matching intent.
 */
package com.obnevio.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import com.evernote.ui.landing.base.BetterFragmentActivity
import com.obnevio.verse.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PrivacyActivity : BetterFragmentActivity() {

    private lateinit var mTvContent: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        mTvContent = findViewById<TextView>(R.id.privacy_content)

        val serviceType = intent.getIntExtra("privacy_service_type", 0)
        // The layout's toolbar names the text shown and closes the screen.
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_banner_close)
        // The title follows the same 0-or-other split as LegalTextLoader's choice of resource.
        toolbar.title = if (serviceType == 0) "服务条款" else "隐私条款"
        setSupportActionBar(toolbar)
        // After setSupportActionBar, which puts its own navigation listener on the toolbar.
        toolbar.setNavigationOnClickListener { finish() }
        // Any load error is replaced by an empty Spanned, so the subscriber only ever sees
        // success.
        Single.fromCallable(LegalTextLoader(this, serviceType))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(Html.fromHtml(""))
            .subscribe(FunctionConsumer({
                mTvContent.text = (it as Spanned)
            }, 0))
    }

    object Launcher {

        /**
         * Any non-zero serviceType opens the privacy text rather than the terms.
         */
        fun start(serviceType: Int, context: Context) {
            val intent = Intent()
            intent.setClass(context, PrivacyActivity::class.java)
            intent.putExtra("privacy_service_type", serviceType)
            context.startActivity(intent)
        }
    }
}
