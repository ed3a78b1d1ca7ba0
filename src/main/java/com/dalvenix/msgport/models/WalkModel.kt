/*
 * Image, title and subtitle strings, plus a walkButton string that may be null.
 */
package com.dalvenix.msgport.models

data class WalkModel(val image: String, val title: String, val subtitle: String, val walkButton: String?)
