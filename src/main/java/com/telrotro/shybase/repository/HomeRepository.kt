/*
 * Fetches article categories, paged article lists, the latest notification and the latest policy
 * through the home API. Except for the policy call, each method reads the response body as a
 * string, parses it with ImResponseParser into an envelope of the expected type, and passes the
 * envelope to requireData to get the payload. `use` closes each response.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.model.ArticleCategory
import com.telrotro.shybase.model.ArticleCategoryListResponse
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.model.ArticleListResponse
import com.telrotro.shybase.model.LatestNotificationItem
import com.telrotro.shybase.net.api.HomeApiService
import com.telrotro.shybase.net.api.HomeApiServiceProvider
import com.telrotro.shybase.net.api.emptyJsonBody
import com.telrotro.shybase.net.api.getLatestPolicyOrNull
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData

import kotlin.reflect.typeOf

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

object HomeRepository {

    /**
     * The getter reads HomeApiServiceProvider on every access, so a later change to the provider's
     * instance is seen by the next request.
     */
    private val homeApi: HomeApiService
        get() = HomeApiServiceProvider.api

    suspend fun getArticleCategories(): List<ArticleCategory> {
        val data = homeApi.getArticleCategoryList(emptyJsonBody()).use { response ->
            val raw = response.string()
            val envelope = ImResponseParser.parseEnvelope<ArticleCategoryListResponse>(
                raw,
                typeOf<ArticleCategoryListResponse>(),
            )
            requireData(envelope)
        }
        // Only the list is returned; any other fields of the category response are dropped.
        return data.list
    }

    suspend fun getArticleList(
        page: Int,
        pageSize: Int,
        categoryId: Int? = null,
        type: Int? = null,
    ): ArticleListResponse {
        // 可选参数仅在非空时加入请求体
        val params = mutableListOf(
            StringDecoder._se_v1("").intern() to page,
            StringDecoder._se_v1("").intern() to pageSize,
        )
        if (categoryId != null) {
            params.add(StringDecoder._se_v1("").intern() to categoryId)
        }
        if (type != null) {
            params.add(StringDecoder._se_v1("").intern() to type)
        }
        // Pairs go into JsonBodies.build in insertion order, with page and page size first and
        // then any optional fields. For example, categoryId = 3 with type = null gives three
        // entries.
        val body = JsonBodies.build(*params.toTypedArray())
            .toRequestBody(StringDecoder._se_v1("").intern().toMediaTypeOrNull())
        return homeApi.getArticleList(body).use { response ->
            val envelope = ImResponseParser.parseEnvelope<ArticleListResponse>(
                response.string(),
                typeOf<ArticleListResponse>(),
            )
            requireData(envelope)
        }
    }

    suspend fun getLatestNotification(): LatestNotificationItem? = homeApi
        .getLatestNotification(emptyJsonBody())
        .use {
            // Parsing with the nullable type LatestNotificationItem? matches this function's
            // nullable return type.
            requireData(
                ImResponseParser.parseEnvelope<LatestNotificationItem?>(
                    it.string(),
                    typeOf<LatestNotificationItem?>(),
                )
            )
        }

    /**
     * Parsing and null handling are left entirely to the getLatestPolicyOrNull extension.
     */
    suspend fun getLatestPolicy(): ArticleItem? = homeApi.getLatestPolicyOrNull()
}
