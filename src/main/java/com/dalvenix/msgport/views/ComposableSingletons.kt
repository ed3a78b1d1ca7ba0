package com.dalvenix.msgport.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalvenix.msgport.R

/**
 * Singleton object holding stateless composable lambdas used by HomeView.kt and SettingsView.kt.
 * Not named ComposableSingletons: the Compose compiler gives its own lambda holders of HomeView.kt
 * and SettingsView.kt the JVM names ComposableSingletons$HomeViewKt and ComposableSingletons$SettingsViewKt.
 */
object AppComposableSingletons {

    /**
     * Internal object for storing composable lambdas used within HomeView.kt.
     */
    internal object HomeViewKt {
        // Content of the pairing button.
        lateinit var pairButtonContent: @Composable RowScope.() -> Unit

        /**
         * The object's init runs on first access to HomeViewKt, so pairButtonContent is assigned before
         * any caller can read it. Reading an unset lateinit would throw instead.
         */
        init {
            // Because of the RowScope receiver, this can only be invoked where a RowScope is in
            // scope, such as a button's content slot.
            pairButtonContent = {
                Text(
                    text = stringResource(R.string.pair_wp),
                    fontFamily = FontFamily(Font(R.font.poppinsbold, FontWeight.Bold)),
                    fontSize = 21.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    /**
     * Internal object for storing composable lambdas used within SettingsView.kt.
     */
    internal object SettingsViewKt {
        // Each lambda is a settings row: an icon followed by its label.
        lateinit var howtoRow: @Composable () -> Unit
        lateinit var agreementRow: @Composable () -> Unit
        lateinit var contactRow: @Composable () -> Unit

        /**
         * All three rows share one layout: a 25 dp start inset, then the icon, an 18 dp gap, and a
         * 15 sp label, all vertically centred.
         */
        init {
            howtoRow = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(start = 25.dp)
                ) {
                    // The icon gets no content description because the label beside it already
                    // carries the meaning for screen readers.
                    Image(painter = painterResource(R.drawable.icon_howto_use), contentDescription = null)
                    Text(
                        text = stringResource(R.string.howto),
                        fontSize = 15.sp,
                        modifier = Modifier.padding(start = 18.dp),
                        fontFamily = FontFamily(Font(R.font.poppinssemibold, FontWeight.SemiBold))
                    )
                }
            }

            // This uses the same row layout as howtoRow, with the agreement icon and label.
            agreementRow = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(start = 25.dp)
                ) {
                    Image(painter = painterResource(R.drawable.icon_agreement), contentDescription = null)
                    Text(
                        text = stringResource(R.string.agreement),
                        fontSize = 15.sp,
                        modifier = Modifier.padding(start = 18.dp),
                        fontFamily = FontFamily(Font(R.font.poppinssemibold, FontWeight.SemiBold))
                    )
                }
            }

            // This uses the same row layout as howtoRow, with the mail icon and the contact label.
            contactRow = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(start = 25.dp)
                ) {
                    Image(painter = painterResource(R.drawable.icon_mail), contentDescription = null)
                    Text(
                        text = stringResource(R.string.contact),
                        fontSize = 15.sp,
                        modifier = Modifier.padding(start = 18.dp),
                        fontFamily = FontFamily(Font(R.font.poppinssemibold, FontWeight.SemiBold))
                    )
                }
            }
        }
    }
}
