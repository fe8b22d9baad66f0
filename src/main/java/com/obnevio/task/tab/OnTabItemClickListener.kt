package com.obnevio.task.tab

interface OnTabItemClickListener {
    fun onTabItemClick(tabType: TabType)
}
