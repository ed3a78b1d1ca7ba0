/*
 * Starts the app's Compose UI. The activity sets its content to RunMainApp inside MsgportTheme.
 * RunMainApp obtains one MsgPortViewModel and hands that same instance to the toast and to every
 * screen, along with the nav controller and, for some screens, the activity. Navigation starts at
 * the splash route, and each route renders exactly one view. Purchase and settings slide up when
 * they enter and down when they exit, each over 500 ms, while the other routes keep the host's
 * default transitions.
 */
package com.dalvenix.msgport

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.dalvenix.msgport.tools.Screens
import com.dalvenix.msgport.ui.theme.MsgportTheme
import com.dalvenix.msgport.viewmodels.MsgPortViewModel
import com.dalvenix.msgport.views.AgreementLinkView
import com.dalvenix.msgport.views.HomeView
import com.dalvenix.msgport.views.HowtoLinkView
import com.dalvenix.msgport.views.PurchaseView
import com.dalvenix.msgport.views.SettingsView
import com.dalvenix.msgport.views.SplashScreenView
import com.dalvenix.msgport.views.ToastMessage
import com.dalvenix.msgport.views.WalkView
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher activity: shows the app's navigation inside MsgportTheme.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity itself is passed down because the splash, walk and purchase screens take an
        // Activity parameter.
        setContent { MsgportTheme { RunMainApp(this) } }
    }
}

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun RunMainApp(activity: Activity) {
    // Throws IllegalStateException when no store owner is in the composition; under an activity's
    // setContent the activity supplies one.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Uses the owner's default factory when it exposes one, so the Hilt-enabled activity can build
    // the injected view model; a null result makes viewModel() fall back to the owner's own
    // default.
    val hiltViewModelFactory = (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
    // Scoped to the activity's store rather than to a nav entry, so all screens share one instance
    // and its state survives route changes.
    val viewModel: MsgPortViewModel = viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        factory = hiltViewModelFactory,
    )
    // Remembered across recompositions, so the back stack is not reset when RunMainApp recomposes.
    val navController = rememberAnimatedNavController()

    // Placed outside the nav host so messages show whatever route is current.
    ToastMessage(vm = viewModel)

    AnimatedNavHost(navController, Screens.Splash.route) {
        //SPLASH NAV
        composable(
            route = Screens.Splash.route
        ) {
            SplashScreenView(viewModel, navController, activity)
        }

        //WALK NAV
        composable(route = Screens.Walk.route) {
            WalkView(viewModel, navController, activity)
        }

        //HOME NAV
        composable(route = Screens.Home.route) {
            HomeView(viewModel, navController)
        }

        //HOWTO NAV
        composable(route = Screens.Howto.route) {
            HowtoLinkView(viewModel, navController)
        }

        //AGREEMENT NAV
        composable(route = Screens.Agreement.route) {
            AgreementLinkView(viewModel, navController)
        }

        // PURCHASE NAV
        composable(route = Screens.Purchase.route,
            enterTransition = {
                slideIntoContainer(towards = AnimatedContentTransitionScope
                    .SlideDirection.Up, animationSpec = tween(500))
            },
            exitTransition = {
                slideOutOfContainer(towards = AnimatedContentTransitionScope
                    .SlideDirection.Down, animationSpec = tween(500))
            }) {
            PurchaseView(viewModel, navController, activity)
        }

        // SETTINGS NAV
        composable(route = Screens.Settings.route,
                    enterTransition = {
                    slideIntoContainer(towards = AnimatedContentTransitionScope
                        .SlideDirection.Up, animationSpec = tween(500))
                },
                    exitTransition = {
                    slideOutOfContainer(towards = AnimatedContentTransitionScope
                        .SlideDirection.Down, animationSpec = tween(500))
                }) {
            SettingsView(viewModel, navController)
        }
    }
}

@Preview(showBackground = false)
@Composable
fun DefaultPreview() {
    // The empty content block means the preview renders only the theme, with no screen.
    MsgportTheme(false) {
    }
}
