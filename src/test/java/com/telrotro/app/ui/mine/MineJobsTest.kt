package com.telrotro.app.ui.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.MineHandlers
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.shybase.view.SetPwdInput
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.utils.FontScaleLevel
import io.openim.android.ouicore.utils.FontScalePreference
import io.openim.android.sdk.LocalStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Mine tab, profile, settings and the screens they open (jobs 79–90, 94). */
@RunWith(AppTestRunner::class)
@Config(application = ShyApplication::class, qualifiers = "w360dp-h720dp-xhdpi")
class MineJobsTest {
    private val store get() = AppHost.backend.store()

    private fun main(phone: String): MainActivity {
        AppHost.savedSession(phone)
        return AppHost.launchUntil<MainActivity>()
    }

    private fun mineTab(phone: String): MainActivity = mineTab(main(phone))

    private fun mineTab(m: MainActivity): MainActivity = m.also {
        AppHost.tap(m.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(4))
        AppHost.waitUntil(what = "mine tab") { m.findViewById<View>(R.id.slInfo)?.let(::onScreen) == true }
    }

    private fun onScreen(v: View) = v.isShown && IntArray(2).also(v::getLocationInWindow)[0] in 0 until v.rootView.width

    /** The profile page as a person opens it: the Mine tab's header. */
    private fun profile(m: MainActivity): PersonalProfileActivity {
        mineTab(m)
        AppHost.waitUntil(what = "user") { text(m, R.id.tvName).isNotEmpty() }
        click(m, R.id.slInfo)
        return next()
    }

    private fun open(from: Activity, cls: Class<out Activity>): Activity = AppHost.start(Intent(from, cls))

    private fun click(a: Activity, id: Int) {
        AppHost.tap(a.window.decorView.findViewById(id))
        AppHost.settle(450) // the app's click() ignores a second click within 400 ms
    }

