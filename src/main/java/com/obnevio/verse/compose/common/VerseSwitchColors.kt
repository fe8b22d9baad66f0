/*
 * Holds eight fixed colours, one per mix of thumb or track, enabled or disabled, checked or
 * unchecked, and gives them to a switch as animated State. thumbColor and trackColor each pick one
 * colour from the two flags and tween to it over 300 ms. equals and hashCode cover all eight
 * colours, so instances with the same colours count as equal, which Compose relies on for an
 * @Immutable type when deciding to skip recomposition.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.material.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/**
 * 用于保持一个[Switch]及其变体在不同组成情况下的颜色的类别。
 *
 * @param thumbEnabledChecked 指示开启时是否选中开关拇指的颜色。
 * @param trackEnabledChecked 指示开启时是否选中开关轨道的颜色。
 * @param thumbEnabledUnchecked 指示开启时是否未选中的开关拇指的颜色。
 * @param trackEnabledUnchecked 指示开启时是否未选中的开关轨道的颜色。
 * @param thumbDisabledChecked 指示关闭时是否选中开关拇指的颜色。
 * @param trackDisabledChecked 指示关闭时是否选中开关轨道的颜色。
 * @param thumbDisabledUnchecked 指示关闭时未选中开关拇指的颜色。
 * @param trackDisabledUnchecked 指示关闭时是否未选中的开关轨道的颜色。
 */
@Immutable
class VerseSwitchColors(
    private val thumbEnabledChecked: Color,
    private val trackEnabledChecked: Color,
    private val thumbEnabledUnchecked: Color,
    private val trackEnabledUnchecked: Color,
    private val thumbDisabledChecked: Color,
    private val trackDisabledChecked: Color,
    private val thumbDisabledUnchecked: Color,
    private val trackDisabledUnchecked: Color
) : SwitchColors {
    /**
     * Starts from the first colour's hash and, for each further colour in declaration order,
     * multiplies by 31 and adds; two hashes a and b give 31*a + b, so swapping two colours usually
     * changes the result.
     */
    override fun hashCode(): Int {
        var result = thumbEnabledChecked.hashCode()
        result = 31 * result + trackEnabledChecked.hashCode()
        result = 31 * result + thumbEnabledUnchecked.hashCode()
        result = 31 * result + trackEnabledUnchecked.hashCode()
        result = 31 * result + thumbDisabledChecked.hashCode()
        result = 31 * result + trackDisabledChecked.hashCode()
        result = 31 * result + thumbDisabledUnchecked.hashCode()
        result = 31 * result + trackDisabledUnchecked.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Past this check other is smart-cast, so its private colours can be read directly.
        if (other == null || other !is VerseSwitchColors) {
            return false
        }

        // All eight colours hashed in hashCode are compared here, in a different order, so equal
        // instances share a hash; the first mismatch returns false.
        if (thumbEnabledChecked != other.thumbEnabledChecked) {
            return false
        }
        if (trackEnabledChecked != other.trackEnabledChecked) {
            return false
        }
        if (thumbDisabledChecked != other.thumbDisabledChecked) {
            return false
        }
        if (trackDisabledChecked != other.trackDisabledChecked) {
            return false
        }
        if (thumbEnabledUnchecked != other.thumbEnabledUnchecked) {
            return false
        }
        if (trackEnabledUnchecked != other.trackEnabledUnchecked) {
            return false
        }
        if (thumbDisabledUnchecked != other.thumbDisabledUnchecked) {
            return false
        }
        if (trackDisabledUnchecked != other.trackDisabledUnchecked) {
            return false
        }
        return true
    }

    /**
     * 代表切换处于[enabled]和[checked]状态的拇指的颜色。
     *
     * @param enabled 是否启用开关
     * @param checked 是否选中开关
     */
    @Composable
    override fun thumbColor(enabled: Boolean, checked: Boolean): State<Color> {
        // The target is one of the four thumb colours; when enabled or checked changes between
        // compositions, the returned State moves to the new colour over 300 ms instead of jumping.
        return animateColorAsState(
            when (enabled) {
                // enabled picks the pair and checked the member, e.g. enabled false and checked
                // true yields thumbDisabledChecked.
                true -> when {
                    checked -> thumbEnabledChecked
                    else -> thumbEnabledUnchecked
                }
                else -> when {
                    checked -> thumbDisabledChecked
                    else -> thumbDisabledUnchecked
                }
            },
            tween(durationMillis = 300)
        )
    }

    /**
     * 代表切换处于[enabled]和[checked]状态的轨道的颜色。
     *
     * @param enabled 启用切换的
     * @param checked 是否选中开关
     */
    @Composable
    override fun trackColor(enabled: Boolean, checked: Boolean): State<Color> {

        // Uses the same choice by enabled then checked, and the same 300 ms tween, as thumbColor,
        // so thumb and track recolour in step.
        return animateColorAsState(
            when (enabled) {
                true -> when {
                    checked -> trackEnabledChecked
                    else -> trackEnabledUnchecked
                }
                else -> when {
                    checked -> trackDisabledChecked
                    else -> trackDisabledUnchecked
                }
            },
            tween(durationMillis = 300)
        )
    }
}
