/*
 * Success handler for the request-count lookup: it logs the received limit when level 4 is
 * loggable, then always forwards it to the view model's handleValidCountResponse.
 */
package com.obnevio.verse.main.ai.chat

import com.obnevio.verse.main.ai.chat.bean.AiRequestLimit
import logging.Logger

internal class RequestLimitObserver(private val viewModel: PdfAiChatViewModel) :
    (AiRequestLimit) -> Unit {
    override fun invoke(requestLimit: AiRequestLimit) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: requestValidCountInfo $requestLimit", null)
        }
        viewModel.handleValidCountResponse(requestLimit)
    }
}
