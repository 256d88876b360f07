package it.alvabex.ioc.customviews

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import it.alvabex.ioc.utils.ColorUtils
import it.alvabex.ioc.utils.FontAwesome

@Composable
fun FAText(
    iconName: String,
    modifier: Modifier = Modifier,
    iconType: FontAwesome.Type = FontAwesome.Type.LIGHT,
    iconTextSize: TextUnit = TextUnit.Unspecified,
    iconHexColor: String = "",
    iconColor: Color = Color.Unspecified
) {
    var iconCode = iconName
    // A leading "fa-" is stripped, so "fa-home" and "home" produce the same text.
    if(iconName.startsWith("fa-")) {
        iconCode = iconName.removePrefix("fa-")
    }

    Text(
        text = iconCode,
        fontFamily = fontAwesomeFamily(iconType),
        fontSize = iconTextSize,
        color = if(iconHexColor.count() > 0) ColorUtils.hexToColor(iconHexColor) else iconColor,
        modifier = modifier
    )
}

@Composable
fun fontAwesomeFamily(type: FontAwesome.Type): FontFamily {
    // The font file is loaded from assets/fonts, using the file name of the chosen type.
    return FontFamily(Font("fonts/${type.fileName}", LocalContext.current.assets))
}
