/*
 * Builds a debug preference screen for split tests. It lists each injected experiment and each
 * GtmTestKey test that has a base test, with its groups, natural group, inclusion and override
 * state, plus actions to set or clear an override. buildScreen makes a new PreferenceScreen each
 * time it runs: on create, on each search text change, and after override changes through
 * refreshScreen. The search query filters only the GtmTestKey tests by name, never the injected
 * experiments. The menu's Rx subscriptions share one CompositeDisposable, and GtmTestRegistry is
 * refreshed before every build and again on stop.
 */
package com.evernote.ui

import android.os.Bundle
import android.preference.EditTextPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceCategory
import android.view.Menu
import android.view.View

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView

import com.common.util.rx.plusAssign
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.android.experiment.Experiment
import com.evernote.android.experiment.ExperimentGroup
import com.evernote.android.experiment.OverridableExperiment
import com.evernote.client.splittest.GtmTestKey
import com.evernote.client.splittest.GtmTestRegistry
import com.evernote.ui.pinlock.LockablePreferenceActivity
import com.evernote.util.ColorUtils
import com.jakewharton.rxbinding2.support.v7.widget.queryTextChangeEvents
import com.jakewharton.rxbinding2.view.clicks
import com.obnevio.verse.R

import io.reactivex.disposables.CompositeDisposable

