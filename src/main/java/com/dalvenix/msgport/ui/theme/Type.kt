package com.dalvenix.msgport.ui.theme

import androidx.compose.material.Typography
import com.dalvenix.msgport.tools.fonts

/**
 * Every text style uses the app's Poppins family.
 */
val typography = Typography(defaultFontFamily = fonts)
