package com.obnevio.verse.deeplink

import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.obnevio.verse.base.VerseActivity
import com.obnevio.verse.boots7rap.Boots7rapHelper
import com.obnevio.verse.compose.common.VerseLogoLoading
import com.obnevio.verse.compose.theme.VerseComposeTheme
import app.config.ConfigManager
import logging.Logger

class URIBrokerActivity : VerseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 是否要展示splash页
        if (ConfigManager.getInstance().getValue(
                true,
                "deeplink_loading"
            )
        ) {
            Logger.d { "URIBrokerActivity visible = true" }
            setContent {
                VerseComposeTheme {
                    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                        Column {
                            VerseLogoLoading()
                        }
                    }
                }
            }
        } else {
            Logger.d { "URIBrokerActivity visible = false" }
        }

        // Get the intent that started this activity
        Logger.d { "URI broker invoked: $intent" }
        // With no URI the activity just finishes.
        if (intent.data != null) {
            val uriString = intent.data.toString()
            if (!TextUtils.isEmpty(uriString)
                && uriString.contains("verse://openWithBoots7rap")
            ) {
                Boots7rapHelper.restartWithDeeplink(intent.data!!)
            }
        }

        // Runs on every path, so the broker finishes even when the URI was ignored.
        finish()
    }

}
