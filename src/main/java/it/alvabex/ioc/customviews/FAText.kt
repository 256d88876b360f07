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
    text: String,
    modifier: Modifier = Modifier,
    type: FontAwesome.Type = FontAwesome.Type.LIGHT,
    fontSize: TextUnit = TextUnit.Unspecified,
    iconColor: String = "",
    color: Color = Color.Unspecified
) {
    var iconCode = text
    // A leading "fa-" is stripped, so "fa-home" and "home" give the same icon. The name is then
    // turned into the icon's code, as FATextView does.
    if(text.startsWith("fa-")) {
        iconCode = text.removePrefix("fa-")
    }

    Text(
        text = FontAwesome.icon(iconCode),
        fontFamily = fontAwesomeFamily(type),
        fontSize = fontSize,
        color = if(iconColor.count() > 0) ColorUtils.hexToColor(iconColor) else color,
        modifier = modifier
    )
}

@Composable
fun fontAwesomeFamily(type: FontAwesome.Type): FontFamily {
    // The font file is loaded from assets/fonts, using the file name of the chosen type.
    return FontFamily(Font("fonts/${type.fileName}", LocalContext.current.assets))
}
