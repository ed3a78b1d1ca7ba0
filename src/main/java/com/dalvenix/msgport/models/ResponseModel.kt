/*
 * Wraps a single integer response value.
 */
package com.dalvenix.msgport.models

data class ResponseModel(
    val response: Int,
)
