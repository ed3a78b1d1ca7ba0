/*
 * Shows a full-screen splash image on a green background and, after a two-second CountDownTimer,
 * navigates onward based on vm.willDirected. On entering composition one effect runs the purchase
 * history check through PaymentService. A second effect, restarted whenever willDirected changes,
 * starts the timer and cancels it when that effect ends. DIRECT leads to the Home route and
 * launches MyWhatsappActivity, while NODIRECT leads to the Walk route.
 */
package com.dalvenix.msgport.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavController
import com.dalvenix.msgport.R
import com.dalvenix.msgport.services.PaymentService
import com.dalvenix.msgport.tools.Screens
import com.dalvenix.msgport.viewmodels.Direct
import com.dalvenix.msgport.viewmodels.MsgPortViewModel
import com.dalvenix.msgport.activities.MyWhatsappActivity
import kotlinx.coroutines.awaitCancellation

/*
*
* First view screen
* */
@Composable
fun SplashScreenView(
    vm: MsgPortViewModel,
    navController: NavController,
    activity: Activity
) {
    val context = LocalContext.current

    // The constant key makes this run once when the splash enters composition, not again on each
    // recomposition.
    LaunchedEffect(key1 = "key1", block = {
        PaymentService(context, activity).ValidatePurchaseHistory(vm)
    })

    val painter = painterResource(id = R.drawable.icon_splash)


    // Keyed on vm.willDirected, so every change of that value starts a new two-second timer; the
    // earlier one is cancelled with its effect, as it is when the splash leaves the composition.
    LaunchedEffect(key1 = vm.willDirected.value, block = {
        Log.i("NAVIGATION", "======> navigation value pack " + vm.willDirected.value)
        val timer = when (vm.willDirected.value) {
            // Any other willDirected value starts no timer, so the splash stays until the value
            // changes and the effect restarts.
            Direct.NODIRECT -> {
                startTimer(2000, 1000, navController, context)
            }
            Direct.DIRECT -> {
                startTimer(2000, 1000, navController, context, true)
            }
            else -> null
        }
        try {
            // Suspending here keeps the effect alive; without it the block would end at once and
            // the finally would cancel the timer before it could fire.
            awaitCancellation()
        } finally {
            timer?.cancel()
        }
    })

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.green)),
        contentAlignment = Alignment.Center
    ) {
        Image(painter = painter, contentDescription = null)
    }
}

/*
*
* Time to show the Splash view
* */
private fun startTimer(
    total: Long,
    tick: Long,
    navController: NavController,
    context:Context,
    goOther:Boolean=false): CountDownTimer {
    // With 2000 ms total and 1000 ms ticks, onFinish fires after two seconds, unless the caller
    // cancels the returned timer first.
    return object : CountDownTimer(total, tick) {
        /**
         * Ticks only log the remaining milliseconds; navigation happens solely in onFinish.
         */
        override fun onTick(millisUntilFinished: Long) {
            Log.i("MSGPORT", "tick $millisUntilFinished")
        }
        override fun onFinish() {
            // goOther is true only for Direct.DIRECT, which sends the user to Home and also opens
            // MyWhatsappActivity.
            if(goOther){
                navController.navigate(Screens.Home.route) {
                    popUpTo(0)
                    val intent = Intent(context, MyWhatsappActivity::class.java)
                    context.startActivity(intent)
                }
            }else{
                navController.navigate(Screens.Walk.route) {
                    popUpTo(0)
                }
            }
        }
    }.start()
}
