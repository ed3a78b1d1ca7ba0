/*
 * Draws a settings screen: a full-size green backdrop with a white panel that starts 97dp from the
 * top and is rounded only at its top corners. The panel holds a title bar with a close icon and
 * three tappable cards. The close icon pops the back stack, the first two cards navigate to routes
 * built by Screens, and the third hands a fixed recipient to sendMail on the view model's context.
 * A remembered closing flag is the only state the screen keeps, and it guards only the close
 * action.
 */
package com.dalvenix.msgport.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dalvenix.msgport.R
import com.dalvenix.msgport.tools.Screens
import com.dalvenix.msgport.tools.sendMail
import com.dalvenix.msgport.viewmodels.MsgPortViewModel

/**
 * Uses the view model only to get a context for the mail card; every other action goes through
 * navController.
 */
@Composable
fun SettingsView(vm: MsgPortViewModel, navController: NavController) {
    // Held with remember, so it survives recomposition but starts as false again whenever the
    // composable leaves and re-enters composition; nothing here sets it back to false.
    val closing = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .background(colorResource(id = R.color.green))
    ) {
        // Padding comes before clip and background, so the rounding and white fill cover only the
        // area below the 97dp gap, and the green Box shows above it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 97.dp)
                .clip(RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp))
                .background(colorResource(id = R.color.white))
        ) {
            // The title is centred in this 75dp bar, while the close icon replaces that with its
            // own BottomEnd alignment.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(75.dp), contentAlignment = Alignment.Center
            ) {
                val settings = stringResource(id = R.string.settings)
                Text(
                    text = settings,
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.poppinssemibold, weight = FontWeight.SemiBold)),
                    color = Color(android.graphics.Color.parseColor("#06be00")),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .height(25.dp)
                )

                // Padding comes before size and clickable, so the icon sits 20dp above the bar's
                // bottom and 32dp from its end, and only the 16dp icon itself responds to taps.
                Image(
                    painter = painterResource(id = R.drawable.icon_close),
                    contentDescription = null,
                    modifier = Modifier
                        .align(alignment = Alignment.BottomEnd)
                        .padding(bottom = 20.dp, end = 32.dp)
                        .size(16.dp)
                        .clickable {
                            // Ignore repeated taps once the screen is being closed
                            if (closing.value) return@clickable

                            // The flag is set before popBackStack, so a second tap that arrives
                            // before this screen leaves composition returns early instead of
                            // popping a second destination.
                            closing.value = true

                            navController.popBackStack()
                        }
                )
            }

            Spacer(modifier = Modifier.height(44.dp))

            // Clickable is applied after the horizontal padding, so the 30dp side margins do not
            // respond to taps; the other two cards follow the same layout.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .padding(horizontal = 30.dp)
                    .clickable {
                        navController.navigate(Screens.Howto.createRoute())
                    },
                shape = RoundedCornerShape(10.dp),
                elevation = 2.dp,
            ) {
                AppComposableSingletons.SettingsViewKt.howtoRow()
            }

            Spacer(modifier = Modifier.height(15.dp))

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .padding(horizontal = 30.dp)
                    .clickable {
                        navController.navigate(Screens.Agreement.createRoute())
                    },
                shape = RoundedCornerShape(10.dp),
                elevation = 2.dp,
            ) {
                AppComposableSingletons.SettingsViewKt.agreementRow()
            }

            Spacer(modifier = Modifier.height(15.dp))

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .padding(horizontal = 30.dp)
                    .clickable {
                        // Runs on each tap and passes a fixed recipient string to sendMail, called
                        // on whatever context vm.mContext() returns.
                        vm.mContext().sendMail("support@company.example")
                    },
                shape = RoundedCornerShape(10.dp),
                elevation = 2.dp,
            ) {
                AppComposableSingletons.SettingsViewKt.contactRow()
            }
        }
    }
}
