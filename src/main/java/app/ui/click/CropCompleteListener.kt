package app.ui.click

import com.obnevio.verse.settings.view.activity.BaseVerseSettingActivity
import org.json.JSONObject

/** Takes the server's answer to unbinding WeChat back to the settings screen that asked. */
class CropCompleteListener(private val activity: BaseVerseSettingActivity) {

    fun onResult(result: JSONObject) {
        BaseVerseSettingActivity.handleUnbindResponse(activity, result)
    }
}
