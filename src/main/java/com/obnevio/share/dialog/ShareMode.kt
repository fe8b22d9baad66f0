package com.obnevio.share.dialog

/** What the share dialog offers: the homepage entry and the share targets, the targets alone, or the homepage entry alone. */
enum class ShareMode {
    ALL,
    SHARE_ONLY,
    PUBLISH_ONLY
}
