/*
 * Shows either the terms-of-service or the privacy text, chosen by the intent's service type. The
 * toolbar gets a close icon and a matching title. The text is then built on the io scheduler and
 * handed to a consumer on the main thread.
 */
package com.obnevio.verse.privacy

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obnevio.verse.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PrivacyActivity : AppCompatActivity() {

    private var toolbar: Toolbar? = null
    private lateinit var mTvContent: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        mTvContent = findViewById(R.id.privacy_content)


        // A missing extra reads as 0, which selects the terms-of-service title; any other value
        // selects the privacy title.
        val serviceType: Int = getIntent().getIntExtra("privacy_service_type", 0)
        toolbar = findViewById(R.id.toolbar)
        toolbar!!.setNavigationIcon(R.drawable.ic_banner_close)
        toolbar!!.setNavigationOnClickListener(NavigationClickListener(this))
        toolbar!!.setTitle(if (serviceType == 0) "服务条款" else "隐私条款")
        setSupportActionBar(toolbar)


        // Falls back to empty text if loading fails
        Single.fromCallable<Spanned>(PrivacyTextCallable(this, serviceType))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(Html.fromHtml(""))
            .subscribe(PrivacySuccessConsumer(this))
    }
}
