package com.dalvenix.msgport.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import com.dalvenix.msgport.views.WhatsappView
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows WhatsApp's web client; its back icon closes this activity.
 */
@AndroidEntryPoint
class MyWhatsappActivity : Hilt_MyWhatsappActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { WhatsappView(onBackPress = { finish() }) }
    }
}
