/*
 * Wraps decoded categories; a missing list field decodes as empty.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleCategoryListResponse(
    val list: List<ArticleCategory> = emptyList()
)
