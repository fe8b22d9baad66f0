package base.module.notice.state

/** When the user last looked at the notices page (0 while not yet in this run). */
object NoticeState {
    @Volatile
    var lastShownAt = 0L
        private set

    fun onPageShown() {
        lastShownAt = System.currentTimeMillis()
    }
}
