/*
 * Draws a subscription offer screen from the view model's purchase data and reacts to the view
 * model's direction state. On first composition it asks the view model for the purchase model and
 * gives it a PaymentService built from the current context and the passed Activity. The two offer
 * buttons pass the product ids "msgport.weekly" and "msgport.monthly" to vm.setPurchasedItem. A
 * separate effect watches vm.willDirected: DIRECT navigates to Home and starts MyWhatsappActivity,
 * while INLOADING draws a spinner over the whole screen. A pulsing scale animation, started after
 * a one-second delay, is applied only to the second offer button.
 */
package com.dalvenix.msgport.views

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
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
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dalvenix.msgport.R
import com.dalvenix.msgport.activities.MyWhatsappActivity
import com.dalvenix.msgport.services.PaymentService
import com.dalvenix.msgport.tools.Screens
import com.dalvenix.msgport.viewmodels.Direct
import com.dalvenix.msgport.viewmodels.MsgPortViewModel
import kotlinx.coroutines.delay

@Composable
fun PurchaseView(vm: MsgPortViewModel, navController: NavController, activity: Activity) {

    val context = LocalContext.current
    // remember keeps one Animatable across recompositions, starting at scale 1.0 so the button
    // draws at normal size until the pulse begins.
    val scaleAnim = remember { Animatable(1.0f) }

    // The key is the remembered Animatable, which never changes, so this effect starts once when
    // the view enters composition and is cancelled when it leaves.
    LaunchedEffect(scaleAnim) {
        delay(1000)
        // An infinite repeatable means animateTo never returns. The value moves from 1.0 to 1.1
        // over 800 ms and then back, so one full grow-and-shrink cycle takes 1600 ms.
        scaleAnim.animateTo(
            1.1f,
            infiniteRepeatable(
                animation = tween(800, easing = FastOutLinearInEasing),
                repeatMode = RepeatMode.Reverse
            )
        )
    }

    // A Unit key runs this block once per entry into composition. GetPurchaseModel is called
    // before the payment handler is set, in that order.
    LaunchedEffect(key1 = Unit){
        vm.GetPurchaseModel()
        // The service is built from both the composition's context and the Activity parameter of
        // this view.
        val paymentService = PaymentService(context, activity)
        vm.setHandler(paymentService)
    }
    
    // The key is the current willDirected value, so the effect restarts whenever that value
    // changes and then reads it again in the when below.
    LaunchedEffect(key1 = vm.willDirected.value){
        Log.i("NAVIGATION", "=====> will Directed ${vm.willDirected.value}")
        when(vm.willDirected.value){
            Direct.DIRECT -> {
                // popUpTo(0) inside the options builder removes earlier back stack entries before
                // Home is pushed.
                navController.navigate(Screens.Home.route) {
                    popUpTo(0)

                    // This code is inside the navigate options builder, which runs during the
                    // navigate call while the options are built. So MyWhatsappActivity is started
                    // before Home is placed on the back stack.
                    val intent = Intent(context, MyWhatsappActivity::class.java)
                    context.startActivity(intent)
                }
            }
            else -> Unit
        }
    }

    // The outer column fills the screen; the loading Box after it is composed later and so is
    // drawn on top.
    Column(Modifier.fillMaxSize().background(colorResource(id = R.color.buttonwhitecolor)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        Row(modifier = Modifier
            .padding(top = 40.dp, end = 20.dp)
            .height(20.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start) {
            // The weighted spacer takes all free width, which pushes the close icon to the end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))
            Image(painter = painterResource(id = R.drawable.close_subs)
                , contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clickable {
                        // Closing only pops this destination; it makes no view model call.
                        navController.popBackStack()
                    })
        }

        Spacer(modifier = Modifier.height(17.dp))
        // The model is null before loading finishes; AsyncImage then gets null data.
        val image = vm.purchaseModel.value?.image
        // crossfade fades the image in once it has loaded, instead of showing it abruptly.
        AsyncImage(model = ImageRequest.Builder(context).data(image)
            .crossfade(true).build(), contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp))

        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {

            Spacer(modifier = Modifier.height(16.dp))

            // The height is fixed at 62 dp, however many lines the localized string needs.
            Text(text = stringResource(id = R.string.freetrial),
            modifier = Modifier.height(62.dp),
            color = Color(android.graphics.Color.parseColor("#1f2933")),
            fontSize = 30.sp,
            fontFamily = FontFamily(
            Font(
            R.font.poppinsbold,
            FontWeight.SemiBold)
            ),
            textAlign = TextAlign.Center)

            Text(text = stringResource(id = R.string.special),
                modifier = Modifier.height(62.dp),
                color = Color(android.graphics.Color.parseColor("#616263")),
                fontSize = 18.sp,
                fontFamily = FontFamily(
                Font(
                R.font.poppinsmedium,
                FontWeight.Medium)
                ),
                textAlign = TextAlign.Center)


            // The image sets the button's size; the label below is centered over it, and only the
            // image has the click handler.
            Box(modifier = Modifier.wrapContentSize(), Alignment.TopStart){
                Image(painter = painterResource(id = R.drawable.button_subs1)
                    , contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(25.dp))
                        .clickable {
                            // The weekly product id is passed as a literal string; it must match
                            // the id the payment side expects.
                            vm.setPurchasedItem("msgport.weekly")
                    })

                // toString is called on a nullable result, so the literal text null is shown until
                // the model and this field are present.
                Text(text = vm.purchaseModel.value?.subs_button_text_1.toString(),
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.buttonwhitecolor),
                    fontSize = 21.sp,
                    fontFamily = FontFamily(
                    Font(
                    R.font.dmsansbold,
                    FontWeight.Bold)
                    ),
                    textAlign = TextAlign.Center)
            }

            Spacer(modifier = Modifier.height(20.dp))

            // The 20 dp height fits one line at 15 sp; the same null-to-text rule applies as for
            // the button labels.
            Text(text = vm.purchaseModel.value?.second_subscribe_page_text.toString(),
                modifier = Modifier.height(20.dp),
                color = Color(android.graphics.Color.parseColor("#676869")),
                fontSize = 15.sp,
                fontFamily = FontFamily(
                    Font(
                        R.font.tmsansmedium,
                FontWeight.Medium)
                    ),
                textAlign = TextAlign.Center)

            Spacer(modifier = Modifier.height(18.dp))

            // scale changes only how the box is drawn, not its layout size. At 1.1 the 66 dp box
            // looks about 72.6 dp tall, growing around its center without moving the spacers
            // around it.
            Box(modifier = Modifier
                .height(66.dp)
                .scale(scaleAnim.value), Alignment.TopStart){
                Image(painter = painterResource(id = R.drawable.button_start)
                    , contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(25.dp))
                        .clickable {
                            // The monthly product id goes through the same setPurchasedItem call
                            // as the weekly one; only the string differs.
                            vm.setPurchasedItem("msgport.monthly")
                    })

                Text(text = vm.purchaseModel.value?.subs_button_text_2.toString(),
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.buttonwhitecolor),
                    fontSize = 21.sp,
                    fontFamily = FontFamily(
                        Font(
                        R.font.dmsansbold,
                        FontWeight.Bold)
                    ),
                    textAlign = TextAlign.Center)
            }

            Spacer(modifier = Modifier.height(27.dp))

            // Small grey legal text, padded by 9 dp on the sides and top and centered.
            Text(text = stringResource(id = R.string.sub_title),
                modifier = Modifier.padding(start = 9.dp, top = 9.dp, end = 9.dp),
                color = Color(android.graphics.Color.parseColor("#a2a2a2")),
                fontSize = 10.sp,
                fontFamily = FontFamily(
                    Font(
                        R.font.poppinsmedium,
                FontWeight.Medium)
                    ),
                textAlign = TextAlign.Center)

            // The second block is justified rather than centered and has no top padding, so it
            // follows straight after the title.
            Text(text = stringResource(id = R.string.subs),
            modifier = Modifier.padding(horizontal = 9.dp),
            color = Color(android.graphics.Color.parseColor("#a2a2a2")),
            fontSize = 10.sp,
            fontFamily = FontFamily(
                Font(
                    R.font.poppinsmedium,
                    FontWeight.Medium)
            ),
            textAlign = TextAlign.Justify)

            // The weighted spacer takes any remaining height, so the content above stays at the
            // top.
            Spacer(modifier = Modifier.weight(1f))
        }
    }

    // This box fills the screen and is composed after the column, so anything in it is drawn over
    // the offer content.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        Alignment.TopStart
    ) {
        // Only INLOADING draws the 100 dp spinner in the center; DIRECT and every other state draw
        // nothing here.
        when (vm.willDirected.value) {
            Direct.INLOADING -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(100.dp),
                    color = Color.Green
                )
            }
            else -> {}
        }
    }
}
