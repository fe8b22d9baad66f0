package com.evernote.client.gtm.tests

/**
 * One group (variant) of an in-app experiment, known by its name.
 */
interface ExperimentGroup {
    val groupName: String
}
