package com.telrotro.app.social

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.king.zxing.util.CodeUtils
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import io.openim.android.ouiconversation.R as ConvR
import io.openim.android.ouicore.R as CoreR
import io.openim.android.ouicore.activity.ScanActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 37: the scan page from the chat tab; its album entry reads the QR code of a picked picture. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked picture is decoded from its pixels
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ScanJobsTest {
    /** "+" → 扫一扫 → 相册 → a picture of bob's QR code: the page decodes it and hands its text on, then closes. */
    @Test
    fun albumPictureOfAQrCodeIsRead() {
        Social.seed("13800000371")
        val main = Social.main()
        AppHost.settle(500)
        AppHost.tap(Social.page(main, "ChatFragment").findViewById(R.id.ivTitleBarLeft))
        AppHost.settle(300)
        AppHost.tap(Social.popup().findViewById(ConvR.id.scanAction))
        val scan = AppHost.followNext() as ScanActivity // no camera here: the preview stays blank
        AppHost.settle(300)
        AppHost.tap(scan, "相册")
        val picker = shadowOf(scan).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // bob's code as UserQrCodeActivity draws it: its prefix is a hidden (blank) literal, then the user id
        val picture = File(scan.cacheDir, "qr.png")
        picture.outputStream().use { CodeUtils.createQRCode("bob", 400, null).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        AppHost.settle(300)
        // ScanUtils finds no web address and no route in it: the text goes to the result page, whose class name
        // and extra key are hidden (blank), so no page opens
        val result = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("bob", result.getStringExtra(""))
        assertTrue(scan.isFinishing)
    }
}
