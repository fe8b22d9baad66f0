package com.evernote.android.experiment

/** One group (variant) of an experiment, known by its name. */
interface ExperimentGroup {
    val groupName: String
}

/** An experiment and the group this device is in. */
interface Experiment<G : ExperimentGroup> {
    val name: String
    val group: G
}

/** An experiment whose group can be forced on this device for testing. */
interface OverridableExperiment<G : ExperimentGroup> : Experiment<G> {
    val groups: List<G>
    val isOverridden: Boolean
    val isDeviceExcluded: Boolean

    /** Forces the group; null goes back to the natural group. */
    fun setOverrideGroup(group: G?)
}
