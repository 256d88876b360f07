package it.alvabex.ioc.utils

import androidx.compose.ui.graphics.Color

class ColorUtils {
    companion object {
        // Parses a hex color string, prefixing "#" when it is missing.
        fun hexToColor(hexColor: String): Color {
            val fixedHexColor = if (!hexColor.startsWith("#")) {
                "#$hexColor"
            } else {
                hexColor
            }
            // parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
            // malformed input.
            return Color(android.graphics.Color.parseColor(fixedHexColor))
        }
    }
}
