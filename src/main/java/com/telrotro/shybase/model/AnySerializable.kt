package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 空对象，可用于明确期望返回值接收为空对象，可用于指定参数<T>
 *
 * 标记@Serializable以支持Kotlin序列化
 *
 * */
@Serializable
class AnySerializable
