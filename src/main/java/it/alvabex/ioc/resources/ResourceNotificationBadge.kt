/*
 * Draws a small pill-shaped badge that shows a short text label on a given background color, with
 * the text color derived from that background.
 */
package it.alvabex.ioc.resources

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ResourceNotificationBadge(
    text: String,
    backgroundColor: Color
) {
    // Padding comes before clip, so the 5dp margin stays outside the rounded 10dp corners.
    Surface(
        modifier = Modifier.padding(5.dp).clip(RoundedCornerShape(10.dp)), color = backgroundColor
    ) {
        // contentColorFor only maps backgrounds that are theme colors; any other color falls back
        // to the current content color.
        Text(
            modifier = Modifier.padding(
                horizontal = 10.dp, vertical = 3.dp
            ), text = text, color = contentColorFor(backgroundColor), fontSize = 12.sp
        )
    }
}
