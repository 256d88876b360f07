package it.alvabex.ioc.resources

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.alvabex.ioc.customviews.FAText
import it.alvabex.ioc.entities.Resource
import it.alvabex.ioc.utils.ColorUtils
import java.util.Locale

@Composable
fun ResourceRow(
    resource: Resource, onResourceTap: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize().clickable { onResourceTap() }
    ) {
        Row(
            modifier = Modifier.padding(vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.width(35.dp).padding(end = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val (icon, color) = getIconForExtension(resource.type)
                FAText(
                    text = icon, fontSize = 25.sp, iconColor = color
                )
            }
            Text(
                text = resource.name,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.weight(2f),
                maxLines = 1,
                softWrap = false
            )
            if (resource.type != "back") {
                if (resource.isNew()) {
                    ResourceNotificationBadge("Nuovo", backgroundColor = ColorUtils.hexToColor("#b9ebc8"))
                } else if (resource.isSeen()) {
                    ResourceNotificationBadge(
                        "Da leggere", backgroundColor = ColorUtils.hexToColor("#ffecd6")
                    )
                }
            }
        }
    }
}

// Maps a resource type to its Font Awesome icon class and hex color.
private fun getIconForExtension(type: String): Pair<String, String> {
    return when (type.lowercase(Locale.ROOT)) {
        "fld" -> Pair("fa-folder", "#67BDE8")
        "pdf" -> Pair("fa-file-pdf", "#CA0607")
        "doc", "docx" -> Pair("fa-file-word", "#295390")
        "xls", "xlsx" -> Pair("fa-file-excel", "#1E6E42")
        "ppt", "pptx" -> Pair("fa-file-powerpoint", "#CE502F")
        "back" -> Pair("fa-arrow-left", "#67BDE8")
        else -> Pair("fa-file", "#000000")
    }
}
