/*
 * Builds the repository straight from AppModule's provider methods, outside any Hilt graph. It
 * then cuts the connection and expects validatePurchase to throw IOException.
 */
package com.dalvenix.msgport

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.dalvenix.msgport.modules.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.IOException

/** With the phone offline, a backend call fails with an IOException before it reaches the network. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OfflineTest {
    @Test fun anOfflineCallFailsBeforeTheNetwork() {
        Backend.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val module = AppModule()
        val repository = module.provideRepository(module.provideApiService(module.provideRetrofit(context)))
        goOffline()
        // Counted after going offline and just before the call, so any request the backend records
        // during the call would show as a larger size.
        val asked = Backend.verified.size
        assertThrows(IOException::class.java) { runBlocking { repository.validatePurchase("token", "msgport.weekly") } }
        assertEquals(asked, Backend.verified.size)
    }
}
