/*
 * Closed set of navigation destinations, each object carrying the fixed route string that names it
 * in navigation.
 */
package com.dalvenix.msgport.tools

sealed class Screens(val route:String){
    object Splash: Screens("Splash")
    object Walk: Screens("Walk")
    object Home: Screens("Home")
    object Settings: Screens("Settings")
    object Purchase: Screens("Purchase")
    /**
     * createRoute returns the same text as route.
     */
    object Howto : Screens("Howto"){
        fun createRoute()="Howto"
    }
    object Agreement : Screens("Agreement"){
        fun createRoute()="Agreement"
    }
    object Whatsapp : Screens("Whatsapp")

}
