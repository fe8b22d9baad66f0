/*
 * Holds composable lambdas that nest the loading indicator inside a full-size white surface, which
 * sits inside the app theme. themeLambda is the outer entry point.
 */
package com.obnevio.verse.editor.fragment

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obnevio.verse.compose.common.VerseLoadingProgress
import com.obnevio.verse.compose.theme.VerseComposeTheme

internal object SuperNoteFragmentComposables {

  /**
   * Each lambda is stored as a property, so callers reuse one instance instead of building a new
   * one on every call.
   */
  val contentLambda: @Composable () -> Unit = {
    VerseLoadingProgress()
  }

  val surfaceLambda: @Composable () -> Unit = {
    Surface(
      modifier = Modifier.fillMaxSize(),
      color = Color.White,
      content = contentLambda)
  }

  val themeLambda: @Composable () -> Unit = {
    VerseComposeTheme(
      content = surfaceLambda
    )
  }

}
