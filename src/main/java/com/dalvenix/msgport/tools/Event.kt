package com.dalvenix.msgport.tools

/**
 * A value shown once: getContentOrNull gives it on the first call and null after that.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentOrNull(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
