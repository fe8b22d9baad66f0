/*
 * Draws a custom pill-shaped switch in Compose and connects it to taps and horizontal drags.
 * CustomSwitchButton builds a swipe state whose anchor offsets map to checked values. It stacks
 * touch-target, toggle and swipe modifiers on a fixed-size box, then gives the state's offset to
 * SwitchImpl. SwitchImpl paints a two-layer track on a Canvas and places a white circular thumb at
 * that offset. rememberCustomSwipeableStateFor keeps the swipe state and the caller's checked
 * value in step in both directions, and VerseCommonSwitchButton supplies a fixed set of enabled
 * and disabled colors.
 */
package com.obnevio.verse.compose.common

import android.os.Build
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.extentions.drawColoredShadow
import kotlin.math.roundToInt

// 1. 尺寸定义：严格遵循 40x23
private val SwitchWidth = 40.dp
/**
 * The drawn track is 23dp tall, but the layout box is only ComponentHeight (20dp) tall. The extra
 * 1.5dp above and below falls inside the BorderWidth padding that CustomSwitchButton adds around
 * the box.
 */
private val SwitchHeight = 23.dp
private val ThumbSize = 20.dp
private val BorderWidth = 1.5.dp  // 描边宽度

// 开关组件宽度
private val ComponentWidth = SwitchWidth

// 开关组件高度
private val ComponentHeight = ThumbSize

// 2. 动效定义
private val ThumbTravel = Dp(ComponentWidth.value - ComponentHeight.value)
/**
 * Given to the swipe state as its animation spec. Its 300 ms matches the 300 ms color tween in
 * SwitchImpl, so the thumb and the inner fill change together.
 */
private val ThumbAnimationSpec =
    TweenSpec<Float>(durationMillis = 300)

/**
 * Defaults to true and is read only by switchTouchTarget. Providing false drops that modifier's
 * wrapContentSize.
 */
@ExperimentalMaterialApi
val LocalSwitchEnabled: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf { true }

/**
 * 自定义的简易按钮
 *
 * [checked] 表示开关的选中状态 (true/false)。
 * [onCheckedChange] 用户点击开关时的回调。传入 null 则开关不可交互。
 * [interactionSource] 用于监听开关的交互状态（例如按下、悬停、获得焦点等）。
 * [enabled] 开关的启用状态。设为 false 后不可交互。
 * [colors] 开关不同状态（激活/不激活/启用/禁用）下的颜色配置。
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CustomSwitchButton(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: SwitchColors = SwitchDefaults.colors()
) {
    // These are the thumb's start-edge anchors. BorderWidth (1.5dp) means unchecked, and
    // ThumbTravel minus BorderWidth (20 - 1.5 = 18.5dp) means checked. A 20dp thumb then spans
    // 1.5..21.5dp or 18.5..38.5dp, leaving 1.5dp at either end of the 40dp box.
    val trackWidthPx = with(LocalDensity.current) { BorderWidth.toPx() }
    val thumbRadiusPx =
        with(LocalDensity.current) { (ThumbTravel.value - BorderWidth.value).dp.toPx() }

    // The swipe state needs a non-null callback. Without a caller callback, drags are disabled
    // further down, so an empty lambda is enough.
    val actualOnCheckedChange: (Boolean) -> Unit = onCheckedChange ?: {}
    val swipeableState = rememberCustomSwipeableStateFor(
        checked,
        enabled,
        actualOnCheckedChange,
        ThumbAnimationSpec
    )
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    // 基础修饰符：处理点击（切换 Switch 状态）
    val toggleableModifier = if (onCheckedChange != null) {
        // Taps are handled only when a callback exists. Indication is null, so no ripple is drawn
        // over the custom track, and Role.Switch exposes the control to accessibility as a switch.
        Modifier.toggleable(
            value = checked,
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            role = Role.Switch,
            onValueChange = onCheckedChange
        )
    } else {
        Modifier
    }

    // Without a callback the switch is display-only, so neither the touch-target wrapper nor the
    // toggle is applied.
    val touchTargetModifier = if (onCheckedChange != null) {
        Modifier.switchTouchTarget()
    } else {
        Modifier
    }

    // 外层容器：用来包裹内部 Switch，并确保它具有固定的宽度和高度
    Box(
        modifier = modifier
            .then(touchTargetModifier)
            .then(toggleableModifier)
            // 基础修饰符：处理拖拽（根据拖拽手势改变 Switch 状态）
            .customSwipeable(
                swipeableState,
                mapOf(
                    trackWidthPx to false,
                    thumbRadiusPx to true,
                ),
                Orientation.Horizontal,
                // 仅当 Switch 可用时才启用拖拽
                enabled && onCheckedChange != null,
                isRtl,
                interactionSource,
                { _, _ -> FractionalThreshold(0.5f) }
            )
            .wrapContentSize(Alignment.Center)
            .padding(BorderWidth)
            .requiredSize(width = ComponentWidth, height = ComponentHeight)
    ) {
        // SwitchImpl receives the offset State itself rather than its current value. The thumb
        // position is therefore read inside the offset lambda, not here.
        SwitchImpl(
            checked = checked,
            enabled = enabled,
            colors = colors,
            thumbValue = swipeableState.offset,
            interactionSource = interactionSource
        )
    }
}

/**
 * Keeps a swipe state and the caller's value in agreement. The LaunchedEffect pushes outside
 * changes into the state, animating when enabled and snapping when disabled. The DisposableEffect
 * reports a settled drag through onValueChange and flips forceAnimationCheck. If the caller does
 * not adopt the new value, that flip reruns the LaunchedEffect and moves the thumb back. Example:
 * value is false and the user drags to true, so onValueChange(true) runs. The caller keeps false,
 * the rerun sees false != true, and it animates to false.
 */
