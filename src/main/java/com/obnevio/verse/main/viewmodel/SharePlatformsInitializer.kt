/*
 * A function object that builds a new VerseMemberPage from fixed arguments on each call.
 */
package com.obnevio.verse.main.viewmodel

import verse.model.VerseMemberPage

object SharePlatformsInitializer : () -> VerseMemberPage {
    override fun invoke(): VerseMemberPage = VerseMemberPage(5, null)
}