    private inline fun <reified T : Activity> next(): T {
        var started: Activity? = null
        AppHost.waitUntil(what = T::class.java.simpleName) { AppHost.followNext()?.also { started = it } is T }
        return started as T
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Job 79: the Mine tab shows the backend's profile; logout asks first, then returns to login. */
    @Test
    fun mineTabShowsProfileAndLogsOut() {
        val user = AppHost.savedSession("13800000079")
        val main = mineTab(AppHost.launchUntil<MainActivity>())
        AppHost.waitUntil(what = "profile") { text(main, R.id.tvName) == "用户13800000079" }
        AppHost.waitUntil(what = "community id") { user.uid in text(main, R.id.tvActing) }
        click(main, R.id.tvLogout)
        click(main, R.id.tvConfirm)
        next<LoginActivity>()
    }

    /** Job 80: the profile header opens the profile; a gender chosen there reaches the backend and IM. */
    @Test
    fun profileGenderIsSaved() {
        val user = AppHost.savedSession("13800000080")
        LocalStore.addUser(user.uid, "用户13800000080", "")
        val main = mineTab(AppHost.launchUntil<MainActivity>())
        click(main, R.id.slInfo)
        val profile = next<PersonalProfileActivity>()
        click(profile, R.id.stGender)
        click(profile, R.id.layoutFemale)
        click(profile, R.id.tvConfirm)
        AppHost.waitUntil(what = "saved") { store.user(user.uid).info.get("sex").asInt == 2 }
        AppHost.waitUntil(timeoutMs = 30_000, what = "toast") { AppHost.shows(profile, "修改成功") }
    }

    private fun png(): File = File.createTempFile("pic", ".png").apply {
        val bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
        outputStream().use { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Settings as the Mine tab leaves it: the tab has loaded the current user. */
    private fun settings(phone: String): Activity = mineTab(phone).let { m ->
        AppHost.waitUntil(what = "user") { text(m, R.id.tvName).isNotEmpty() }
        open(m, SettingsActivity::class.java)
    }

    /** Job 81: a picked and cropped picture is uploaded and becomes the avatar on the backend and in IM. */
    @Test
    fun avatarIsUploadedAndSet() {
        val user = AppHost.savedSession("13800000081")
        LocalStore.addUser(user.uid, "用户13800000081", "")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
        )
        val profile = profile(AppHost.launchUntil<MainActivity>())
        click(profile, R.id.layoutAvatar)
        val avatar = next<AvatarPreviewActivity>()
        click(avatar, R.id.ivTitleBarRight)
        click(avatar, R.id.menuChangeAvatar)
        val picker = shadowOf(avatar).nextStartedActivityForResult.intent
        val media = com.luck.picture.lib.entity.LocalMedia().apply { realPath = png().absolutePath }
        shadowOf(avatar).receiveResult(picker, Activity.RESULT_OK, com.luck.picture.lib.basic.PictureSelector.putIntentResult(arrayListOf(media)))
        val crop = shadowOf(avatar).nextStartedActivityForResult.intent
        png().copyTo(File(com.yalantis.ucrop.UCrop.getOutput(crop)!!.path!!))
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, crop)
        AppHost.waitUntil(what = "avatar set") { store.user(user.uid).info.get("faceURL").asString.isNotEmpty() }
        val face = store.user(user.uid).info.get("faceURL").asString
        assertTrue(store.`object`(face) != null)
        AppHost.waitUntil(what = "IM avatar") { LocalStore.user(user.uid).faceURL == face }
    }

    /** Job 82: my QR code page draws the code, shares it through a chooser and opens the scanner. */
    @Test
    fun qrCodeIsShared() {
        val profile = profile(main("13800000082"))
        click(profile, R.id.layoutQrCode)
        val qr = next<UserQrCodeActivity>()
        assertTrue(qr.findViewById<android.widget.ImageView>(R.id.qrIv).drawable != null)
        click(qr, R.id.tvShare)
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("分享二维码", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        click(qr, R.id.tvScan)
        assertTrue(AppHost.shows(next<io.openim.android.ouicore.activity.ScanActivity>(), "相册"))
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the form previews the picked file through ImageDecoder
    /** Job 83: the withdrawal-account gate sends an unverified user to the form; a submission waits for review. */
    @Test
    fun realNameSubmissionWaitsForReview() {
        val security = open(settings("13800000083"), AccountSecurityActivity::class.java)
        click(security, R.id.stWithdrawal)
        val form = next<RealNameVerificationActivity>()
        form.findViewById<EditText>(R.id.etName).setText("张三")
        form.findViewById<EditText>(R.id.etNum).setText("11010519491231002X")
        RealNameVerificationActivity.IdCardSide.values().forEach { form.onIdCardPicked(it, png()) }
        AppHost.waitUntil(what = "uploads") { form.findViewById<View>(R.id.tvBind).isEnabled }
        click(form, R.id.tvBind)
        val status = next<VerificationStatusActivity>()
        AppHost.waitUntil(what = "status") { text(status, R.id.tvStatus) == "审核中" }
        val uid = store.findByAccount("13800000083").uid
        assertEquals(0, MineHandlers.of(store).verifications[uid]!!.get("Status").asInt)
        assertTrue(store.`object`(MineHandlers.of(store).verifications[uid]!!.get("IDCardBackURL").asString.substringAfter(AppHost.backend.baseUrl())) != null)
    }

    /** Rule behind job 83: a rejected verification shows its reason and offers the form again; a page left mid-check opens nothing. */
    @Test
    fun rejectedVerificationShowsReason() {
        val main = main("13800000183")
        val user = store.findByAccount("13800000183")
        MineHandlers.of(store).verifications[user.uid] = com.google.gson.JsonParser.parseString(
            """{"ID":1,"UID":"${user.uid}","Status":0,"RejectReason":"","CreatedAt":0,"UpdatedAt":0,"ReviewTime":0,
            "IDCardBackURL":"","IDCardFrontURL":"","IDCardNumber":"","IDCardVideo":"","Phone":"","RealName":"张三",
            "ReviewerUID":"","Username":""}""").asJsonObject
        MineHandlers.of(store).review(user, false, "照片模糊")
        val status = open(main, VerificationStatusActivity::class.java)
        AppHost.waitUntil(what = "reason") { text(status, R.id.tvTips) == "照片模糊" }
        click(status, R.id.tvVer)
        next<RealNameVerificationActivity>()
        // a page left while the gate's status request runs opens nothing and blocks nothing
        val left = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup()
        var blocked = false
        RealNameVerificationGuard.ensureVerified(left.get(), {}, { blocked = true }, force = true)
        left.pause().stop().destroy()
        AppHost.settle(1000)
        assertFalse(blocked)
        assertNull(AppHost.followNext())
    }

    /** Job 84: the settings rows open font size, account & security and the logs. */
    @Test
    fun settingsRowsOpenTheirPages() {
        val settings = settings("13800000084")
        click(settings, R.id.stFontSize)
        next<FontSizeActivity>()
        click(settings, R.id.stApp)
        next<AccountSecurityActivity>()
        click(settings, R.id.stViewLogs)
        next<ImLogViewerActivity>()
    }

    /** Job 85: a new font size is kept and the app restarts into the main screen. */
    @Test
    fun fontSizeRestartsMain() {
        val font = open(settings("13800000085"), FontSizeActivity::class.java)
        click(font, R.id.rowLarge)
        click(font, R.id.submit2)
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(FontScaleLevel.LARGE, FontScalePreference.currentLevel(font))
        assertTrue(font.isFinishing)
    }

    /** Job 86: account & security shows the account and opens password change and account deletion. */
    @Test
    fun accountSecurityShowsAccount() {
        val security = open(settings("13800000086"), AccountSecurityActivity::class.java)
        val uid = store.findByAccount("13800000086").uid
        AppHost.waitUntil(what = "account") { uid in AppHost.visibleTexts(security.window.decorView) }
        click(security, R.id.stPwd)
        next<ChangePasswordActivity>()
        click(security, R.id.stCancelAccount)
        next<CancelAccountActivity>()
    }

    private fun typePwd(a: Activity, id: Int, text: String) =
        (a.findViewById<SetPwdInput>(id).pwdView as TextView).setText(text)

    /** Job 87: the form checks the repeat, then posts; the body keeps only its last (hidden-key) value, which the backend refuses. */
    @Test
    fun changePasswordChecksThenPosts() {
        val form = open(settings("13800000087"), ChangePasswordActivity::class.java)
        typePwd(form, R.id.pwdOld, "abc12345")
        typePwd(form, R.id.pwdNew, "xyz12345")
        typePwd(form, R.id.pwdAgain, "xyz12346")
        click(form, R.id.tvSure)
        assertTrue(AppHost.shows(form, "两次输入的密码不一致"))
        typePwd(form, R.id.pwdAgain, "xyz12345")
        click(form, R.id.tvSure)
        AppHost.waitUntil(what = "refusal") { AppHost.shows(form, "1001") } // its message is read under a blank key: the code
        assertEquals(io.openim.android.ouicore.utils.Common.md5("abc12345"), store.findByAccount("13800000087").passwordMd5)
        click(form, R.id.tvFind)
        next<com.telrotro.app.ui.login.ForgetPasswordActivity>()
    }

    /** Job 88: cancelling the account deletes it on the backend and returns to login. */
    @Test
    fun cancelAccountDeletesAndLogsOut() {
        val cancel = open(settings("13800000088"), CancelAccountActivity::class.java)
        click(cancel, R.id.tvCancel)
        next<LoginActivity>()
        assertNull(store.findByAccount("13800000088"))
    }

    private fun writeLog(text: String): File =
        File(IM.getLogFilePath()).apply { mkdirs() }.resolve("im_sdk.log").apply { writeText(text) }

    /** Job 89: the permissions page opens the app's system details and the log viewer. */
    @Test
    fun permissionPageOpensSystemSettings() {
        val page = open(main("13800000089"), AppPermissionManageActivity::class.java)
        click(page, R.id.stAppInfo)
        val details = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(page.packageName, details.data!!.schemeSpecificPart)
        click(page, R.id.stViewLogs)
        next<ImLogViewerActivity>()
    }

    private fun row(rv: RecyclerView): View? =
        (0 until rv.childCount).map(rv::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.tvName).text == "im_sdk.log" }

    /** Job 90: a log file is listed, opened and filtered by level; uploading it as a zip keeps the log; its link goes to the target picker. */
    @Test
    fun logIsListedFilteredAndUploaded() {
        val main = main("13800000090")
        val log = writeLog("12:00 I start\n12:01 E failed to connect\n12:02 I retry")
        val viewer = open(main, ImLogViewerActivity::class.java)
        val rv = viewer.findViewById<RecyclerView>(R.id.rvLogs)
        AppHost.waitUntil(what = "list") { row(rv) != null }
        AppHost.tap(row(rv)!!.findViewById(R.id.layoutOpenDetail))
        val detail = next<ImLogDetailActivity>()
        AppHost.waitUntil(what = "text") { "retry" in text(detail, R.id.tvContent) }
        click(detail, R.id.tvFilterError)
        AppHost.waitUntil(what = "filter") { text(detail, R.id.tvFilterSummary) == "匹配1行，共3行" }
        assertEquals("12:01 E failed to connect", text(detail, R.id.tvContent))
        AppHost.tap(row(rv)!!.findViewById(R.id.btnUpload))
        AppHost.waitUntil(what = "upload") { listOf(viewer, detail).any { AppHost.shows(it, "日志上传成功") } }
        assertTrue(log.exists())
        AppHost.settle(450)
        AppHost.tap(row(rv)!!.findViewById(R.id.btnCopyLink))
        next<io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3>()
    }

    /** Job 94: the maintenance notice reloads the server config. */
    @Test
    fun maintenanceReloadsConfig() {
        val main = main("13800000094")
        store.config.addProperty("file_upload_max_size", 30)
        try {
            open(main, SystemMaintenanceActivity::class.java)
            AppHost.waitUntil(what = "config") { com.telrotro.shybase.config.AppConfigManager.snapshot()?.file_upload_max_size == 30 }
        } finally {
            store.config.addProperty("file_upload_max_size", 20)
        }
    }
}
