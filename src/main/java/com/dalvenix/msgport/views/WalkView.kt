/*
 * Shows a three-page onboarding pager whose image, title, subtitle and button text come from the
 * view model's walk pages, with a pulsing button under a page indicator. On first composition it
 * asks the view model to load those pages, resets willDirected to NULL and gives the view model a
 * PaymentService built from the context and activity. The button moves to the next page, and on
 * the last page it passes a monthly item id to vm.setPurchasedItem. When willDirected turns
 * DIRECT, it opens Home with the back stack cleared and starts MyWhatsappActivity; while it is
 * INLOADING, a spinner is drawn over the screen.
 */
package com.dalvenix.msgport.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import com.google.accompanist.pager.rememberPagerState
import com.google.android.material.math.MathUtils
import com.dalvenix.msgport.R
import com.dalvenix.msgport.activities.MyWhatsappActivity
import com.dalvenix.msgport.components.RadioDisplayer
import com.dalvenix.msgport.models.SelectedModel
import com.dalvenix.msgport.services.PaymentService
import com.dalvenix.msgport.tools.Screens
import com.dalvenix.msgport.viewmodels.Direct
import com.dalvenix.msgport.viewmodels.MsgPortViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

@OptIn(ExperimentalPagerApi::class)
@Composable
fun WalkView(vm: MsgPortViewModel, navController: NavController, activity: Activity) {
    val pagerState = rememberPagerState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // remember keeps one Animatable across recompositions, so the effect keyed on it starts once
    // each time this view enters composition.
    var scaleAnim = remember {
        Animatable(1f)
    }

    // After a one-second pause the scale runs 1 to 1.1 and back forever, 800 ms per leg. animateTo
    // never returns on its own; it stops only when the view leaves composition.
    LaunchedEffect(key1 = scaleAnim, block = {
        delay(1000)
        Log.i("MSGPORT", "launcher working")
        scaleAnim.animateTo(
            targetValue = 1.1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 800, easing = FastOutLinearInEasing),
                repeatMode = RepeatMode.Reverse
            )
        )
    })


    // The Unit key runs this once per entry into composition. The view model gets a new
    // PaymentService tied to this activity each time.
    LaunchedEffect(key1 = Unit, block = {
        vm.GetWalkPage()
       vm.willDirected.value = Direct.NULL
        val paymanager = PaymentService(context,activity)
        vm.setHandler(paymanager)
    })
    // Keyed on the current value, this restarts whenever willDirected changes. Only DIRECT acts;
    // NULL, INLOADING and any other value do nothing.
    LaunchedEffect(key1 = vm.willDirected.value, block = {
          when(vm.willDirected.value){
              Direct.DIRECT->{
                  navController.navigate(Screens.Home.route){
                      // popUpTo(0) removes every earlier destination, so Back from Home does not
                      // return to the walkthrough.
                      popUpTo(0)
                      // This call sits inside the navigate options lambda, so it runs while
                      // navigate applies its options.
                      context.startActivity(Intent(context,MyWhatsappActivity::class.java))
                  }
              }
              else -> {}
          }
    })

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The page count is fixed at 3, and the loaded page list and SelectedModel are indexed by
        // page number, so both need at least three entries.
        HorizontalPager(
            count = 3,
            state = pagerState,
        ) { page ->

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(550.dp)
                    .padding(top = 80.dp)
                    .graphicsLayer {
                        // The offset is 0 when the page is centred and 1 when it is one full page
                        // away; coerceIn caps larger values at 1.
                        val offset =
                            calculateCurrentOffsetForPage(page)
                                .absoluteValue

                        // Both ends are 1.0, so the scale stays 1 at every offset.
                        val scale = MathUtils.lerp(
                            1.0f, 1.0f,
                            1f - offset.coerceIn(0f, 1f)
                        )

                        // Fades pages that are off centre. An offset of 0.5 gives lerp(0.5, 1,
                        // 0.5) = 0.75; a page a full step away drops to 0.5.
                        val alpha = MathUtils.lerp(
                            0.5f,
                            1f,
                            1f - offset.coerceIn(0f, 1f)
                        )

                        this.scaleX = scale
                        this.scaleY = scale
                        this.alpha = alpha
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Nothing is drawn for a page until walkModel holds a list. get(page) requires
                    // the list to reach that index.
                    vm.walkModel.value?.get(page)?.let {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current).data(it.image)
                                .crossfade(true).build(),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(211.9f.dp)
                        )
                        Text(
                            text = it.title,
                            modifier = Modifier.padding(top = 47.1f.dp),
                            color = colorResource(id = R.color.textblack),
                            fontSize = 34.sp, fontFamily = FontFamily(
                                Font(
                                    R.font.poppinsbold, FontWeight.Bold
                                )
                            )
                        )
                        Text(
                            text = it.subtitle,
                            modifier = Modifier.padding(top = 25.dp),
                            color = colorResource(id = R.color.textsubtitlecolor),
                            fontSize = 19.sp,
                            fontFamily = FontFamily(
                                Font(
                                    R.font.poppinsmedium, FontWeight.Medium
                                )
                            ), textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }

        // Read from the current page, so the label follows swipes. The whole button is hidden
        // while this is null.
        val walkButtonText = vm.walkModel.value?.get(pagerState.currentPage)?.walkButton

        // The page index picks the enum entry by position, so page 0 maps to the first
        // SelectedModel value.
        RadioDisplayer(selected = SelectedModel.values()[pagerState.currentPage])
        walkButtonText?.let {
            // scaleAnim.value is read here, so the button recomposes on every animation frame and
            // pulses between 1 and 1.1.
            Box(
                modifier = Modifier
                    .height(66.dp)
                    .scale(scaleAnim.value),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = R.drawable.button_start),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(25.dp))
                        .clickable {
                            // On pages 0 and 1, scrollToPage jumps to the next page without a
                            // slide animation. On page 2 it only hands the item id to the view
                            // model; navigation then depends on willDirected.
                            if (pagerState.currentPage != 2) {
                                coroutineScope.launch {
                                    pagerState.scrollToPage(
                                        pagerState.currentPage + 1,
                                    )
                                }

                            } else if (pagerState.currentPage == 2) {
                                vm.setPurchasedItem("msgport.monthly")
                            }

                        }
                )
                Text(
                    text = it,
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.buttonwhitecolor),
                    fontSize = 21.sp,
                    fontFamily = FontFamily(
                        Font(
                            R.font.dmsansbold, FontWeight.Bold
                        )
                    ), textAlign = TextAlign.Center
                )
            }
        }

    }
    // This Box is emitted after the Column as a sibling at the same level, not inside the pager.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The close icon appears only on the last page.
        if (pagerState.currentPage == 2) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weighted spacer pushes the icon to the end of the row, leaving 20 dp after
                // it.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(id = R.drawable.close_subs), contentDescription = null,
                    modifier = Modifier
                        .size(width = 22.dp, height = 20.dp)
                        .clickable {
                            // Goes to Home with the back stack cleared, like the DIRECT path, but
                            // does not start MyWhatsappActivity.
                            navController.navigate(Screens.Home.route) {
                                popUpTo(0)
                            }
                        }
                )
                Spacer(modifier = Modifier.width(20.dp))

            }
        }
        // The spinner shows only while willDirected is INLOADING and goes away on any other value.
        if (vm.willDirected.value == Direct.INLOADING) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(100.dp),
                color = Color.Green
            )
        }

    }

}
