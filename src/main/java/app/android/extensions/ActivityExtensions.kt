package app.android.extensions

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The coroutine scope that lives as long as the activity. */
fun FragmentActivity.activityScope(): CoroutineScope = lifecycleScope
