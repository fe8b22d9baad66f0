package com.obnevio.verse.settings.view.activity

/** Ids of the dialogs that BaseVerseSettingActivity builds. */
object ProgressDialogConst {
    /** Asks before the WeChat account that is bound now gets unbound. */
    const val DIALOG_ID_CHANGE_WECHAT_BINGING_WARNING = 9
}
