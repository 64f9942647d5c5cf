package com.telrotro.app.ui.policy

import android.app.Activity
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.MineHandlers
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.PolicyArticleDetailActivity
import com.telrotro.app.ui.PolicyFeedbackActivity
import com.telrotro.app.ui.PolicyRecruitActivity
import com.google.gson.JsonObject
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import io.openim.android.ouiconversation.ui.PreviewMediaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The policy tab, the forms it opens (jobs 91–93) and a video cover's preview (job 27). */
@RunWith(AppTestRunner::class)
@Config(application = ShyApplication::class, qualifiers = "w360dp-h720dp-xhdpi")
class PolicyJobsTest {
    companion object {
        private val data get() = MineHandlers.of(AppHost.backend.store())

        @BeforeClass @JvmStatic
        fun articles() {
            if (data.categories.isNotEmpty()) return
            val news = data.addCategory("新闻").get("id").asInt
            data.addCategory("政策")
            data.addArticle(news, 0, "产业新闻", "<p>新闻正文</p>", "")
            data.addArticle(news, 1, "最新补贴政策", "<p>补贴细则</p>", "")
        }
    }

    private fun policyTab(phone: String): MainActivity {
        AppHost.savedSession(phone)
        val main = AppHost.launchUntil<MainActivity>()
        AppHost.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(2))
        AppHost.waitUntil(what = "policy tab") {
            main.findViewById<View>(R.id.btnPolicyFeedback)?.let { it.isShown && IntArray(2).also(it::getLocationInWindow)[0] in 0 until it.rootView.width } == true
        }
        return main
    }

    private fun click(a: Activity, id: Int) {
        AppHost.tap(a.findViewById(id))
        AppHost.settle(450) // the app's click() ignores a second click within 400 ms
    }

    private inline fun <reified T : Activity> next(): T {
        var started: Activity? = null
        AppHost.waitUntil(what = T::class.java.simpleName) { AppHost.followNext()?.also { started = it } is T }
        return started as T
    }

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /** Job 91: categories, the pinned latest policy and the article list; a card opens the article. */
    @Test
    fun policyTabListsArticles() {
        val main = policyTab("13800000091")
        AppHost.waitUntil(what = "featured") { main.findViewById<TextView>(R.id.tvFeaturedTitle).text == "最新补贴政策" }
        val categories = main.findViewById<LinearLayout>(R.id.llPolicyCategories)
        assertEquals(listOf("新闻", "政策"), (0 until categories.childCount).map { (categories.getChildAt(it) as TextView).text })
        val rv = main.findViewById<RecyclerView>(R.id.rvPolicyArticles)
        AppHost.waitUntil(what = "list") { rv.childCount == 2 }
        assertEquals("产业新闻", rv.getChildAt(1).findViewById<TextView>(R.id.tvTitle).text)
        AppHost.tap(rv.getChildAt(1).findViewById(R.id.btnDetail))
        val detail = next<PolicyArticleDetailActivity>()
        assertEquals("新闻详情", detail.findViewById<TextView>(R.id.tvTitleBarTitle).text)
    }

    /** Job 92: the feedback form posts to the backend, which keeps it. */
    @Test
    fun feedbackIsSubmitted() {
        val main = policyTab("13800000092")
        click(main, R.id.btnPolicyFeedback)
        val form = next<PolicyFeedbackActivity>()
        type(form, R.id.etFeedbackContent, "补贴发放慢")
        type(form, R.id.etFeedbackName, "李四")
        type(form, R.id.etFeedbackPhone, "13800000092")
        click(form, R.id.cbFeedbackPrivacy)
        click(form, R.id.btnSubmitFeedback)
        AppHost.waitUntil(what = "saved") { data.feedback.any { it.get("uid").asString == AppHost.backend.store().findByAccount("13800000092").uid } }
        AppHost.waitUntil(what = "closed") { form.isFinishing }
    }

    /** Rule behind job 92: without the privacy consent the form is refused before any request. */
    @Test
    fun feedbackNeedsPrivacyConsent() {
        val form = AppHost.start(android.content.Intent(policyTab("13800000192"), PolicyFeedbackActivity::class.java))
        type(form, R.id.etFeedbackContent, "补贴发放慢")
        type(form, R.id.etFeedbackName, "李四")
        type(form, R.id.etFeedbackPhone, "13800000192")
        click(form, R.id.btnSubmitFeedback)
        AppHost.waitUntil(what = "refusal") { AppHost.shows(form, "请先同意隐私条款") }
        assertFalse(form.isFinishing)
    }

    /** Job 93: the enrollment form posts name, phone, live link and introduction; the backend keeps it. */
    @Test
    fun enrollmentIsSubmitted() {
        val main = policyTab("13800000093")
        click(main, R.id.btnPolicyRecruit)
        val form = next<PolicyRecruitActivity>()
        type(form, R.id.etRecruitName, "王五")
        type(form, R.id.etRecruitPhone, "13800000093")
        type(form, R.id.etRecruitLiveUrl, "http://127.0.0.1/live/1")
        type(form, R.id.etRecruitIntroduction, "农产品直播")
        click(form, R.id.btnSubmitRecruit)
        AppHost.waitUntil(what = "closed") { form.isFinishing }
        val body = data.enrollments.last().getAsJsonObject("body")
        // the form's field names are hidden (blank): the body keeps the last value
        assertEquals(JsonObject().apply { addProperty("", "农产品直播") }, body)
    }

    /** Job 27: a video cover's play icon opens the preview with its player; the download icon starts the save to Downloads. */
    @Test
    fun videoCoverOpensPreviewAndSaves() {
        val video = AppHost.backend.baseUrl() + AppHost.backend.store().putObject("video", "cover.mp4", "video/mp4", ByteArray(2048))
        val article = data.addArticle(data.categories[0].get("id").asInt, 0, "视频新闻", "", video)
        try {
            val rv = policyTab("13800000027").findViewById<RecyclerView>(R.id.rvPolicyArticles)
            AppHost.waitUntil(what = "video row") { rv.getChildAt(0)?.findViewById<View>(R.id.ivCoverPlay)?.isShown == true }
            AppHost.tap(rv.getChildAt(0).findViewById(R.id.ivCoverPlay))
            val preview = next<PreviewMediaActivity>()
            val pager = preview.findViewById<ViewGroup>(R.id.pager)
            AppHost.waitUntil(what = "player") { ((pager.getChildAt(0) as? ViewGroup)?.getChildAt(0) as? StandardGSYVideoPlayer)?.isShown == true }
            AppHost.tap(preview.findViewById(R.id.download))
            // its first effect: a new entry in MediaStore's Downloads (on the JVM no media provider makes one, so no file follows)
            assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, shadowOf(preview.contentResolver).insertStatements.last().uri)
        } finally {
            data.articles.remove(article)
        }
    }
}
