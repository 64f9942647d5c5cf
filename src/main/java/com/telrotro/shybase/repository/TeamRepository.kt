/*
 * Sends team queries as JSON bodies through the team API and turns each response into a model.
 * Each call builds its body with teamJsonBody from key/value pairs and posts it. It reads the
 * whole response text inside use, so the body is closed even if parsing throws. It then returns
 * what requireData gives for the envelope parsed into the expected type.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.net.api.TeamApiService
import com.telrotro.shybase.net.api.TeamApiServiceProvider
import com.telrotro.shybase.net.api.teamJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf

object TeamRepository {
    /**
     * The getter is evaluated on every access, so each request uses whatever api the provider
     * returns at that moment.
     */
    private val teamApi: TeamApiService
        get() = TeamApiServiceProvider.api

    suspend fun getTeamInfo(level: Int): TeamInfo {
        val body = teamJsonBody((H9b2be54f._se_v1("").intern() to level))
        return teamApi.getTeamInfo(body).use { responseBody ->
            requireData(ImResponseParser.parseEnvelope<TeamInfo>(responseBody.string(), typeOf<TeamInfo>()))
        }
    }

    /**
     * The three values go into one body as separate keys, in the order page, page size, level.
     * None of them is range-checked here.
     */
    suspend fun getTeamMembers(page: Int, pageSize : Int , level: Int): TeamMemberPage {
        val body = teamJsonBody(
            (H9b2be54f._se_v1("").intern() to page),
            (H9b2be54f._se_v1("").intern() to pageSize),
            (H9b2be54f._se_v1("").intern() to level),
        )
        return teamApi.getTeamMembers(body).use { responseBody ->
            requireData(ImResponseParser.parseEnvelope<TeamMemberPage>(responseBody.string(), typeOf<TeamMemberPage>()))
        }
    }
}
