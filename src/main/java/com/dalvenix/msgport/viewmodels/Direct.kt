/*
 * Lists the navigation states that MsgPortViewModel moves its purchase flow through.
 */
package com.dalvenix.msgport.viewmodels

enum class Direct {
    NULL,
    DIRECT,
    NODIRECT,
    INLOADING
}
