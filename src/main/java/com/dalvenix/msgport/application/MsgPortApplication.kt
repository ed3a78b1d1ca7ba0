/*
 * Hilt-enabled application class; onCreate only calls the superclass.
 */
package com.dalvenix.msgport.application

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MsgPortApplication : Hilt_MsgPortApplication()
{
    override fun onCreate()
    {
        super.onCreate()
    }
}
