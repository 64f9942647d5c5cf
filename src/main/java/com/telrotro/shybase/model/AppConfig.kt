/*
 * Holds one configuration payload that kotlinx.serialization decodes from the server's fields.
 * Every property has a default, so an absent key decodes to that value instead of failing. Most
 * values, including amounts, rates and limits, stay as raw strings, so callers must parse them
 * before doing arithmetic. Only file_upload_max_size and withdraw_fee go through custom
 * serializers.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer matches keys by the exact property names, so renaming a property to
 * camelCase changes the expected key. voice_switch and video_switch default to 1, while the other
 * plain Int flags default to 0.
 */
@Serializable
data class AppConfig(
    val big_wheel_url: String = "",
    val bonus_award_rate_1: String = "",
    val bonus_award_rate_2: String = "",
    val bonus_award_rate_3: String = "",
    val company_name: String = "", // 公司名称
    val customer_service_url: String = "", // 客服地址
    val external_link_url: String = "",
    val first_active_device_reward: String = "",
    // 后台可能为 string 也可能为 number —— 自定义序列化器兼容两种情况
    @Serializable(with = ConfigIntOrStringSerializer::class)
    val file_upload_max_size: Int = 20, // 文件上传大小限制
    val gf_group_id: String = "",
    val gf_group_name: String = "",
    val gf_user_id: String = "",
    val gf_user_name: String = "",
    val h5_url: String = "",
    val h5_url_button: String = "",
    val im_android_download_url: String = "",
    val im_ios_download_url: String = "",
    val live_url: String = "",
    val max_deposit_money: String = "",
    val meet_link: String = "",
    val min_deposit_money: String = "",
    val min_withdraw_amount: String = "",
    @Serializable(with = ConfigIntOrStringDefaultZeroSerializer::class)
    val withdraw_fee: Int = 0,
    val quick_moneys: String = "",
    val redpacket_status_expiredtime: String = "",
    val sale_award_amounts: String = "",
    val sale_award_rate_1: String = "",
    val sale_award_rate_2: String = "",
    val sale_award_rate_3: String = "",
    val share_url: String = "",
    val sign_score_rebate_rates: String = "",
    val user_create_group_max_limit: String = "",
    val user_verification_gift_card_id: String = "",
    val verification_reward: String = "",
    val web_api: String = "",
    val body: String = "",
    val voice_switch: Int = 1,
    val video_switch: Int = 1,
    val group_lookMemberInfo: Int = 0,
    val group_applyMemberFriend: Int = 0,
    val register_captcha_enabled: Int = 0
)
