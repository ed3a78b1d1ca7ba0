/*
 * Status bar height and navigation bar padding, both defaulting to zero, so FixedInsets() adds no
 * spacing.
 */
package com.dalvenix.msgport.models

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class FixedInsets(
    val statusBarHeight: Dp = 0.dp,
    val navigationBarsPadding: PaddingValues = PaddingValues(0.dp, 0.dp)
)
