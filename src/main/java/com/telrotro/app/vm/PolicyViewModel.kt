/*
 * Holds the state for a screen that shows the latest policy and a paged article list filtered by
 * category. The state is exposed as one StateFlow of PolicyUiState, plus a one-shot loadMoreFailed
 * event. loadHzHome does the first load: it fetches the policy and the categories in parallel,
 * picks a valid category and loads page 1, and once loaded it hands off to refreshHzHome, which
 * keeps earlier values when parts fail. selectCategory and loadArticles fetch pages for the
 * selected category, and fetchLatestPolicy reloads only the policy. Every change goes through
 * _uiState.update with copy.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.model.ArticleCategory
import com.telrotro.shybase.model.ArticleListResponse
import com.telrotro.shybase.repository.HomeRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PolicyViewModel : BaseViewModel() {
    companion object {
        private const val NEWS_REFRESH_LOG = ""
        /**
         * Page size sent with every article request, both here and in loadFirstPageArticles.
         */
        const val PAGE_SIZE = 10
    }

    /**
     * Mutable backing state. In this class pageStatus is set to 0 while a load runs, 1 after
     * success, 2 when fetchLatestPolicy gets no policy, and 3 from an error handler.
     */
    private val _uiState = MutableStateFlow(PolicyUiState())
    val uiState: StateFlow<PolicyUiState> = _uiState.asStateFlow()
    /**
     * Fired when a page cannot be loaded, either because no category is selected or because a
     * later page (page above 1) failed.
     */
    val loadMoreFailed = SingleLiveEvent<Unit>()

    /**
     * Always requests page 1. A category id of 0 or below is sent as null, so the request carries
     * no category filter; this happens when resolveSelectedCategoryId found no categories.
     */
    private suspend fun loadFirstPageArticles(categoryId: Int): ArticleListResponse {
        XLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + categoryId)
        return HomeRepository.getArticleList(
            page = 1,
            pageSize = PAGE_SIZE,
            categoryId = categoryId.takeIf { it > 0 }
        )
    }

    /**
     * Keeps currentId if it still appears in categories and otherwise falls back to the first one.
     * For example, ids [5, 7] with current 7 give 7, with current 9 give 5, and an empty list
     * gives 0.
     */
    private fun resolveSelectedCategoryId(categories: List<ArticleCategory>, currentId: Int): Int {
        if (categories.isEmpty()) return 0
        return currentId.takeIf { selected -> categories.any { it.id == selected } }
            ?: categories.first().id
    }

    fun fetchLatestPolicy() {
        launch(false,
            {
                // onError handler that marks the page as failed.
                _uiState.update { it.copy(pageStatus = 3) }
            }
        ) {
            _uiState.update { it.copy(pageStatus = 0) }
            val policy = HomeRepository.getLatestPolicy()
            // A null policy yields status 2 rather than an error, and the null is stored.
            _uiState.update {
                it.copy(
                    pageStatus = if (policy != null) 1 else 2,
                    policy = policy
                )
            }
        }
    }

    fun loadArticles(page: Int) {
        val categoryId = _uiState.value.selectedCategoryId
        val logTag = H9b2be54f._se_v1("").intern()
        // With no category chosen there is nothing to page, so the UI gets the failure event
        // instead of a request being sent.
        if (categoryId <= 0) {
            XLog.w(
                logTag,
                H9b2be54f._se_v1("").intern() + categoryId + H9b2be54f._se_v1("").intern() + page
            )
            loadMoreFailed.value = Unit
            return
        }
        XLog.i(
            logTag,
            H9b2be54f._se_v1("").intern() + page + H9b2be54f._se_v1("").intern() + categoryId
        )
        launch(false,
            {
                // A failed first page clears the list to an empty response, so articles of the
                // previous category are not left showing. A failed later page keeps the list and
                // only fires the event.
                if (page <= 1) {
                    _uiState.update {
                        it.copy(
                            articles = ArticleListResponse(),
                            articlesBindSeq = it.articlesBindSeq + 1
                        )
                    }
                } else {
                    loadMoreFailed.value = Unit
                }
            }
        ) {
            val response =
                HomeRepository.getArticleList(
                    page = page,
                    pageSize = PAGE_SIZE,
                    categoryId = categoryId
                )
            // The response replaces the stored list rather than being appended to it, and
            // articlesPage and articlesSize record which page it is and how many items it holds.
            // Incrementing articlesBindSeq makes the new state differ from the old one even when
            // the data compares equal, so the StateFlow, which drops equal values, still emits.
            _uiState.update {
                it.copy(
                    pageStatus = 1,
                    articles = response,
                    articlesPage = page,
                    articlesSize = response.list.size,
                    articlesBindSeq = it.articlesBindSeq + 1
                )
            }
        }
    }

    fun loadHzHome() {
        // A screen that already loaded successfully is refreshed in place instead of going through
        // the full reset below.
        if (_uiState.value.pageStatus == 1 && _uiState.value.articles != null) {
            refreshHzHome()
            return
        }
        launch(
            false,
            {
                // onError handler sets status 3 and clears the articles, since a first load has
                // nothing to fall back to.
                _uiState.update {
                    it.copy(
                        pageStatus = 3,
                        articles = null,
                        articlesBindSeq = it.articlesBindSeq + 1
                    )
                }
            }
        ) {
            _uiState.update { it.copy(pageStatus = 0) }
            // coroutineScope runs the policy and category requests in parallel. A failed policy
            // request becomes null, but a failed category request fails the whole scope and
            // reaches the error handler.
            coroutineScope {
                val policyDeferred = async {
                    runCatching { HomeRepository.getLatestPolicy() }.getOrNull()
                }
                val categoriesDeferred = async {
                    HomeRepository.getArticleCategories()
                }
                val policy = policyDeferred.await()
                val categories = categoriesDeferred.await()
                val selectedCategoryId = resolveSelectedCategoryId(
                    categories = categories,
                    currentId = _uiState.value.selectedCategoryId
                )
                // Articles are requested only after the category is resolved, because the request
                // depends on it.
                val articles = loadFirstPageArticles(selectedCategoryId)
                _uiState.update {
                    it.copy(
                        pageStatus = 1,
                        policy = policy,
                        categories = categories,
                        selectedCategoryId = selectedCategoryId,
                        articles = articles,
                        articlesPage = 1,
                        articlesSize = articles.list.size,
                        articlesBindSeq = it.articlesBindSeq + 1
                    )
                }
            }
        }
    }

    fun refreshHzHome() {
        XLog.i(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + _uiState.value.selectedCategoryId
        )
        launch(
            showLoading = false,
            onError = {
                XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + it.message)
                _uiState.update {
                    // The refresh error path keeps the existing articles (or an empty response)
                    // and leaves pageStatus unchanged, resetting the page to 1.
                    it.copy(
                        articles = it.articles ?: ArticleListResponse(),
                        articlesPage = 1,
                        articlesSize = it.articles?.list?.size ?: 0,
                        articlesBindSeq = it.articlesBindSeq + 1
                    )
                }
            }
        ) {
            val logTag = H9b2be54f._se_v1("").intern()
            coroutineScope {
                val policyDeferred = async {
                    runCatching { HomeRepository.getLatestPolicy() }.getOrNull()
                }
                // Unlike loadHzHome, a failed category request falls back to the categories
                // already in state, so mainly the article request can send the refresh to onError.
                val categoriesDeferred = async {
                    runCatching { HomeRepository.getArticleCategories() }
                        .getOrElse { _uiState.value.categories }
                }
                val policy = policyDeferred.await()
                val categories = categoriesDeferred.await()
                val targetCategoryId = resolveSelectedCategoryId(
                    categories = categories,
                    currentId = _uiState.value.selectedCategoryId
                )
                XLog.i(
                    logTag,
                    H9b2be54f._se_v1("").intern() + categories.size +
                        H9b2be54f._se_v1("").intern() + targetCategoryId +
                        H9b2be54f._se_v1("").intern()
                )
                val response = loadFirstPageArticles(targetCategoryId)
                XLog.i(
                    logTag,
                    H9b2be54f._se_v1("").intern() + response.list.size +
                        H9b2be54f._se_v1("").intern() + response.total
                )
                // policy ?: it.policy keeps the previously shown policy when the refresh could not
                // fetch one.
                _uiState.update {
                    it.copy(
                        pageStatus = 1,
                        policy = policy ?: it.policy,
                        categories = categories,
                        selectedCategoryId = targetCategoryId,
                        articles = response,
                        articlesPage = 1,
                        articlesSize = response.list.size,
                        articlesBindSeq = it.articlesBindSeq + 1
                    )
                }
            }
        }
    }

    fun selectCategory(categoryId: Int) {
        // Non-positive ids and re-selecting the current category are ignored, which avoids a
        // redundant reload.
        if (categoryId <= 0 || categoryId == _uiState.value.selectedCategoryId) return
        _uiState.update {
            it.copy(
                selectedCategoryId = categoryId,
                articlesPage = 0
            )
        }
        // Must follow the update, because loadArticles reads selectedCategoryId from state;
        // calling it first would load the old category.
        loadArticles(1)
    }
}