class SplitTestPreferenceActivity : LockablePreferenceActivity() {
    /**
     * Filled by inject in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var experiments: Set<Experiment<out ExperimentGroup>>

    /**
     * Null until the first query event; null or blank shows every GtmTestKey test.
     */
    private var searchQuery: String? = null
    private val disposables = CompositeDisposable()

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so experiments is set before buildScreen reads it at the end of
        // onCreate.
        ComponentInjector.get(this, SplitTestPreferenceComponent::class.java)
                .inject(this)
        super.onCreate(savedInstanceState)
        setSupportActionBar(mToolBar)
        // The !! throws if no action bar was set by the line above.
        supportActionBar!!.displayOptions = ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_HOME
        val icon = resources.getDrawable(R.drawable.ic_back_green)
        ColorUtils.tintDrawable(icon, resources.getColor(R.color.white), false)
        mToolBar.navigationIcon = icon
        buildScreen()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.test_pref_menu, menu)

        val searchItem = menu.findItem(R.id.search)

        val searchView = searchItem.actionView as SearchView
        // Expands the search view and empties it without submitting; clearFocus keeps it from
        // taking focus at once.
        searchView.isIconified = false
        searchView.setQuery("", false)
        searchView.clearFocus()

        // RxBinding's queryTextChangeEvents also emits the current query when subscribed, so the
        // screen is rebuilt once with an empty query right away.
        val textChangesDisposable = searchView.queryTextChangeEvents()
                .map(SearchQueryMapper)
                .subscribe { query: String ->
                    searchQuery = query
                    buildScreen()
                }
        disposables += textChangesDisposable

        val closeButton = searchView.findViewById<View>(R.id.search_close_btn)
        val closeButtonDisposable = closeButton.clicks()
                .subscribe {
                    // Submitting an empty query fires a change event, which resets searchQuery to
                    // "" and rebuilds the unfiltered screen.
                    searchView.setQuery("", true)
                    runOnUiThread {
                        searchView.clearFocus()
                    }
                }
        disposables += closeButtonDisposable

        // True makes the inflated menu show.
        return true
    }

    public override fun onDestroy() {
        // The composite is disposed when the screen is destroyed, so the search subscriptions
        // stay active while the screen is stopped and shown again.
        disposables.dispose()

        super.onDestroy()
    }

    public override fun onStop() {
        super.onStop()

        GtmTestRegistry.refresh()
    }

    protected override fun isValidFragment(fragmentName: String): Boolean {
        // Rejects every fragment name, so no PreferenceFragment can be loaded into this activity
        // by name.
        return false
    }

    /**
     * Needed for the casts to Experiment<ExperimentGroup> and
     * OverridableExperiment<ExperimentGroup> below.
     */
    @Suppress("UNCHECKED_CAST")
    private fun buildScreen() {
        GtmTestRegistry.refresh()

        // A fresh root each time; it only replaces the shown screen at the end of the method.
        val rootScreen = preferenceManager.createPreferenceScreen(this)

        for (item in experiments) {
            val experiment = item as Experiment<ExperimentGroup>

            // Experiment title:
            val category = PreferenceCategory(this)
            category.title = experiment.name
            rootScreen.addPreference(category)

            // Only overridable experiments get group, natural-group and override rows; the others
            // show just a title and the inclusion row.
            val isGroupTest = experiment is OverridableExperiment<*>

            // Groups:
            if (isGroupTest) {
                val groups = Preference(this)
                // joinToString's default separator gives, for groups A and B, "Groups = A, B".
                groups.title = "Groups = ${(experiment as OverridableExperiment<ExperimentGroup>).groups.joinToString(transform = { it.groupName })}"
                category.addPreference(groups)

                // Natural group, read while the override is cleared for a moment.
                val natural = Preference(this)
                // While overridden, group returns the forced group, so the override is cleared,
                // the group read, then put back in also. For example, override B over natural A
                // gives "Natural group = A" and leaves B in place.
                val naturalGroup = if (experiment.isOverridden) {
                    val overriddenGroup = experiment.group
                    experiment.setOverrideGroup(null)
                    experiment.group.also {
                        experiment.setOverrideGroup(overriddenGroup)
                    }
                } else {
                    experiment.group
                }
                natural.title = "Natural group = $naturalGroup"
                category.addPreference(natural)
            }

            // Is Device in Test?
            val inTest = Preference(this)
            // The || short-circuits, so the cast runs only for overridable experiments and every
            // other experiment reads as included.
            inTest.title = "Device is included in test = ${!isGroupTest || !(experiment as OverridableExperiment<*>).isDeviceExcluded}"
            category.addPreference(inTest)

            if (isGroupTest) {
                // Is Test Currently Overridden?
                val isOverridden = Preference(this)
                isOverridden.title = "Test is currently overridden = ${(experiment as OverridableExperiment<ExperimentGroup>).isOverridden}"
                category.addPreference(isOverridden)

                // If the test is overridden, let the user know what group has been forced.
                if (experiment.isOverridden) {
                    val overrideGroup = Preference(this)
                    // Because isOverridden is true here, group is the forced group.
                    overrideGroup.title = "Overriden group = ${experiment.group}"
                    category.addPreference(overrideGroup)

                    // If it is, offer a button that clears the override.
                    val forceGroup = Preference(this)
                    forceGroup.title = "ACTION - Click here to unset overridden group"
                    forceGroup.onPreferenceClickListener = ForceGroupClickListener(this, experiment)
                    category.addPreference(forceGroup)
                }
                val overrideGroup = ListPreference(this)
                // Being persistent, the list stores its selection in the shared preferences under
                // the experiment's name.
                overrideGroup.key = experiment.name
                overrideGroup.isPersistent = true
                overrideGroup.title = "ACTION - Click here to override your group"
                overrideGroup.dialogTitle = "Pick your override group"
                overrideGroup.entries = experiment.groups.map { it.groupName }.toTypedArray()
                // Values equal the labels, so the chosen value is the group name itself.
                overrideGroup.entryValues = overrideGroup.entries
                if (experiment.isOverridden) {
                    // Preselects the current override; with no override nothing is checked.
                    overrideGroup.value = experiment.group.groupName
                }
                overrideGroup.onPreferenceChangeListener = ForceGroupChangeListener(this, experiment)
                category.addPreference(overrideGroup)
            }
        }

        for (gtmTestKey in GtmTestKey.values()) {
            // Keys with no base test add no category.
            val test = gtmTestKey.baseTest ?: continue
            val category = PreferenceCategory(this)
            val testName = test.testIdAsString

            // The local copy lets the mutable property be smart-cast to non-null.
            val sq = searchQuery
            // Case-insensitive substring match: the query "abc" keeps a test named "XAbCy" and
            // hides one named "XYZ".
            if (sq != null && sq.isNotBlank() && !testName.contains(sq, ignoreCase = true)) {
                continue
            }

            category.title = testName
            rootScreen.addPreference(category)

            // Groups:
            val groups = Preference(this)
            groups.title = "Groups = ${test.groupNames}"
            category.addPreference(groups)

            // Bucket, hash and version-code rows appear only for V2 tests.
            if (gtmTestKey.isV2Test) {
                // Bucket info:
                val hashInfoPref = Preference(this)
                hashInfoPref.title = "Bucket = ${test.getTestBucket(this)}; Hash = ${test.getTestHash(this)}"
                category.addPreference(hashInfoPref)

                val versionCodePref = Preference(this)
                versionCodePref.title = "Uses VERSION_CODE in hash = ${test.useVersionCodeInBucketCalculation()}"
                category.addPreference(versionCodePref)
            }

            // Natural Group:
            val naturalGroup = Preference(this)
            naturalGroup.title = "Natural group = ${test.getEnabledTestGroup(false)}"
            category.addPreference(naturalGroup)

            // Is Test Currently Overridden?
            val isOverridden = Preference(this)
            isOverridden.title = "Test is currently overridden = ${test.isGroupOverridden}"
            category.addPreference(isOverridden)

            // Is Device in Test?
            val inTest = Preference(this)
            inTest.title = "Device is included in test = ${test.shouldIncludeDeviceInTest()}"
            category.addPreference(inTest)

            // If the test is overridden, let the user know what group has been forced.
            if (test.isGroupOverridden) {
                val overrideGroup = Preference(this)
                overrideGroup.title = "Override group = ${test.overrideGroup}"
                category.addPreference(overrideGroup)

                // If it is, offer a button that clears the override.
                val forceGroup = Preference(this)
                forceGroup.title = "ACTION - Click here to unset overridden group"
                // Clears the override and rebuilds the screen so the override rows vanish.
                forceGroup.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference?): Boolean {
                        test.clearGroupOverride()
                        refreshScreen(this@SplitTestPreferenceActivity)
                        return false
                    }
                }
                category.addPreference(forceGroup)
            }

            // Override group picker:
            val hasPreset = test.testGroups.isNotEmpty()
            // Tests with preset groups get a pick list that feeds OverrideGroupChangeListener kind
            // 0. Tests without them get a free-text field that uses kind 1, whose value is
            // trimmed.
            if (hasPreset) {
                val overrideGroup = ListPreference(this)
                overrideGroup.key = testName
                overrideGroup.isPersistent = true
                overrideGroup.title = "ACTION - Click here to override your group"
                overrideGroup.dialogTitle = "Pick your override group"
                overrideGroup.entries = test.groupNamesArray
                overrideGroup.entryValues = test.groupNamesArray
                if (test.isGroupOverridden) {
                    overrideGroup.value = test.overrideGroup
                }
                overrideGroup.onPreferenceChangeListener = OverrideGroupChangeListener(0, this, test)
                category.addPreference(overrideGroup)
            } else {
                val overrideValue = EditTextPreference(this)
                overrideValue.dialogTitle = "Set your override value"
                overrideValue.title = "ACTION - Click here to override your group"
                overrideValue.key = testName
                overrideValue.isPersistent = true
                if (test.isGroupOverridden) {
                    // setDefaultValue seeds the field with the current override only when no value
                    // is already stored under testName.
                    overrideValue.setDefaultValue(test.overrideGroup)
                }
                overrideValue.onPreferenceChangeListener = OverrideGroupChangeListener(1, this, test)
                category.addPreference(overrideValue)
            }

            val clearState = Preference(this)
            clearState.title = "ACTION - Clear test state data"
            category.addPreference(clearState)
            // The listener is set after the row is added, which still takes effect because clicks
            // arrive later.
            clearState.onPreferenceClickListener = ClearTestStateClickListener(test)
        }

        // Assigning the new root swaps out every row built by the previous run.
        preferenceScreen = rootScreen
    }

    companion object {
        /**
         * The !! throws on a null activity; the change and click listeners pass the live activity
         * to rebuild its screen.
         */
        internal fun refreshScreen(act: SplitTestPreferenceActivity?) {
            act!!.buildScreen()
        }
    }
}
