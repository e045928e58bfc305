package com.valnonor.tpc

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.prefs.flow.SettingsStore
import app.prefs.flow.dataStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Test helpers: the settings a user would enter, waiting for the app to load, and drawing a window to a PNG. */
object Screens {
    /** Writes the car server's address into the app's own settings store, as the settings screen saves it. */
    fun pointAt(context: Context, ip: String, port: Int, password: String = "") = runBlocking {
        context.dataStore.edit {
            it.clear()
            it[SettingsStore.IP_ADDRESS_KEY] = ip
            it[SettingsStore.PORT_KEY] = port.toString()
            it[SettingsStore.PASSWORD_KEY] = password
        }
    }

    /** Lets the main looper and the app's background work run for about [millis]. */
    fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // idleFor also moves the looper's clock on, so frame callbacks and delayed work run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun capture(activity: Activity, out: File): Bitmap {
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }
}
