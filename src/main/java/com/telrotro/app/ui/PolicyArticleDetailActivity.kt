/*
 * Shows one policy or news article from values packed into the launching intent by start, with a
 * title bar, an optional date, a cover and HTML or plain-text body. A video cover that already has
 * a live PolicyVideoPlayerHost session for the same URL keeps playing inline: bindContinuingVideo
 * records continuingVideoUrl and attaches the shared player. Otherwise a static cover is shown
 * that opens a preview when tapped. The lifecycle overrides use continuingVideoUrl and
 * handingOffToPreview to pause, re-attach, resume and detach that shared player.
 */
package com.telrotro.app.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPolicyArticleDetailBinding
import com.telrotro.app.utils.PolicyCoverMedia
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.setHtmlOrPlainText
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouicore.im.PolicyVideoPlayerHost

/**
 * 政策 / 动态详情页。
 */
class PolicyArticleDetailActivity : ShyBaseBindingActivity<ActivityPolicyArticleDetailBinding>() {

    private var continuingVideoUrl: String? = null
    private var handingOffToPreview = false

    companion object {
        private const val EXTRA_TITLE = ""
        private const val EXTRA_COVER = ""
        private const val EXTRA_CONTENT = ""
        private const val EXTRA_DATE = ""
        private const val EXTRA_PAGE_TITLE_RES = ""

        /**
         * The checks run in order and the first match wins, so a name matching both gives the news
         * title. A null category is treated as an empty string.
         */
        fun pageTitleResForCategory(categoryName: String?): Int {
            val name = categoryName.orEmpty()
            return when {
                name.contains(H9b2be54f._se_v1("").intern()) -> R.string.policy_article_detail_title_news
                name.contains(H9b2be54f._se_v1("").intern()) -> R.string.policy_article_detail_title_policy
                else -> R.string.policy_article_detail_title
            }
        }

        /**
         * Only copies fields into the intent. pageTitleRes defaults to the generic title, and
         * callers can pass the result of pageTitleResForCategory.
         */
        fun start(
            context: Context,
            item: ArticleItem,
            pageTitleRes: Int = R.string.policy_article_detail_title
        ) {
            val intent = Intent(context, PolicyArticleDetailActivity::class.java)
            intent.putExtra(H9b2be54f._se_v1("").intern(), item.title)
            intent.putExtra(H9b2be54f._se_v1("").intern(), item.coverImage)
            intent.putExtra(H9b2be54f._se_v1("").intern(), item.content)
            // The date falls back to createdAt when publishTime is blank or whitespace, for
            // example publishTime "" gives createdAt.
            intent.putExtra(H9b2be54f._se_v1("").intern(), item.publishTime.ifBlank { item.createdAt })
            intent.putExtra(H9b2be54f._se_v1("").intern(), pageTitleRes)
            context.startActivity(intent)
        }
    }

    override fun ActivityPolicyArticleDetailBinding.initView() {
        // The generic title is used when the extra is absent, matching start's default.
        val pageTitleRes = intent.getIntExtra(H9b2be54f._se_v1("").intern(), R.string.policy_article_detail_title)
        immersiveTitle.tvTitleBarTitle.text = getString(pageTitleRes)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@PolicyArticleDetailActivity, io.openim.android.ouicore.R.color.color_333333)
        )
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(
                this@PolicyArticleDetailActivity,
                io.openim.android.ouicore.R.color.color_333333
            )
        )

        val title = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty()
        val coverImage = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty()
        val html = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty()
        val date = intent.getStringExtra(H9b2be54f._se_v1("").intern()).orEmpty()
        val isVideoCover = PolicyCoverMedia.isVideoCover(coverImage)

        tvTitle.text = title
        // A blank date hides the date view entirely instead of leaving an empty line.
        tvDate.visibleOrGone(date.isNotBlank())
        tvDate.text = date

        flCover.visibleOrGone(coverImage.isNotBlank())
        if (coverImage.isNotBlank()) {
            // Inline playback resumes only when the cover is a video and the host still holds a
            // session for this exact URL; other video covers fall through to the static image.
            if (isVideoCover && PolicyVideoPlayerHost.hasActiveSession(coverImage)) {
                bindContinuingVideo(coverImage)
            } else {
                videoPlayerContainer.visibility = View.GONE
                videoPreviewOverlay.visibility = View.GONE
                ivCover.visibleOrGone(true)
                // The play badge appears only for video covers. Both the frame and the badge open
                // the preview, so a tap on either works.
                ivCoverPlay.visibleOrGone(isVideoCover)
                PolicyCoverMedia.bindPolicyCover(ivCover, coverImage, false)
                if (isVideoCover) {
                    flCover.click {
                        PolicyCoverMedia.openCoverPreview(this@PolicyArticleDetailActivity, coverImage)
                    }
                    ivCoverPlay.click {
                        PolicyCoverMedia.openCoverPreview(this@PolicyArticleDetailActivity, coverImage)
                    }
                }
            }
        }

        // When the body is blank the title is shown as content, so an article with only a title
        // still fills the body.
        val displayHtml = html.ifBlank { title }
        tvContent.visibleOrGone(displayHtml.isNotBlank())
        if (displayHtml.isNotBlank()) {
            tvContent.setHtmlOrPlainText(displayHtml)
        }
    }

    override fun onBack() {
        // The first back press leaves landscape fullscreen if exitFullscreen reports it handled
        // it; only a later press closes the screen.
        if (PolicyVideoPlayerHost.exitFullscreen(this)) return
        super.onBack()
    }

    override fun onPause() {
        // The player is paused only when this screen owns inline playback. During a handoff it is
        // skipped because handoffToPreview has already paused it.
        if (!handingOffToPreview && continuingVideoUrl != null) {
            PolicyVideoPlayerHost.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The handoff flag is cleared on every return, so later pauses behave normally again.
        handingOffToPreview = false
        val url = continuingVideoUrl ?: return
        // If the session ended while away, for example in the preview, the inline player is not
        // restored.
        if (!PolicyVideoPlayerHost.hasActiveSession(url)) return
        binding.videoPlayerContainer.visibility = View.VISIBLE
        PolicyVideoPlayerHost.attachTo(binding.videoPlayerContainer)
        PolicyVideoPlayerHost.enableLandscapeFullscreen(this)
        PolicyVideoPlayerHost.resume()
    }

    override fun recycle() {
        // continuingVideoUrl is set only in bindContinuingVideo, which attaches the player, so
        // only that case detaches it.
        if (continuingVideoUrl != null) {
            PolicyVideoPlayerHost.detachFrom(binding.videoPlayerContainer)
        }
        super.recycle()
    }

    private fun bindContinuingVideo(url: String) {
        continuingVideoUrl = url
        binding.ivCover.visibility = View.GONE
        binding.ivCoverPlay.visibility = View.GONE
        binding.videoPlayerContainer.visibility = View.VISIBLE
        // The overlay sits above the live player to catch taps, which hand playback to the full
        // preview.
        binding.videoPreviewOverlay.visibility = View.VISIBLE
        PolicyVideoPlayerHost.attachTo(binding.videoPlayerContainer)
        PolicyVideoPlayerHost.enableLandscapeFullscreen(this)
        PolicyVideoPlayerHost.resume()
        binding.videoPreviewOverlay.click {
            handoffToPreview()
        }
    }

    private fun handoffToPreview() {
        val url = continuingVideoUrl ?: return
        // The flag is set before pausing and opening the preview so that the onPause that follows
        // does not pause again.
        handingOffToPreview = true
        PolicyVideoPlayerHost.pause()
        PolicyCoverMedia.openCoverPreview(this, url)
    }
}
