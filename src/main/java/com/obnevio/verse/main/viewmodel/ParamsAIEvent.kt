/*
 * An AIEvent that carries a single string held in params.
 */
package com.obnevio.verse.main.viewmodel

class ParamsAIEvent(val params: String) : AIEvent
