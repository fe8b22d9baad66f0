/*
 * Event carrying a params string, typed as an AIEvent for AI event handling.
 */
package com.obnevio.verse.main.viewmodel

class AiParamsEvent(val params: String) : AIEvent
