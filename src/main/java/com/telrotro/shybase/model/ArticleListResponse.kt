/*
 * Pairs a total count with article items, each defaulting to zero or empty.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleListResponse(
    val total: Int = 0,
    val list: List<ArticleItem> = emptyList()
)
