/*
 * Forwards a JSON response to handleBindMobileResponse, and only after that handler returns does
 * it post false to bindingState.
 */
package com.obnevio.bindmobile.vm

import org.json.JSONObject

internal class BindMobileSuccessHandler(private val viewModel: BindMobileViewModel) : (JSONObject) -> Unit {
    override fun invoke(response: JSONObject) {
        BindMobileViewModel.handleBindMobileResponse(viewModel, response)
        viewModel.bindingState.postValue(false)
    }
}
