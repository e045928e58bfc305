package com.valnonor.tpc

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

/**
 * Starts the app without a device: Robolectric boots the manifest's TPCApplication (Hilt and all),
 * the settings point at the car server (-Dtpc.ip, -Dtpc.port; default the stand-in on 127.0.0.1:8988),
 * MainActivity is launched as the launcher would, and after it has loaded its screen is written to
 * a PNG (-Dtpc.out). Not a test (surefire skips the name); the README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchMain {
    @Test
    fun launch() {
        Screens.pointAt(
            ApplicationProvider.getApplicationContext(),
            System.getProperty("tpc.ip", "127.0.0.1"),
            System.getProperty("tpc.port", "8988").toInt()
        )
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(System.getProperty("tpc.activity", MainActivity::class.java.name)) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls).setup().get()
        val wait = System.getProperty("tpc.wait", "6000").toLong()
        val out = File(System.getProperty("tpc.out", "target/screens/app.png"))
        // Drawing lays the lists out; their rows then start their cover loads, so draw, wait and draw again.
        Screens.settle(wait)
        Screens.capture(activity, out)
        Screens.settle(wait)
        Screens.capture(activity, out)
        println("launched ${cls.name} under ${activity.application.javaClass.name}; screen -> ${out.absolutePath}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(LaunchMain::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
