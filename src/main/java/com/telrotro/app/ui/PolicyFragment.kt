/*
 * Shows a policy or news page in one of two layouts chosen by a boolean resource: a paged article
 * list with a category row, a featured card and entry buttons, or a single legacy policy body.
 * initView decides the mode through setupHzDesign, initData asks the view model to load, and
 * initObserve collects PolicyUiState and routes each emission to bindHzState and bindHzArticles or
 * to the legacy binder. Paging is coordinated between the refresh layout's index and the fields
 * lastAppliedCategoryId and lastAppliedArticlesPage, which decide whether an emitted page is
 * appended, cleared or skipped. The featured video lives in the shared PolicyVideoPlayerHost;
 * lifecycle callbacks pause, detach and reattach it, and handingOffFeaturedVideo lets onPause skip
 * its pause while the video is handed to the detail screen.
 */
package com.telrotro.app.ui

import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.PageRefreshLayout
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentPolicyBinding
import com.telrotro.app.databinding.ItemPolicyArticleBinding
import com.telrotro.app.utils.PolicyCoverMedia
import com.telrotro.app.vm.PolicyUiState
import com.telrotro.app.vm.PolicyViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.ArticleCategory
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.setHtmlOrPlainText
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.utils.parseColorOr
import io.openim.android.ouicore.im.PolicyVideoPlayerHost
import io.openim.android.ouicore.utils.XLog

/**
 * 行业政策页。
 * HZ 版：分类 + 置顶 + 分页列表（PageRefreshLayout），列表卡片点击进 PolicyArticleDetailActivity；
 * 否则展示旧版单条政策。
 */
class PolicyFragment : ShyBaseFragment<PolicyViewModel, FragmentPolicyBinding>() {

    /**
     * Read lazily from a boolean resource, so it is evaluated on first use while the fragment has
     * resources, and then fixed for the fragment's life.
     */
    private val useHzDesign by lazy {
        resources.getBoolean(R.bool.feature_policy_hz_design)
    }
    /**
     * True only when useHzDesign is on and setupHzDesign found both the refresh layout and the
     * RecyclerView; every later branch tests this instead of useHzDesign, so a layout missing
     * either view falls back to the legacy path.
     */
    private var hzReady = false

    /** 上次已应用到列表的分类 id（切分类时需清空列表再分页）。 */
    private var lastAppliedCategoryId = 0

    /** 已应用到列表的最新页码（与 [PolicyUiState.articlesPage] 对齐）。 */
    private var lastAppliedArticlesPage = 0

    /** 置顶卡内视频跳详情时：跳过本次 onPause 的 pause */
    private var handingOffFeaturedVideo = false

    companion object {
        const val NEWS_REFRESH_LOG = ""

        fun newInstance() = PolicyFragment()
    }

    /**
     * With the news-center flag on, the title bar loses its background and gets white text, and an
     * empty title is hidden rather than leaving blank space.
     */
    override fun FragmentPolicyBinding.initView() {
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.policy_page_title)

