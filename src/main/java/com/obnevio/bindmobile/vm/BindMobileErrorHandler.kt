/*
 * Passes each JSON response, with the stored view model, to handleRequestSmsVerifyCodeResponse; it
 * adds no logic of its own.
 */
package com.obnevio.bindmobile.vm

import org.json.JSONObject

internal class BindMobileErrorHandler(private val viewModel: BindMobileViewModel) : (JSONObject) -> Unit {
    override fun invoke(response: JSONObject) {
        BindMobileViewModel.handleRequestSmsVerifyCodeResponse(viewModel, response)
    }
}
