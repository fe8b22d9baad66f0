package com.obnevio.library.options

/** How the material list is ordered: newest first, by name, or newest first under date headers. */
enum class SortCriteria { DATE_CREATED, NAME, DATE_GROUPS }
