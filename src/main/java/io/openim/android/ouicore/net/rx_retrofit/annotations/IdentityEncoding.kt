package io.openim.android.ouicore.net.rx_retrofit.annotations

/** 标在 Retrofit 接口方法上：该请求不压缩（Accept-Encoding: identity）。 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class IdentityEncoding