@Composable
internal fun <T : Any> rememberCustomSwipeableStateFor(
    value: T,
    enabled: Boolean,
    onValueChange: (T) -> Unit,
    animationSpec: AnimationSpec<Float>
): CustomSwipeableState<T> {
    // Created once from the first value, with a confirm check that accepts every change. Later
    // value changes reach it only through the LaunchedEffect.
    val swipeableState = remember {
        CustomSwipeableState(value, animationSpec) { true }
    }
    // Serves only as a changing key for the LaunchedEffect, forcing a recheck even when value
    // itself is unchanged.
    val forceAnimationCheck = remember { mutableStateOf(false) }
    LaunchedEffect(value, forceAnimationCheck.value, enabled) {
        if (value != swipeableState.currentValue) {
            if (enabled) {
                swipeableState.animateTo(value)
            } else {
                swipeableState.snapTo(value)
            }
        }
    }
    // Keyed on currentValue, so it runs on first composition and after each settle on a new
    // anchor. onDispose has nothing to release.
    DisposableEffect(swipeableState.currentValue) {
        if (value != swipeableState.currentValue) {
            onValueChange(swipeableState.currentValue)
            forceAnimationCheck.value = !forceAnimationCheck.value
        }
        onDispose { }
    }
    return swipeableState
}

@OptIn(ExperimentalMaterialApi::class)
internal fun Modifier.switchTouchTarget(): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "switchTouchTarget"
    }
) {
    // With the default true this adds wrapContentSize. False leaves the chain unchanged.
    if (LocalSwitchEnabled.current) {
        Modifier.wrapContentSize()
    } else {
        Modifier
    }
}

@Composable
private fun BoxScope.SwitchImpl(
    checked: Boolean,
    enabled: Boolean,
    colors: SwitchColors,
    thumbValue: State<Float>,
    interactionSource: InteractionSource
) {
    // 外圈描边颜色
    val trackColor by colors.trackColor(enabled, checked)

    // 内圈背景颜色的动画
    val uncheckedInnerBackGroundColor by animateColorAsState(
        targetValue = if (enabled && !checked) {
            // Enabled and unchecked gives a white fill inside the ring. Checked gives a
            // transparent fill, so the whole pill shows trackColor. Disabled and unchecked uses
            // the palette's disabled background.
            Color.White
        } else if (checked) {
            Color.Transparent
        } else {
            VerseColorPalette.getDisabledBackground()
        },
        animationSpec = tween(durationMillis = 300)
    )

    // Fills the 40 x 20 dp box. DrawSwitchTracks receives the full 40 x 23 dp track size, centered
    // vertically on the box.
    Canvas(
        modifier = Modifier
            .align(Alignment.Center)
            .fillMaxSize()
    ) {
        DrawSwitchTracks(
            trackColor,
            uncheckedInnerBackGroundColor,
            SwitchWidth.toPx(),
            SwitchHeight.toPx()
        )
    }

    // The thumb is a 20dp white circle, placed from the start edge by the swipe offset rounded to
    // whole pixels. Its shadow is four stacked drawColoredShadow layers plus thumbShadowModifier.
    // Only the track color comes from colors; the thumb's white is fixed here.
    Spacer(
        modifier = Modifier
            .align(Alignment.CenterStart)
            // 从 state 中获取偏移量（这是核心：平滑过渡的数值）
            .offset { IntOffset(thumbValue.value.roundToInt(), 0) }
            .indication(interactionSource, null)
            .requiredSize(ThumbSize)
            .drawColoredShadow(Color.Black, 0.05f, 14.dp, 0.dp, 0.dp, 3.dp, 1.dp)
            .drawColoredShadow(Color.Black, 0.05f, 14.dp, 0.dp, 3.dp, 1.dp, 0.dp)
            .drawColoredShadow(Color.Black, 0.1f, 14.dp, 0.dp, 2.dp, 2.dp, 0.dp)
            .drawColoredShadow(Color.Black, 0.05f, 14.dp, 0.dp, 3.dp, 3.dp, 0.dp)
            .then(thumbShadowModifier())
            .background(color = Color.White, shape = CircleShape)
    )
}

