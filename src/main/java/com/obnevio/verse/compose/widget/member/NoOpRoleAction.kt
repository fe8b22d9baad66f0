/*
 * Do-nothing role callback; the role passed to invoke is ignored.
 */
package com.obnevio.verse.compose.widget.member

import com.obnevio.microservice.verse.meta.VerseRole

private object NoOpRoleAction : (VerseRole) -> Unit {

    override fun invoke(role: VerseRole) {
    }
}
