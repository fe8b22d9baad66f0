/*
 * An AIEvent that carries a RequestLimit, which may be null.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.main.ai.model.RequestLimit

class RequestLimitAIEvent(val requestLimit: RequestLimit?) : AIEvent
