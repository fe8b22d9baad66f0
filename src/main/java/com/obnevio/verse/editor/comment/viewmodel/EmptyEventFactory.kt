/*
 * Supplies a lambda that builds a new, empty EventHolder<Unit> each time it is invoked.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.utils.EventHolder

val EmptyEventFactory: Function0<EventHolder<Unit>> = { EventHolder() }
