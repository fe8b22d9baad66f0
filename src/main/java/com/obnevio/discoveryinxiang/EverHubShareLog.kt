package com.obnevio.discoveryinxiang

import logging.Logger

/** Logs this text at info level under the share card's tag. */
internal fun String.everHubShareLogi() = Logger.i("EverHubShare") { this }
