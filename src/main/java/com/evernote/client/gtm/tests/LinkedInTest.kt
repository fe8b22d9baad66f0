package com.evernote.client.gtm.tests

/**
 * The groups of the LinkedIn experiment: the camera's card scanning offers the LinkedIn search
 * (control) or leaves it out.
 */
enum class LinkedInTest(override val groupName: String) : ExperimentGroup {
    A_CONTROL("A_Control"),
    B_NO_LINKED_IN("B_NoLinkedIn");
}
