package com.valnonor.tpc.ui.gles

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/** Dark (light = true) or light (light = false) status bar icons for the window. */
fun setLightStatusBars(window: Window, light: Boolean) {
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
}
