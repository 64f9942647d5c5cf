package com.telrotro.shybase.net.classic

import com.telrotro.shybase.model.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The two forms the backend answers in (blank hidden keys): bare data on success, {"": code} on an error. */
@RunWith(RobolectricTestRunner::class)
class ImResponseParserTest {

    @Test
    fun dataFormDecodesConfigAndErrorFormThrowsItsCode() {
        val config = ImResponseParser.parseEnvelope<AppConfig>(
            """{"file_upload_max_size":"25.0","withdraw_fee":"x","h5_url_button":"直播","extra":1}""",
        ).requireData()
        assertEquals(25, config.file_upload_max_size)
        assertEquals(0, config.withdraw_fee)
        assertEquals("直播", config.h5_url_button)
        assertEquals(20, ImResponseParser.parseBody<AppConfig>("""{"file_upload_max_size":""}""")!!.file_upload_max_size)

        val e = assertThrows(ServiceException::class.java) { ImResponseParser.parseBody<AppConfig>("""{"":1001}""") }
        assertEquals(1001, e.code)
        val s = assertThrows(ServiceException::class.java) { ImResponseParser.parseEnvelope<String>("""{"":1001}""").requireData() }
        assertEquals(1001, s.code)
    }
}
