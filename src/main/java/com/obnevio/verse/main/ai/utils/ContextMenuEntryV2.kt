package com.obnevio.verse.main.ai.utils

import com.obnevio.verse.main.ai.model.ScenarioItemData

class ContextMenuEntryV2(val text: String?, val scenarios: List<ScenarioItemData>)
