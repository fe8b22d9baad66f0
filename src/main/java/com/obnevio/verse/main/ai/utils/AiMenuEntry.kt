/*
 * One AI menu entry: its label and the scenarios it resolves to.
 */
package com.obnevio.verse.main.ai.utils

import com.obnevio.verse.main.ai.model.ScenarioItemData

class AiMenuEntry(val text: String?, val scenarios: List<ScenarioItemData>)
