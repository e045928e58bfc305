/*
 * Defines paired light and dark palettes, builds a Material 3 colour scheme from each, and chooses
 * between them by the system dark-mode setting. TPCTheme installs the chosen scheme with default
 * text styles. The helper composables and the Theme object read the same palette values and make
 * the same system check, so they agree with the installed scheme without reading it. Editing a
 * palette value changes it in both places, but colours written inline in a scheme, such as error,
 * are reachable only through MaterialTheme.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ---------------------------------------------------------------------------
// Color palette - Light and Dark
// ---------------------------------------------------------------------------
val lightBackground: Color = Color(0xFFF7F7F7)
val lightPrimary: Color = Color(0xFF00B894)
val lightOnSurface: Color = Color(0xFF1A1A1A)
val lightSecondary: Color = Color(0xFF4A9EFF)

val darkBackground: Color = Color(0xFF0D0D0D)
val darkPrimary: Color = Color(0xFF00D4AA)
val darkOnSurface: Color = Color(0xFFFFFFFF)
/**
 * This holds the same value as lightSecondary, so Theme.secondaryColor() returns one colour in
 * both modes.
 */
val darkSecondary: Color = Color(0xFF4A9EFF)

val lightSurface: Color = Color(0xFFFFFFFF)
val lightSurfaceVariant: Color = Color(0xFFF0F0F0)
val lightOnSurfaceVariant: Color = Color(0xFF666666)
val lightDivider: Color = Color(0xFFE0E0E0)

val darkSurface: Color = Color(0xFF1A1A1A)
val darkSurfaceVariant: Color = Color(0xFF252525)
val darkOnSurfaceVariant: Color = Color(0xFFB3B3B3)
val darkDivider: Color = Color(0xFF333333)

/**
 * Only the roles named here are set. Every other role keeps lightColorScheme's default.
 */
val lightColors: ColorScheme = lightColorScheme(
    background = lightBackground,
    onBackground = Color(0xFF222222),
    surface = lightSurface,
    onSurface = lightOnSurface,
    primary = lightPrimary,
    onPrimary = Color(0xFFFFFFFF),
    secondary = lightSecondary,
    onSecondary = Color(0xFFFFFFFF),
    error = Color(0xFFD32F2F),
    onError = Color(0xFFFFFFFF),
    outline = lightDivider,
    surfaceVariant = lightSurfaceVariant,
    primaryContainer = Color(0xFF00A080),
    onPrimaryContainer = Color(0xFFFFFFFF),
    onSurfaceVariant = lightOnSurfaceVariant
)

/**
 * This mirrors lightColors role for role, so a role added to one scheme has to be added to the
 * other to keep the two modes alike.
 */
val darkColors: ColorScheme = darkColorScheme(
    background = darkBackground,
    onBackground = Color(0xFFE6E6E6),
    surface = darkSurface,
    onSurface = darkOnSurface,
    primary = darkPrimary,
    onPrimary = Color(0xFF000000),
    secondary = darkSecondary,
    onSecondary = Color(0xFFFFFFFF),
    error = Color(0xFFFF5252),
    onError = Color(0xFFFFFFFF),
    outline = darkDivider,
    surfaceVariant = darkSurfaceVariant,
    primaryContainer = Color(0xFF00A88A),
    onPrimaryContainer = Color(0xFFFFFFFF),
    onSurfaceVariant = darkOnSurfaceVariant
)

// Helpers
@Composable
fun themeSurfaceColor() = if (isSystemInDarkTheme()) darkSurface else lightSurface

@Composable
fun themeOnSurfaceColor() = if (isSystemInDarkTheme()) darkOnSurface else lightOnSurface

@Composable
fun themeOnSurfaceVariantColor() = if (isSystemInDarkTheme()) darkOnSurfaceVariant else lightOnSurfaceVariant

@Composable
fun themeDividerColor() = if (isSystemInDarkTheme()) darkDivider else lightDivider

/**
 * NavHost in the navigation graph paints its full-size background with this colour.
 */
@Composable
fun themeBackgroundColor() = if (isSystemInDarkTheme()) darkBackground else lightBackground

@Composable
fun themePrimaryColor() = if (isSystemInDarkTheme()) darkPrimary else lightPrimary

/** The colour helpers as the screens read them: Theme.xxxColor, or Theme.xxxColor(). */
object Theme {
    /**
     * Each getter calls its helper on every read, so the value follows a change of system mode on
     * recomposition. The property and function forms return the same colour.
     */
    val surfaceColor: Color @Composable get() = themeSurfaceColor()
    val onSurfaceColor: Color @Composable get() = themeOnSurfaceColor()
    val onSurfaceVariantColor: Color @Composable get() = themeOnSurfaceVariantColor()
    val dividerColor: Color @Composable get() = themeDividerColor()
    val backgroundColor: Color @Composable get() = themeBackgroundColor()
    val primaryColor: Color @Composable get() = themePrimaryColor()

    @Composable fun surfaceColor() = themeSurfaceColor()
    @Composable fun onSurfaceColor() = themeOnSurfaceColor()
    @Composable fun onSurfaceVariantColor() = themeOnSurfaceVariantColor()
    @Composable fun dividerColor() = themeDividerColor()
    @Composable fun backgroundColor() = themeBackgroundColor()
    @Composable fun primaryColor() = themePrimaryColor()
    /**
     * Secondary is offered only as a function, and it checks the mode inline rather than through a
     * helper.
     */
    @Composable fun secondaryColor() = if (isSystemInDarkTheme()) darkSecondary else lightSecondary
}

/** The app's text styles: Material 3's defaults. */
val Typography = Typography()

// ---------------------------------------------------------------------------
// App Theme
// ---------------------------------------------------------------------------

@Composable
fun TPCTheme(content: @Composable () -> Unit) {
    // This uses the same isSystemInDarkTheme check as the helpers. If the scheme were chosen any
    // other way, the helper colours would no longer match the installed scheme.
    val colorScheme = if (isSystemInDarkTheme()) darkColors else lightColors
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