        if (resources.getBoolean(R.bool.feature_policy_news_center)) {
            mainTabTitleBar.root.setBackgroundColor(Color.TRANSPARENT)
            mainTabTitleBar.titleBarBg.setImageDrawable(null)
            mainTabTitleBar.tvTitleBarTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    io.openim.android.ouicore.R.color.color_FFFFFF,
                ),
            )
            // 标题为空时隐藏标题文字
            if (mainTabTitleBar.tvTitleBarTitle.text.isNullOrBlank()) {
                mainTabTitleBar.tvTitleBarTitle.visibility = View.GONE
            }
        }
        // When the HZ flag is off, hzReady keeps its default false and no list or refresh
        // listeners are set up.
        if (useHzDesign) {
            hzReady = setupHzDesign()
        }
    }

    /**
     * In HZ mode a request is made only when the state is not already a successful page
     * (pageStatus 1) holding articles; a recreated view over a loaded view model therefore reuses
     * its data. The return keeps the legacy fetch from also running.
     */
    override fun initData() {
        if (hzReady) {
            val state = viewModel.uiState.value
            if (state.pageStatus != 1 || state.articles == null) {
                viewModel.loadHzHome()
            }
            return
        }
        viewModel.fetchLatestPolicy()
    }

    override fun initObserve() {
        // Collection is tied to viewLifecycleOwner, and each emission rebinds both the header and
        // the article list from the full state.
        collectUiState(viewLifecycleOwner, viewModel.uiState) { state ->
            if (hzReady) {
                bindHzState(state.pageStatus, state.policy, state.categories, state.selectedCategoryId)
                bindHzArticles(state)
            } else {
                PageStatusViews.bind(
                    state.pageStatus,
                    listOf(binding.scrollPolicy),
                    binding.tvEmpty,
                )
                // Only a successful status (1) fills the legacy cover and body; other statuses are
                // shown by PageStatusViews alone.
                if (state.pageStatus == 1) {
                    bindLegacyPolicy(state.policy)
                }
            }
        }
        if (hzReady) {
            // A failed load-more ends the layout's loading state as a failure, so the footer does
            // not stay spinning.
            viewModel.loadMoreFailed.observe(viewLifecycleOwner) {
                finishPolicyPage(false)
            }
        }
    }

    /**
     * Returns null before the view exists, after it is destroyed, or when the id is not in this
     * layout, which lets every binder tolerate layouts lacking optional views.
     */
    private fun <T : View> findOpt(id: Int): T? {
        val root = view ?: return null
        return root.findViewById(id)
    }

    /**
     * 初始化 HZ 版列表、刷新监听与入口点击；缺少必要视图时返回 false。
     */
    private fun setupHzDesign(): Boolean {
        // Either missing view makes setup return false, leaving hzReady false and the legacy path
        // active.
        val page = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles) ?: return false
        val rv = findOpt<RecyclerView>(R.id.rvPolicyArticles) ?: return false
        rv.linear().setup {
            addType<ArticleItem>(R.layout.item_policy_article)
            onBind {
                val item = getModel<ArticleItem>()
                val bindingItem = getBinding<ItemPolicyArticleBinding>()
                bindingItem.tvTitle.text = item.title
                // Falls back to createdAt when publishTime is blank.
                bindingItem.tvDate.text =
                    item.publishTime.ifBlank { item.createdAt }
                // The summary view is optional in the item layout; it is hidden when the content
                // reduces to empty plain text.
                bindingItem.root.findViewById<TextView>(R.id.tvPolicyArticleSummary)?.let { summary ->
                    val plain = toPlainSummary(item.content)
                    summary.visibility = if (plain.isNotEmpty()) View.VISIBLE else View.GONE
                    summary.text = plain
                }
                val cover = item.coverImage.trim()
                val isVideoCover = PolicyCoverMedia.isVideoCover(cover)
                // The cover frame shows only for a non-empty URL, and the image is cleared
                // otherwise so a reused holder does not keep a previous item's cover.
                bindingItem.flCover.visibleOrGone(cover.isNotEmpty())
                if (cover.isNotEmpty()) {
                    PolicyCoverMedia.bindPolicyCover(
                        bindingItem.ivCover,
                        cover,
                    )
                } else {
                    bindingItem.ivCover.setImageDrawable(null)
                }
                // The play icon appears only for video covers; its tap opens a preview instead of
                // the article.
                bindingItem.ivCoverPlay.visibleOrGone(isVideoCover)
                bindingItem.ivCoverPlay.click {
                    PolicyCoverMedia.openCoverPreview(requireContext(), cover)
                }
                // Both the whole card and the detail button open the same article.
                bindingItem.root.click {
                    openArticle(item)
                }
                bindingItem.btnDetail.click {
                    openArticle(item)
                }
            }
        }
        page.setRv(rv)
        // Auto load-more starts off; bindHzArticles turns it on once a page reports more data.
        page.setEnableAutoLoadMore(false)
        // The state listener only logs transitions and does not change paging.
        page.setOnMultiListener(object : SimpleMultiListener() {
            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState,
            ) {
                logNewsRefresh(
                    H9b2be54f._se_v1("").intern() + oldState + H9b2be54f._se_v1("").intern() + newState,
                )
            }
        })
        // Resetting lastAppliedArticlesPage to 0, the index to the start index and the no-more
        // flag before asking for new data makes the next first page count as new, and addData with
        // the index at its start treats it as a first page.
        page.onRefresh {
            logNewsRefresh(H9b2be54f._se_v1("").intern())
            lastAppliedArticlesPage = 0
            page.index = PageRefreshLayout.startIndex
            page.setNoMoreData(false)
            viewModel.refreshHzHome()
        }
        // The layout's current index is the page number requested, and the resulting emission is
        // applied by bindHzArticles.
        page.onLoadMore {
            logNewsRefresh(H9b2be54f._se_v1("").intern() + index + H9b2be54f._se_v1("").intern())
            viewModel.loadArticles(index)
        }
        // Only in news-center mode, where the empty text can cover the list.
        if (resources.getBoolean(R.bool.feature_policy_news_center)) {
            var downY = 0f
            var dragStarted = false
            // 空文案覆盖列表时，把触摸事件转交给刷新布局
            binding.tvEmpty.setOnTouchListener { _, ev ->
                when (ev.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Each gesture starts a fresh baseline, so the drag log below fires at
                        // most once per gesture.
                        downY = ev.rawY
                        dragStarted = false
                        logNewsRefresh(H9b2be54f._se_v1("").intern() + ev.rawY)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dy = ev.rawY - downY
                        // The 24-pixel threshold only gates logging; for example a move of 30 logs
                        // once, and every move is forwarded either way.
                        if (!dragStarted && kotlin.math.abs(dy) > 24f) {
                            dragStarted = true
                            logNewsRefresh(H9b2be54f._se_v1("").intern() + dy + H9b2be54f._se_v1("").intern())
                        }
                        // Moves return the layout's own result directly, skipping the shared
                        // dispatch at the end.
                        return@setOnTouchListener page.dispatchTouchEvent(ev)
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        logNewsRefresh(H9b2be54f._se_v1("").intern() + ev.actionMasked)
                    }
                }
                // Down, up and cancel are forwarded too, and the listener returns whatever the
                // layout returns, so the empty text consumes the gesture whenever the layout does.
                page.dispatchTouchEvent(ev)
            }
        }
        logNewsRefresh(
            H9b2be54f._se_v1("").intern() + resources.getBoolean(R.bool.feature_policy_news_center),
        )
        findOpt<View>(R.id.llPolicyFeatured)?.click {
            // The policy is read from state at click time, so the card always opens whatever
            // featured item is currently bound.
            viewModel.uiState.value.policy?.let { openArticle(it, fromFeatured = true) }
        }
        // Two pairs of views lead to the same two activities; each is wired only if present in the
        // layout.
        findOpt<View>(R.id.btnPolicyRecruit)?.click {
            startActivity(Intent(requireContext(), PolicyRecruitActivity::class.java))
        }
        findOpt<View>(R.id.btnPolicyFeedback)?.click {
            startActivity(Intent(requireContext(), PolicyFeedbackActivity::class.java))
        }
        findOpt<View>(R.id.llPolicyRecruit)?.click {
            startActivity(Intent(requireContext(), PolicyRecruitActivity::class.java))
        }
        findOpt<View>(R.id.llPolicyFeedback)?.click {
            startActivity(Intent(requireContext(), PolicyFeedbackActivity::class.java))
        }
        return true
    }

    /**
     * In news-center mode the list stays visible and the legacy scroll hidden regardless of
     * status, and non-success statuses only hide the empty text. Otherwise PageStatusViews toggles
     * content and empty views. In both modes the featured card and categories are bound only on
     * status 1.
     */
    private fun bindHzState(
        pageStatus: Int,
        policy: ArticleItem?,
        categories: List<ArticleCategory>,
        selectedCategoryId: Int,
    ) {
        val page = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles)
        val newsCenter = resources.getBoolean(R.bool.feature_policy_news_center)
        if (newsCenter) {
            page?.visibility = View.VISIBLE
            binding.scrollPolicy.visibility = View.GONE
            if (pageStatus != 1) {
                binding.tvEmpty.visibility = View.GONE
                return
            }
        } else {
            // listOfNotNull drops the refresh layout when this layout lacks it.
            val contentViews = listOfNotNull(page, binding.scrollPolicy)
            PageStatusViews.bind(
                pageStatus,
                contentViews,
                binding.tvEmpty,
            )
            if (pageStatus != 1) return
        }
        bindFeatured(policy)
        bindCategories(categories, selectedCategoryId)
    }

    private fun bindHzArticles(state: PolicyUiState) {
        val page = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles) ?: return
        val rv = findOpt<RecyclerView>(R.id.rvPolicyArticles) ?: return
        // A page number of 0 or less means no article page has arrived yet, so the list is left
        // untouched.
        if (state.articlesPage <= 0) {
            logNewsRefresh(H9b2be54f._se_v1("").intern())
            return
        }
        val paged = state.articles
        // Null articles with a positive page are treated as a failed load: the spinner ends as
        // failure and the empty text is shown.
        if (paged == null) {
            logNewsRefresh(H9b2be54f._se_v1("").intern() + state.articlesBindSeq)
            finishPolicyPage(false)
            bindNewsCenterEmpty(true)
            return
        }

        // A category change clears the list and paging counters before the page is applied; for
        // example switching from category 3 to 5 empties the models and sets
        // lastAppliedArticlesPage to 0, so page 1 of category 5 is not appended to category 3's
        // items.
        if (state.selectedCategoryId != lastAppliedCategoryId) {
            lastAppliedCategoryId = state.selectedCategoryId
            lastAppliedArticlesPage = 0
            page.index = PageRefreshLayout.startIndex
            page.setNoMoreData(false)
            rv.bindingAdapter.setModels(emptyList<ArticleItem>())
        }

        // evaluatePageApply compares the last applied page with the emitted one; when it declines,
        // as for a re-emitted page, the spinner is finished as success and the empty text
        // refreshed without adding items twice.
        val apply = evaluatePageApply(lastAppliedArticlesPage, state.articlesPage)
        if (!apply.shouldApply) {
            logNewsRefresh(
                H9b2be54f._se_v1("").intern() + state.articlesPage +
                    H9b2be54f._se_v1("").intern() + lastAppliedArticlesPage +
                    H9b2be54f._se_v1("").intern() + paged.list.size,
            )
            finishPolicyPage(true)
            // The empty text shows only when the declined page is empty and is the first page.
            bindNewsCenterEmpty(paged.list.isEmpty() && state.articlesPage <= 1)
            return
        }
        lastAppliedArticlesPage = apply.nextAppliedPage

        // An empty first page clears the list, resets the index and finishes with no more data, so
        // load-more cannot fire from an empty list.
        if (paged.list.isEmpty() && state.articlesPage <= 1) {
            logNewsRefresh(H9b2be54f._se_v1("").intern() + state.articlesBindSeq)
            rv.bindingAdapter.setModels(emptyList<ArticleItem>())
            page.index = PageRefreshLayout.startIndex
            page.setNoMoreData(false)
            finishPolicyPage(true, hasMore = false)
            bindNewsCenterEmpty(true)
            return
        }

        // With a known total, more exists while page times 10 is below it: page 2 of 25 gives 20 <
        // 25, true; page 3 gives 30 < 25, false. Without a total, a page of at least 10 items is
        // taken to mean more may follow.
        val hasMore = if (paged.total > 0) {
            state.articlesPage * 10 < paged.total
        } else {
            state.articlesSize >= 10
        }
        // The empty check always returns false, so the layout never shows its own empty state;
        // emptiness is handled by bindNewsCenterEmpty instead.
        page.addData(paged.list, rv.bindingAdapter, {
            false
        }) { hasMore }
        page.setEnableAutoLoadMore(hasMore)
        bindNewsCenterEmpty(false)
    }

    /**
     * When hasMore is given, the finish counts as a success and also sets the no-more flag from
     * it; otherwise only success is passed. Without the layout nothing happens.
     */
    private fun finishPolicyPage(success: Boolean, hasMore: Boolean? = null) {
        val page = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles) ?: return
        if (hasMore != null) {
            page.finish(true, hasMore)
        } else {
            page.finish(success)
        }
    }

    /**
     * Finishes only while a refresh or load is in progress, so pausing or destroying the view
     * never leaves a spinner running and idle layouts are left alone.
     */
    private fun finishPolicyPageIfBusy() {
        val page = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles) ?: return
        if (page.state != RefreshState.None &&
            page.state != RefreshState.RefreshFinish &&
            page.state != RefreshState.LoadFinish
        ) {
            page.finish(true)
        }
    }

    /**
     * 新闻中心空页：切换空文案，并按是否为空调整刷新/加载更多开关。
     */
    private fun bindNewsCenterEmpty(empty: Boolean) {
        // Outside news-center mode nothing changes.
        if (!resources.getBoolean(R.bool.feature_policy_news_center)) return
        binding.tvEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        findOpt<PageRefreshLayout>(R.id.pagePolicyArticles)?.also { page ->
            page.setEnableRefresh(true)
            page.setEnableOverScrollDrag(true)
            page.setEnableLoadMore(!empty)
            // The boundary decider is replaced on every call: refresh is always allowed, so a pull
            // works even over an empty page, while load-more also requires a non-empty list that
            // the default decider allows to load.
            page.setScrollBoundaryDecider(object : SimpleBoundaryDecider() {
                override fun canRefresh(content: View): Boolean = true
                override fun canLoadMore(content: View): Boolean = !empty && super.canLoadMore(content)
            })
        }
        logNewsRefresh(H9b2be54f._se_v1("").intern() + empty)
    }

    private fun logNewsRefresh(msg: String) {
        val page = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles)
        val state = page?.state
        val index = page?.index
        // runCatching keeps logging from throwing when binding is no longer available.
        val emptyVisible = runCatching { binding.tvEmpty.visibility == View.VISIBLE }.getOrDefault(false)
        XLog.i(
            H9b2be54f._se_v1("").intern(),
            msg + H9b2be54f._se_v1("").intern() + state +
                H9b2be54f._se_v1("").intern() + index +
                H9b2be54f._se_v1("").intern() + emptyVisible +
                H9b2be54f._se_v1("").intern() + lastAppliedArticlesPage,
        )
    }

    /**
     * A missing or content-less policy hides the card and releases the featured video when this
     * fragment's state no longer has a video cover.
     */
    private fun bindFeatured(policy: ArticleItem?) {
        val card = findOpt<View>(R.id.llPolicyFeatured) ?: return
        if (policy == null || !hasDisplayContent(policy)) {
            card.visibility = View.GONE
            clearFeaturedVideoIfOwned()
            return
        }
        card.visibility = View.VISIBLE
        val cover = findOpt<ImageView>(R.id.ivFeaturedCover)
        val playBtn = findOpt<ImageView>(R.id.ivFeaturedPlay)
        val title = findOpt<TextView>(R.id.tvFeaturedTitle)
        val desc = findOpt<TextView>(R.id.tvFeaturedDesc)
        val coverUrl = policy.coverImage.trim()
        val isVideoCover = PolicyCoverMedia.isVideoCover(coverUrl)
        // A video cover hides the image because the player container takes its place; the separate
        // play button is always hidden on this card.
        cover?.visibleOrGone(coverUrl.isNotEmpty() && !isVideoCover)
        playBtn?.visibleOrGone(false)
        // For a video cover the image view keeps its old drawable but stays hidden; an empty URL
        // clears it.
        if (coverUrl.isNotEmpty() && !isVideoCover) {
            cover?.let { PolicyCoverMedia.bindPolicyCover(it, coverUrl) }
        } else if (coverUrl.isEmpty()) {
            cover?.setImageDrawable(null)
        }
        if (isVideoCover) {
            setupFeaturedVideo(coverUrl)
        } else {
            clearFeaturedVideoIfOwned()
        }
        title?.text = policy.title
        desc?.text = toPlainSummary(policy.content)
    }

    private fun bindCategories(categories: List<ArticleCategory>, selectedCategoryId: Int) {
        // With no categories the row is hidden and left as is.
        val row = findOpt<LinearLayout>(R.id.llPolicyCategories) ?: return
        row.visibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
        if (categories.isEmpty()) return
        // Labels are rebuilt only when the child count differs from the list size; with an equal
        // count the existing labels are only restyled below.
        if (row.childCount != categories.size) {
            row.removeAllViews()
            categories.forEach { category ->
                val label = TextView(requireContext()).apply {
                    // Zero width with weight 1 shares the row evenly; height and margins are
                    // converted from dp.
                    layoutParams = LinearLayout.LayoutParams(0, dp(29), 1f).apply {
                        marginStart = dp(4)
                        marginEnd = dp(4)
                    }
                    gravity = Gravity.CENTER
                    textSize = 14f
                    text = category.name
                    tag = category.id
                    click { viewModel.selectCategory(category.id) }
                }
                row.addView(label)
            }
        }
        for (index in 0 until row.childCount) {
            val label = row.getChildAt(index) as? TextView ?: continue
            // The tag holds a boxed category id, and == on Any? uses equals, so it matches the Int
            // selectedCategoryId by value.
            val selected = label.tag == selectedCategoryId
            label.setBackgroundResource(
                if (selected) R.drawable.bg_policy_category_selected else 0,
            )
            // The selected colour is parsed from a string, falling back to the label's current
            // colour if parsing fails; unselected labels are white.
            label.setTextColor(if (selected) parseColorOr(H9b2be54f._se_v1("").intern(), label.currentTextColor) else Color.WHITE)
            label.paint.isFakeBoldText = true
        }
    }

    /**
     * Truncates toward zero: at density 2.75, 29 dp gives 79.75, stored as 79.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Both views are required; without either the legacy body is not bound at all.
     */
    private fun bindLegacyPolicy(policy: ArticleItem?) {
        val cover = findOpt<ImageView>(R.id.ivCover) ?: return
        val tvContent = findOpt<TextView>(R.id.tvContent) ?: return

        if (policy == null || !hasDisplayContent(policy)) {
            cover.visibleOrGone(false)
            tvContent.visibleOrGone(false)
            return
        }

        val coverUrl = policy.coverImage.trim()
        cover.visibleOrGone(coverUrl.isNotEmpty())
        if (coverUrl.isNotEmpty()) {
            PolicyCoverMedia.bindPolicyCover(cover, coverUrl, false)
            // Video covers open a preview on tap; other covers have their listener removed and
            // clickability cleared, so a previous video's handler does not linger after rebinding.
            if (PolicyCoverMedia.isVideoCover(coverUrl)) {
                cover.click {
                    PolicyCoverMedia.openCoverPreview(requireContext(), coverUrl)
                }
            } else {
                cover.setOnClickListener(null)
                cover.isClickable = false
            }
        }

        // When the content is blank the title is shown as the body.
        val bodyHtml = policy.content.ifBlank { policy.title }.trim()
        tvContent.visibleOrGone(bodyHtml.isNotEmpty())
        if (bodyHtml.isNotEmpty()) {
            tvContent.setHtmlOrPlainText(bodyHtml)
        }
    }

    /**
     * Any one non-blank field is enough for the policy to be displayed.
     */
    private fun hasDisplayContent(policy: ArticleItem): Boolean =
        policy.coverImage.isNotBlank() ||
            policy.content.isNotBlank() ||
            policy.title.isNotBlank()

    /**
     * Blank input returns an empty string without parsing; otherwise the HTML is parsed in compact
     * mode, line breaks become spaces, a regex replacement runs, and the result is trimmed.
     */
    private fun toPlainSummary(html: String): String {
        if (html.isBlank()) return ""
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            .toString()
            .replace('\n', ' ')
            .replace(Regex(H9b2be54f._se_v1("").intern()), H9b2be54f._se_v1("").intern())
            .trim()
    }

    /**
     * The featured video is handed off first, so it is paused and flagged before the new activity
     * starts and this fragment's onPause runs. The title is fixed in news-center mode or for the
     * featured card; otherwise it comes from the item's category name, falling back to the
     * selected category's name, and may be null if neither is found.
     */
    private fun openArticle(item: ArticleItem, fromFeatured: Boolean = false) {
        handoffFeaturedVideo(item)
        val titleRes = when {
            resources.getBoolean(R.bool.feature_policy_news_center) ->
                R.string.policy_article_detail_title_news
            fromFeatured -> R.string.policy_article_detail_title_policy
            else -> {
                val state = viewModel.uiState.value
                val category = state.categories.find { it.id == item.categoryId }?.name
                    ?: state.categories.find { it.id == state.selectedCategoryId }?.name
                PolicyArticleDetailActivity.pageTitleResForCategory(category)
            }
        }
        PolicyArticleDetailActivity.start(requireContext(), item, titleRes)
    }

    private fun featuredContainer(): ViewGroup? =
        findOpt<ViewGroup>(R.id.videoFeatured)

    /**
     * isResumed is passed to ensure, and playback resumes only if the fragment is currently
     * resumed, so a setup while paused leaves the video paused.
     */
    private fun setupFeaturedVideo(coverUrl: String) {
        val container = featuredContainer() ?: return
        container.visibility = View.VISIBLE
        PolicyVideoPlayerHost.ensure(coverUrl, isResumed)
        PolicyVideoPlayerHost.attachTo(container)
        PolicyVideoPlayerHost.enableLandscapeFullscreen(requireActivity())
        if (isResumed) PolicyVideoPlayerHost.resume()
    }

    /**
     * The container is hidden and detached, but the shared player is released only when the
     * current policy has no video cover and the host holds a URL.
     */
    private fun clearFeaturedVideoIfOwned() {
        featuredContainer()?.let { container ->
            container.visibility = View.GONE
            PolicyVideoPlayerHost.detachFrom(container)
        }
        val coverUrl = viewModel.uiState.value.policy?.coverImage?.trim()
        if ((coverUrl == null || !PolicyCoverMedia.isVideoCover(coverUrl)) &&
            PolicyVideoPlayerHost.currentUrl() != null
        ) {
            PolicyVideoPlayerHost.release()
        }
    }

    /**
     * Skipped during a handoff, and pauses only a player attached to this fragment's container,
     * leaving one attached elsewhere running.
     */
    private fun pauseFeaturedVideo() {
        if (handingOffFeaturedVideo) return
        val container = featuredContainer() ?: return
        if (PolicyVideoPlayerHost.isAttachedTo(container)) {
            PolicyVideoPlayerHost.pause()
        }
    }

    /**
     * Acts only for a video cover that already has an active session in the host.
     */
    private fun handoffFeaturedVideo(item: ArticleItem) {
        val cover = item.coverImage.trim()
        if (!PolicyCoverMedia.isVideoCover(cover)) return
        if (!PolicyVideoPlayerHost.hasActiveSession(cover)) return
        handingOffFeaturedVideo = true
        PolicyVideoPlayerHost.pause()
    }

    /**
     * The video is paused and any running refresh finished before the base class handles the
     * pause.
     */
    override fun onPause() {
        pauseFeaturedVideo()
        finishPolicyPageIfBusy()
        super.onPause()
    }

    /**
     * The player is detached from this view's container before the view is torn down, so the
     * shared host no longer holds it.
     */
    override fun onDestroyView() {
        finishPolicyPageIfBusy()
        featuredContainer()?.let { PolicyVideoPlayerHost.detachFrom(it) }
        super.onDestroyView()
    }

    /**
     * A back press that leaves fullscreen video is consumed and goes no further.
     */
    override fun onBack() {
        if (PolicyVideoPlayerHost.exitFullscreen(requireActivity())) return
        super.onBack()
    }

    /**
     * The handoff flag is cleared on every resume. For a video cover, an existing session in the
     * host is reattached and resumed; otherwise a new one is set up.
     */
    override fun onResume() {
        super.onResume()
        handingOffFeaturedVideo = false
        val coverUrl = viewModel.uiState.value.policy?.coverImage?.trim().orEmpty()
        if (!PolicyCoverMedia.isVideoCover(coverUrl)) return
        val container = featuredContainer() ?: return
        container.visibility = View.VISIBLE
        if (PolicyVideoPlayerHost.hasActiveSession(coverUrl)) {
            PolicyVideoPlayerHost.attachTo(container)
            PolicyVideoPlayerHost.enableLandscapeFullscreen(requireActivity())
            PolicyVideoPlayerHost.resume()
        } else {
            setupFeaturedVideo(coverUrl)
        }
    }
}
