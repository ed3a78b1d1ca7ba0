/*
 * Three size options, each carrying a fixed index from 0 to 2 in declaration order.
 */
package com.dalvenix.msgport.models

enum class SelectedModel(val index: Int)
{
    SMALL(index = 0),
    MEDIUM(index = 1),
    LARGE(index = 2)
}
