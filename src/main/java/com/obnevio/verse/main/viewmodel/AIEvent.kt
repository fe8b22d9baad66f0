/*
 * Common sealed type for the events the AI assistant view model emits on its shared flow.
 */
package com.obnevio.verse.main.viewmodel

import androidx.annotation.Keep

@Keep
sealed interface AIEvent
