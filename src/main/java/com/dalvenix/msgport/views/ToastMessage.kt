/*
 * Shows the view model's pending popup notification as a long toast, reading vm.popupNotification
 * during composition.
 */
package com.dalvenix.msgport.views

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.dalvenix.msgport.viewmodels.MsgPortViewModel

/*
* How to show messages
* Show messages with Toast
* */
@Composable
fun ToastMessage(
    vm: MsgPortViewModel
) {
    // When this is null no toast is shown.
    val notify = vm.popupNotification.value?.getContentOrNull()
    notify?.let {
        val context = LocalContext.current
        // The text is the notification's toString(), so any value it holds appears in its string
        // form.
        Toast.makeText(
            context, it.toString(),
            Toast.LENGTH_LONG
        ).show()
    }
}
