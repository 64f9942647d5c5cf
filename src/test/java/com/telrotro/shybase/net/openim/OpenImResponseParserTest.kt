package com.telrotro.shybase.net.openim

import com.telrotro.shybase.net.classic.ServiceException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The OpenIM envelope {errCode, errMsg, errDlt, data}: uid lists as an object or a bare array, errDlt before errMsg. */
@RunWith(RobolectricTestRunner::class)
class OpenImResponseParserTest {

    @Test
    fun systemUserUidsInBothShapesAndErrorDetail() {
        assertEquals(listOf("a"), OpenImResponseParser.parseSystemUserUids("""{"errCode":0,"data":{"uids":[" a ","",null]}}"""))
        assertEquals(listOf("b"), OpenImResponseParser.parseSystemUserUids("""{"errCode":0,"data":["b"," "]}"""))
        val e = assertThrows(ServiceException::class.java) {
            OpenImResponseParser.parseSystemUserUids("""{"errCode":1501,"errMsg":"msg","errDlt":" detail "}""")
        }
        assertEquals(1501, e.code)
        assertEquals("detail", e.message)
    }
}
