/*
 * Helpers that wrap Composer group calls, extend a PathBuilder, fill a new pack object and make a
 * random id. The group helpers work on the caller's Composer, so every start they issue needs a
 * matching end in nesting order.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.stringResource
import com.tencent.beacon.pack.a_2
import java.util.UUID

/**
 * 新建一个输出对象，交给 input 填充后返回
 */
fun copyIntoNewPack(input: a_2): a_2.a_3 {
    val output = a_2.a_3()
    input.a(output)
    return output
}

/**
 * The resource lookup gets its own replaceable group keyed by markKey, and the group is closed
 * before the string returns.
 */
@Composable
fun startStringResourceWithKey(
    c: Composer,
    markKey: Int,
    resId: Int
): String {
    c.startReplaceableGroup(markKey)
    val text = stringResource(resId)
    c.endReplaceableGroup()
    return text
}

fun generateUUIDAction(message: String): String {
    return UUID.randomUUID().toString()
}

/**
 * The curve and close are appended to va itself, so the returned nodes include every node it
 * already held.
 */
fun recurGroupRelative(va: PathBuilder, cx2: Float, cy2: Float, cx3: Float, cy3: Float): List<PathNode> {
    return va
        .reflectiveCurveToRelative(cx2, cy2, cx3, cy3)
        .close()
        .nodes
}

/**
 * Runs content, then leaves two nested replaceable groups open for the caller to close.
 */
fun invokeContentAndStartGroups(
    changed: Int,
    content: Function3<SkippableUpdater<*>, Composer, Int, Unit>,
    updater: SkippableUpdater<*>,
    c: Composer,
    markKey: Int,
    markKey2: Int
) {
    content.invoke(updater, c, changed)
    c.startReplaceableGroup(markKey)
    c.startReplaceableGroup(markKey2)
}

/**
 * Needs exactly this nesting open, innermost first: two groups, a node, then two more groups. It
 * returns the trace flag only after all five ends.
 */
fun traceCurrentGroupWithEnd(
    c: Composer
): Boolean {
    c.endReplaceableGroup()
    c.endReplaceableGroup()
    c.endNode()
    c.endReplaceableGroup()
    c.endReplaceableGroup()
    return isTraceInProgress()
}
