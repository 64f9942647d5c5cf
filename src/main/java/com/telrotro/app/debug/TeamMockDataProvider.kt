/*
 * Produces fake team data for a fixed population of 25 members served in pages of 20. teamInfo
 * reports that total for both counts, and teamMembers builds the requested page through pageItems.
 * hasMore is derived from the 1-based page offset.
 */
package com.telrotro.app.debug

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberItem
import com.telrotro.shybase.model.TeamMemberPage

object TeamMockDataProvider {
    const val TOTAL = 25
    const val PAGE_SIZE = 20

    fun teamInfo(): TeamInfo = TeamInfo(
        inviteTotal = TOTAL,
        levelOneCount = TOTAL
    )

    fun teamMembers(page: Int, level: Int): TeamMemberPage {
        // The builder receives the 1-based member number n and embeds the requested level and n in
        // the uid, nickname and phone.
        val records = pageItems(page, PAGE_SIZE, TOTAL) { n ->
            val separator = StringDecoder._se_v1("").intern()
            TeamMemberItem(
                uid = "${StringDecoder._se_v1("").intern()}$level$separator$n",
                nickname = "${StringDecoder._se_v1("").intern()}$level${StringDecoder._se_v1("").intern()}$n",
                phone = "${StringDecoder._se_v1("").intern()}$level$separator$n",
                level = level
            )
        }
        val offset = (page - 1) * PAGE_SIZE

        // Page 1 has offset 0, and 0+20<25, so hasMore is true with items 1 to 20. Page 2 has
        // offset 20, and 40<25 is false, so hasMore is false with items 21 to 25.
        val hasMore = offset + PAGE_SIZE < TOTAL
        return TeamMemberPage(
            list = records,
            total = TOTAL,
            hasMore = hasMore
        )
    }

    private fun pageItems(
        page: Int,
        pageSize: Int,
        total: Int,
        builder: (Int) -> TeamMemberItem,
    ): List<TeamMemberItem> {
        // Only pages 1 and 2 produce items; any other page number yields an empty list.
        val p = when (page) {
            1 -> (1..pageSize).map(builder)
            2 -> ((pageSize + 1)..total).map(builder)
            else -> emptyList()
        }
        return p
    }
}