/**
 * API 28 and above add nothing here. Older versions get a 4dp circular elevation shadow.
 */
internal fun thumbShadowModifier(): Modifier {
    // Android 9 (Pie) 以下使用 Modifier.shadow 绘制阴影
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Modifier
    } else {
        Modifier.shadow(
            elevation = 4.dp,
            shape = CircleShape
        )
    }
}

/**
 * 默认样式的开关按钮
 *
 * [modifier]：调整开关按钮的位置
 * [checked]：用于控制开关的选中状态（开/关）
 * [enabled]：用于控制开关是否可交互。
 * [onCheckedChange]：用于开关被用户点击后的状态切换回调。
 */
@Composable
fun VerseCommonSwitchButton(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    enabled: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit)? = null
) {
    // The thumb is white in both states. The track uses the theme primary when checked and the
    // palette's primary variant when unchecked.
    val checkedThumbColor = Color.White
    val checkedTrackColor = MaterialTheme.colors.primary
    val uncheckedThumbColor = Color.White
    val uncheckedTrackColor = VerseColorPalette.primaryVariant
    // Each disabled color is the enabled color at ContentAlpha.disabled, blended onto the theme
    // surface. This gives a faded color rather than a translucent one.
    val disabledCheckedThumbColor = checkedThumbColor.copy(alpha = ContentAlpha.disabled)
        .compositeOver(MaterialTheme.colors.surface)
    val disabledCheckedTrackColor = checkedTrackColor.copy(alpha = ContentAlpha.disabled)
        .compositeOver(MaterialTheme.colors.surface)
    val disabledUncheckedThumbColor = uncheckedThumbColor.copy(alpha = ContentAlpha.disabled)
        .compositeOver(MaterialTheme.colors.surface)
    val disabledUncheckedTrackColor = uncheckedTrackColor.copy(alpha = ContentAlpha.disabled)
        .compositeOver(MaterialTheme.colors.surface)

    // Track colors are passed with alpha forced to 1.0, so the ring is drawn opaque.
    CustomSwitchButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = VerseSwitchColors(
            checkedThumbColor,
            checkedTrackColor.copy(alpha = 1.0f),
            uncheckedThumbColor,
            uncheckedTrackColor.copy(alpha = 1.0f),
            disabledCheckedThumbColor,
            disabledCheckedTrackColor.copy(alpha = 1.0f),
            disabledUncheckedThumbColor,
            disabledUncheckedTrackColor.copy(alpha = 1.0f)
        )
    )
}

// 先画整条外圈轨道，再在其内侧按描边宽度缩进画内圈背景
private fun DrawScope.DrawSwitchTracks(
    trackColor: Color,
    outTrackColor: Color,
    trackWidthPx: Float,
    trackHeightPx: Float
) {
    // Worked for the 40 x 23 dp track with a 1.5dp border. The outer line runs from 11.5 to 28.5dp
    // with a 23dp stroke and round caps of 11.5dp radius, covering 0..40dp. The inner line uses
    // innerHalfHeight 10dp and also runs from 11.5 to 28.5dp, with a 20dp stroke covering
    // 1.5..38.5dp. That leaves a 1.5dp ring of trackColor and matches the thumb's two resting
    // spans.
    val halfHeight = trackHeightPx / 2
    val innerHalfHeight = (trackHeightPx - (BorderWidth * 2).toPx()) / 2

    // Drawn first so the inner line paints over its middle.
    drawLine(
        color = trackColor,
        start = Offset(halfHeight, center.y),
        end = Offset(trackWidthPx - halfHeight, center.y),
        strokeWidth = trackHeightPx,
        cap = StrokeCap.Round
    )
    // When outTrackColor is transparent, as for a checked switch, the outer color shows across the
    // whole pill.
    drawLine(
        color = outTrackColor,
        start = Offset(BorderWidth.toPx() + innerHalfHeight, center.y),
        end = Offset(trackWidthPx - innerHalfHeight - BorderWidth.toPx(), center.y),
        strokeWidth = trackHeightPx - (BorderWidth * 2).toPx(),
        cap = StrokeCap.Round
    )
}
