/*
 * Immutable screen state that groups one policy article, the article categories with a selected
 * id, and one paged article list.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.ArticleCategory
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.model.ArticleListResponse

/**
 * Every field has a default, so a call with no arguments gives the starting state.
 */
data class PolicyUiState(
    val pageStatus: Int = 0,
    val policy: ArticleItem? = null,
    val categories: List<ArticleCategory> = emptyList(),
    val selectedCategoryId: Int = 0,
    val articles: ArticleListResponse? = null,
    val articlesPage: Int = 0,
    val articlesSize: Int = 0,
    val articlesBindSeq: Int = 0,
)
