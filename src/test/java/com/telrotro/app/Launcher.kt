package com.telrotro.app

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Start command (README): runs the app from its manifest (Application, launcher activity, each activity it starts) with
 * the backend stand-in, then prints the screen it ends on and writes a PNG of it.
 * -Dlauncher.user=PHONE: that account exists and has a saved session, as after an earlier login.
 * -Dlauncher.png=FILE (default target/launcher.png), -Dlauncher.settle=MS: quiet time that ends the run (default 3000).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class Launcher {
    @Test
    fun run() {
        System.getProperty("launcher.user")?.let { AppHost.savedSession(it) }
        println("backend: ${AppHost.backend.baseUrl()}")
        var screen = AppHost.start(AppHost.launcherIntent())
        val quiet = System.getProperty("launcher.settle", "3000").toLong()
        var idle = 0L
        while (idle < quiet) {
            AppHost.settle(100)
            val next = AppHost.followNext()
            if (next != null) screen = next
            idle = if (next != null) 0 else idle + 100
            if (next != null) println("started: ${next.javaClass.name}")
        }
        val root = screen.window.decorView
        println("screen: ${screen.javaClass.name}")
        println("texts: ${AppHost.visibleTexts(root)}")
        val png = AppHost.png(root, File(System.getProperty("launcher.png", "target/launcher.png")))
        println("png: ${png.absolutePath}")
    }
}
