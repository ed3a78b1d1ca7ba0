/*
 * Subscription page image and texts; only image can be reassigned after construction.
 */
package com.dalvenix.msgport.models

data class PurchaseModel(
    var image: String,
    val second_subscribe_page_text: String,
    val subs_button_text_1: String,
    val subs_button_text_2: String,
)
