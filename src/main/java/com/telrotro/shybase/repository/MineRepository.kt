package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.net.classic.JsonBodies

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

private fun mineJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody(StringDecoder._se_v1("").intern().toMediaType())
