package com.telrotro.shybase.net.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * 文件上传 API（路径见 MineApi.UPLOAD_IMAGE / UPLOAD_ZIP）
 */
interface UploadApiService {

    @Multipart
    @POST
    suspend fun upload(@Url path: String, @Part part: MultipartBody.Part): ResponseBody
}
