/*
 * Holds one article record as an immutable value, with a default for every field so absent
 * properties decode to those defaults.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses these property names as the field keys.
 */
@Serializable
data class ArticleItem(
    val id: Int = 0,
    val title: String = "",
    val coverImage: String = "",
    val categoryId: Int = 0,
    val type: Int = 0,
    val typeName: String = "",
    val status: Int = 0,
    val sort: Int = 0,
    val publishTime: String = "",
    val author: String = "",
    val content: String = "",
    val createdAt: String = ""
)
