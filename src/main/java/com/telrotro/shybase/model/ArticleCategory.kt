/*
 * Serializable article category record whose defaults let decoding succeed when JSON fields are
 * absent.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleCategory(
    val id: Int = 0,
    val name: String = "",
    val sort: Int = 0,
    val status: Int = 0,
    val createdAt: String = "",
    val updatedAt: String = ""
)
