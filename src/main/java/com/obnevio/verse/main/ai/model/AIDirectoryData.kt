/*
 * Serializable configuration listing AI scenarios, the menus for the no-content, has-content and
 * selected-content states, placeholders and feature flags. Collections start empty and every flag
 * has a default.
 */
package com.obnevio.verse.main.ai.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import java.io.Serializable

@Keep
@StabilityInferred(parameters = 0)
open class AIDirectoryData : Serializable {


    /**
     * An instance field with a fixed value.
     */
    val defaultScenarioName: String = "ask-ai-anything"


    val continueScenarioName: String = "continue"

    var enabled: Boolean = false


    /**
     * Iteration follows insertion order.
     */
    val scenario: LinkedHashMap<String, ScenarioItemData> = LinkedHashMap()


    val aiNoContentMenu: List<AISimpleContentMenuItem> = ArrayList()


    val aiHasContentMenu: List<AISimpleContentMenuItem> = ArrayList()


    val aiSelectedContentMenu: List<AISimpleContentMenuItem> = ArrayList()


    val placeholder: List<PlaceHolderMenu> = ArrayList()


    val placeholderMore: List<AISimpleContentMenuItem> = ArrayList()


    var aiFileEnabled: Boolean = false

    /**
     * Defaults to true, whereas the other flags default to false.
     */
    var paywallEnabled: Boolean = true

    var clientEnabled: Boolean = false

    /**
     * Null means no interval was supplied.
     */
    var writingInterval: Int? = null

    /**
     * Leaves out the flags, the interval and both scenario names.
     */
    override fun toString(): String {
        return "AIDirectoryData(" +
                "scenario=$scenario, " +
                "aiNoContentMenu=$aiNoContentMenu, " +
                "aiHasContentMenu=$aiHasContentMenu, " +
                "aiSelectedContentMenu=$aiSelectedContentMenu, " +
                "placeholder=$placeholder, " +
                "placeholderMore=$placeholderMore)"
    }
}
