/*
 * Turns the activity-result callback into a suspending call. launch parks the caller's
 * continuation in one field and starts the intent, and the callback registered at construction
 * resumes that continuation with the result.
 */
package launcher

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Starts the bind-phone screen for a result; registered while the activity is being created.
 */
class BindPhoneLauncher(activity: ComponentActivity) {

    private var pending: CancellableContinuation<ActivityResult>? = null

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        pending?.let {
            // Clearing the field before resuming means a result that arrives with nothing waiting
            // is dropped, so no continuation is resumed twice.
            pending = null
            it.resume(result)
        }
    }

    suspend fun launch(intent: Intent): ActivityResult = suspendCancellableCoroutine { cont ->
        pending = cont
        launcher.launch(intent)
    }
}
