package logging.core

import logging.Logger

/** Logs the error at error level. */
fun loge(error: Throwable) = Logger.log(6, null, error, null)
