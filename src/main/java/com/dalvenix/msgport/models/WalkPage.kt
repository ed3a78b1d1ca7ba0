/*
 * Carries the walkthrough response: three images, each page's title and subtitle, and the third
 * page's button label.
 */
package com.dalvenix.msgport.models

data class WalkPage(
    val image1: String,
    val image2: String,
    val image3: String,
    val walk1_subtitle: String,
    val walk1_title: String,
    val walk2_subtitle: String,
    val walk2_title: String,
    val walk3_button: String,
    val walk3_subtitle: String,
    val walk3_title: String
)
