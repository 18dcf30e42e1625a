/*
 * Defines the app's dark Material 3 color scheme from named palette colors, and a theme composable
 * that applies it together with the shared Typography. Also adds a modifier that draws a highlight
 * around focused elements.
 */
package app.zaldebex.player.ui.theme

import androidx.compose.foundation.border
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Roles not set here keep Material's dark defaults.
val DarkColorScheme: ColorScheme = darkColorScheme(
    primary = CyanAccent,
    onPrimary = DarkBackground,
    primaryContainer = CyanContainer,
    onPrimaryContainer = TextPrimary,

    secondary = TextSecondary,
    onSecondary = DarkBackground,

    tertiary = FireRed,
    onTertiary = TextPrimary,

    background = DarkBackground,
    onBackground = TextPrimary,

    surface = SurfaceDark,
    onSurface = TextPrimary,
    surfaceVariant = SurfaceElevated,
    onSurfaceVariant = TextSecondary,

    outline = PanelBorder,
    outlineVariant = PanelBorder.copy(alpha = 0.65f),
)

/**
 * Wraps content in our unified M3 theme, always using the dark color scheme.
 */
@Composable
fun ZaldeBexTheme(
    content: @Composable () -> Unit
) {
    // No light or dynamic scheme is chosen, so the dark scheme applies whatever the system setting
    // is.
    val colorScheme = DarkColorScheme

    // Content inside reads these colors and type styles through MaterialTheme.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}

/**
 * Applies the focus emphasis: a thick white ring stroke with a cyan glow.
 */
fun Modifier.focusGlow(focused: Boolean): Modifier {
    // Unfocused elements get the receiver back unchanged, so the chain gains nothing.
    if (!focused) return this
    // Border and shadow use the same 12dp rounded shape, so the white ring and the cyan glow
    // follow one outline.
    return this
        .border(width = 4.dp, color = Color.White, shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp))
        .shadow(
            elevation = 12.dp,
            shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp),
            ambientColor = app.zaldebex.player.ui.theme.CyanAccent,
            spotColor = app.zaldebex.player.ui.theme.CyanAccent,
        )
}
