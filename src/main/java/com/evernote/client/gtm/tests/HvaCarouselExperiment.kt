/*
 * Defines a two-group experiment for the Hva carousel that includes a device only while
 * HVA_CAROUSEL_FEATURE is enabled and defaults to A_Control.
 */
package com.evernote.client.gtm.tests

import com.evernote.AppSettings
import com.evernote.client.splittest.GtmTestKey

class HvaCarouselExperiment : ExperimentTest<HvaCarouselExperiment.HvaCarouselGroup>(
    GtmTestKey.HVA_CAROUSEL, HvaCarouselGroup::class.java
) {

    override val defaultGroup: HvaCarouselGroup
        get() = HvaCarouselGroup.A_CONTROL

    /**
     * Erases the stored HVA_CAROUSEL_STATE setting before returning true.
     */
    override fun clearTestState(): Boolean {
        AppSettings.HVA_CAROUSEL_STATE.clear()
        return true
    }

    override fun shouldIncludeDeviceInTest(): Boolean {
        return AppSettings.HVA_CAROUSEL_FEATURE.isEnabled
    }

    enum class HvaCarouselGroup(override val groupName: String) : ExperimentGroup {
        A_CONTROL("A_Control"),
        B_HVA_CAROUSEL("B_HvaCarousel")
    }

    companion object
}
