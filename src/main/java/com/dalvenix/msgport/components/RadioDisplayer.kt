/*
 * Draws a centered row of three small dots showing which SelectedModel option is active, with the
 * matching dot using the green image and the others the plain one.
 */
package com.dalvenix.msgport.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalvenix.msgport.R
import com.dalvenix.msgport.models.SelectedModel

/**
 * Each dot tests selected against its own constant, so exactly one dot is green; for MEDIUM only
 * the middle dot is.
 */
@Composable
fun RadioDisplayer(selected: SelectedModel)
{
    // Fills the width at 50 dp high and centers the group, which is 3 × 7 dp dots plus 2 × 9 dp
    // gaps = 39 dp wide.
    Row(
        modifier = Modifier.fillMaxWidth().height(50.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    )
    {
        // Small
        Image(
            painter = painterResource(if (selected == SelectedModel.SMALL) R.drawable.dot_select_green else R.drawable.dot_select),
            contentDescription = null,

            modifier = Modifier.height(7.dp).width(7.dp)
        )
        Spacer(modifier = Modifier.width(9.dp))
        // Medium.
        Image(
            painter = painterResource(if (selected == SelectedModel.MEDIUM) R.drawable.dot_select_green else R.drawable.dot_select),
            contentDescription = null,
            modifier = Modifier.height(7.dp).width(7.dp)
        )
        // Same 9 dp gap as the first spacer, so the dots stay evenly spaced.
        Spacer(modifier = Modifier.width(9.dp))
        // Large
        Image(
            painter = painterResource(if (selected == SelectedModel.LARGE) R.drawable.dot_select_green else R.drawable.dot_select),
            contentDescription = null,
            modifier = Modifier.height(7.dp).width(7.dp)
        )
    }
}
