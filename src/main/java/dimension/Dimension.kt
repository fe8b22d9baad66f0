package dimension

import android.content.Context

/** This many dp in whole pixels of the context's display. */
fun Int.px(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()
