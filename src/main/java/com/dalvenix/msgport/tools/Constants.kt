/*
 * Shared app-wide values and Context helpers: string keys, two web page addresses, a log tag,
 * density conversions for Int, the Poppins font family, the current locale, and helpers that pass
 * email and phone actions to other apps through intents. Both helpers catch exceptions from
 * startActivity, so a missing target app does not crash the caller.
 */
package com.dalvenix.msgport.tools

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import com.dalvenix.msgport.R

const val TOKEN = "TOKEN"
const val MSGPORT = "MSGPORT"

const val PACK = "PACK"


const val PURCHASE = "PURCHASE"
const val PURCHASEDPACK = "PURCHASEDPACK"


/**
 * Mutable top-level flag that any code in the process can read or change, so its value depends on
 * the order of those writes.
 */
var inTest = false
const val HOWTOUSELINK = "http://backend.example/msgport-and/settings/howtouse.html"
const val AGREEMENTLINK =  "http://backend.example/msgport-and/settings/useragreement.html"


const val TAG = "MSGPORT"
/**
 * Divides by the system display density and truncates, so with density 3.0, 300.dp gives 100.
 */
@Suppress("unused")
val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Multiplies by the density and truncates, so at density 2.75, 10.px is 27.5 and gives 27.
 */
@Suppress("unused")
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Compose picks a file from this family by matching the requested weight and style, and Normal
 * upright text maps to the regular file.
 */
val fonts = FontFamily(
    Font(R.font.poppinsbold, weight = FontWeight.Bold),
    Font(R.font.poppinsbolditalic, weight = FontWeight.Bold, style = FontStyle.Italic),
    Font(R.font.poppinsmedium, weight = FontWeight.Medium),
    Font(R.font.poppinsextrabold, weight = FontWeight.ExtraBold),
    Font(R.font.poppinsextralight, weight = FontWeight.ExtraLight),
    Font(R.font.poppinsextrabolditalic, weight = FontWeight.ExtraBold, style = FontStyle.Italic),
    Font(R.font.poppinsextralightitalic, weight = FontWeight.ExtraLight, style = FontStyle.Italic),
    Font(R.font.poppinsitalic, weight = FontWeight.Normal, style = FontStyle.Italic),
    Font(R.font.poppinslight, weight = FontWeight.Light),
    Font(R.font.poppinslightitalic, weight = FontWeight.Light, style = FontStyle.Italic),
    Font(R.font.poppinssemibold, weight = FontWeight.SemiBold),
    Font(R.font.poppinsmediumitalic, weight = FontWeight.Medium, style = FontStyle.Italic),
    Font(R.font.poppinsregular, weight = FontWeight.Normal),
    Font(R.font.poppinssemibolditalic, weight = FontWeight.SemiBold, style = FontStyle.Italic),
    Font(R.font.poppinsthin, weight = FontWeight.Thin),
    Font(R.font.poppinsthinitalic, weight = FontWeight.Thin, style = FontStyle.Italic),
)

/**
 * Read anew on each access, so it follows the locale current at that moment.
 */
val lang: Locale get() {
    return Locale.current
}

/**
 * Builds a send intent for the Gmail package only, with the given address as recipient and a fixed
 * subject.
 */
fun Context.sendMail(to:String){
    try{
        val intent = Intent(Intent.ACTION_SEND)
        intent.data = Uri.parse(to)
        // Needed to start an activity from a Context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.type = "vnd.android.cursor.item/email"
        // Tying the intent to one package makes startActivity throw ActivityNotFoundException when
        // that app is absent, and the catch below logs it.
        intent.setPackage("com.google.android.gm")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        intent.putExtra(Intent.EXTRA_SUBJECT, "MsgPort")
        this.startActivity(intent)
    }catch (t:ActivityNotFoundException){
        Log.i(MSGPORT, "====>activity not found ${t.localizedMessage}")
    }catch (t:Throwable){
        Log.i(MSGPORT, "====>other  ${t.localizedMessage}")
    }
}


/**
 * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed,
 * and any exception is ignored.
 */
fun Context.dial(phone:String){
    try{
        this.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
    }catch (t:Throwable){
    }
}
