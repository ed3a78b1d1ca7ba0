/*
 * Builds the home screen as a composable: a stretched header image, a centred title, a settings
 * icon, a phone illustration, instruction text, a green WhatsApp button and, for non-subscribers,
 * a bottom banner ad. The view model's purchasedPack value drives the screen in three places: the
 * logged flag, what the button does and whether the ad appears. The NavController moves to the
 * settings and purchase screens, while the button's other branch starts MyWhatsappActivity through
 * the composition's Context.
 */
package com.dalvenix.msgport.views

import android.content.Intent
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.dalvenix.msgport.R
import com.dalvenix.msgport.activities.MyWhatsappActivity
import com.dalvenix.msgport.tools.Screens
import com.dalvenix.msgport.viewmodels.Direct
import com.dalvenix.msgport.viewmodels.MsgPortViewModel

@Composable
fun HomeView(vm: MsgPortViewModel, navController: NavController) {
    // True for any pack value other than the two subscription ids, so null, an empty string or any
    // other id all give true.
    var purchaseState = when (vm.purchasedPack.value) {
        "msgport.weekly" -> false
        "msgport.monthly" -> false
        else -> true
    }
    Log.i("PURCHASE", "purhcase state ${purchaseState}")
    // Both FontFamily objects are rebuilt on every recomposition of HomeView, since they are not
    // remembered.
    val poppinFont = FontFamily(
        Font(R.font.poppinssemibold, FontWeight.SemiBold)
    )
    val dmSansFont = FontFamily(
        Font(R.font.dmsansregular, FontWeight.SemiBold)
    )


    // Read here because a CompositionLocal can only be read during composition; the onClick lambda
    // below runs later and reuses this captured Context.
    val context = LocalContext.current



    Box(modifier = Modifier.fillMaxSize()) {
        // FillBounds stretches the drawable to the full width and 309dp height without keeping its
        // aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.header_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(309.dp),
            contentScale = ContentScale.FillBounds
        )
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 44.dp)
    ) {
        // The title and the Column below are both direct children of this Box, so they are stacked
        // from its top-start corner; the Column's 10dp top padding places the settings row over
        // the title area.
        Text(
            text = "MsgPort",
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.buttonwhitecolor),
            fontSize = 22.sp,
            fontFamily = poppinFont,
            textAlign = TextAlign.Center
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 27.dp)
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // The weighted Spacer takes the Row's leftover width, pushing the 35dp settings
                // icon to the end of the row.
                Spacer(modifier = Modifier.weight(1f))

                Box(
                    modifier = Modifier.size(35.dp)
                ) {
                    // clip comes before clickable, so the touch ripple is confined to the circle
                    // as well as the image.
                    Image(
                        painter = painterResource(id = R.drawable.settings_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable {
                                navController.navigate(Screens.Settings.route)
                            }
                    )
                }


            }

            Spacer(modifier = Modifier.height(40.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fixed 265dp box with centred content keeps the layout below steady whatever
                // height the 173dp-wide illustration ends up with under ContentScale.Fit.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(265.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.home_header_phone),
                        contentDescription = null,
                        modifier = Modifier.width(173.dp),
                        contentScale = ContentScale.Fit
                    )
                }
                Spacer(modifier = Modifier.height(50.dp))
                Text(
                    text = stringResource(id = R.string.scan_the_qr),
                    color = Color(android.graphics.Color.parseColor("#616263")),
                    fontSize = 18.sp,
                    fontFamily = poppinFont,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(40.dp))
                // Routes by purchasedPack: null goes straight to the purchase screen without
                // touching willDirected; a non-null value first resets willDirected to
                // Direct.NULL, then "" opens the purchase screen and any other string, for example
                // "msgport.weekly" or an unrelated id, starts MyWhatsappActivity.
                Button(
                    onClick = {
                        vm.purchasedPack.value?.let { iap ->
                            vm.willDirected.value = Direct.NULL
                            // The when matches only the exact empty string, so a blank value such
                            // as " " still takes the else branch and launches the activity.
                            when (iap) {
                                "" -> {
                                    navController.navigate(Screens.Purchase.route)
                                }

                                else -> {
                                    // Starting the activity from the composition Context works
                                    // without extra Intent flags only when that Context is an
                                    // Activity.
                                    context.startActivity(
                                        Intent(
                                            context,
                                            MyWhatsappActivity::class.java
                                        )
                                    )
                                }
                            }

                        } ?: navController.navigate(Screens.Purchase.route)

                    },
                    modifier = Modifier
                        .height(76.dp)
                        .width(255.dp),

                    shape = RoundedCornerShape(10),
                    border = BorderStroke(1.dp, colorResource(id = R.color.green)),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(id = R.color.green),
                        contentColor = colorResource(id = R.color.buttonwhitecolor)
                    ),
                    content = {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.whatsapp_white_icon),
                                contentDescription = null,
                                modifier = Modifier.size(35.dp),
                                tint = colorResource(id = R.color.buttonwhitecolor)
                            )
                            // A Spacer with no size and 13dp horizontal padding on both sides
                            // yields a 26dp gap between the icon and the label.
                            Spacer(modifier = Modifier.padding(horizontal = 13.dp))
                            // Builds the same family as poppinFont inline, so changing one leaves
                            // the other unchanged.
                            Text(
                                text = "go to whatsapp",
                                fontSize = 20.sp,
                                color = colorResource(id = R.color.buttonwhitecolor),
                                fontFamily = FontFamily(
                                    Font(R.font.poppinssemibold, FontWeight.SemiBold)
                                ),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.height(55.dp))
                // Justify only spreads lines that wrap, and the Text has no width modifier of its
                // own, so it fills at most the Column's width.
                Text(
                    text = stringResource(id = R.string.weare),
                    color = Color(android.graphics.Color.parseColor("#a2a2a2")),
                    fontSize = 11.sp,
                    fontFamily = dmSansFont,
                    textAlign = TextAlign.Justify
                )

            }
            Spacer(modifier = Modifier.weight(1f))
        }

        // Banner ad only for users without an active subscription
        if (vm.purchasedPack.value != "msgport.weekly" && vm.purchasedPack.value != "msgport.monthly") {
            // fillMaxSize with Bottom arrangement places the 100dp ad strip at the bottom of the
            // space this Column fills, on top of the content drawn before it in the Box.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // factory builds the AdView once per composition of this node; update runs right
                // after it and again whenever a recomposition changes what it reads, and each run
                // builds a fresh AdRequest and calls loadAd.
                AndroidView(factory = { ctx ->
                    AdView(ctx).apply {
                        // The ad size and unit id must be set before loadAd, and the AdView
                        // accepts each only once, so they are set in factory and not in update.
                        setAdSize(AdSize.BANNER)
                        adUnitId = ctx.getString(R.string.ad_id_banner)
                        val adRequest =
                            AdRequest.Builder().build()
                        adRequest.isTestDevice(vm.mContext())
                        loadAd(adRequest)
                    }
                }, modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp), update = { adView ->
                    val adRequest =
                        AdRequest.Builder().build()
                    adRequest.isTestDevice(vm.mContext())
                    adView.loadAd(adRequest)
                })

            }
        }

    }
}
