/*
 * Defines relative request paths for profile, config and upgrade, uploads, finance records,
 * withdrawal accounts, shipping addresses and identity verification. It also holds the size limit
 * for zip uploads.
 */
package com.telrotro.shybase.net

object MineApi {
    const val APP_UPGRADE = "home/getAppUpgrade"
    const val CONFIG = "common/config"
    const val USER_INFO = "user/current"
    const val UPDATE_USERINFO = "user/update_user_info_ex"
    const val MODIFY_PASSWORD ="user/modifyPassword"

    /**
     * Same path as UPLOAD_ZIP, so both names reach the zip upload endpoint.
     */
    const val UPLOAD_FILE = "common/upload/zip"
    const val UPLOAD_IMAGE = "common/upload/image"
    const val UPLOAD_ZIP = "common/upload/zip"
    /** zip 上传接口单文件大小上限（字节）。 */
    const val UPLOAD_ZIP_MAX_BYTES = 20L * 1024 * 1024
    /** zip 上传接口单文件大小上限（MiB）。 */
    const val UPLOAD_ZIP_MAX_MB = 20
    /**
     * Account cancellation maps to the destroy path.
     */
    const val CANCEL_ACCOUNT = "user/destroy"

    // 财务/钱包
    const val WALLET = "user/finance/wallet"
    const val GET_TYPES = "user/finance/getTypes"
    const val DEPOSIT = "user/finance/deposit"
    const val DEPOSIT_CATEGORY = "user/finance/depositCategory"
    /**
     * Deposit balance change history; DEPOSIT_ORDER_RECORD below lists the orders themselves.
     */
    const val DEPOSIT_RECORD = "user/finance/deposit_change_record"
    /** 充值订单列表。 */
    const val DEPOSIT_ORDER_RECORD = "user/finance/depositRecord"
    const val EQUITY_RECORD = "user/finance/equity_change_record"
    const val ALLOWANCE_RECORD = "user/finance/allowance_record"
    const val SCORE_RECORD = "user/finance/score_change_record"
    const val BALANCE_RECORD = "user/finance/balance_change_record"

    /**
     * Unlike the surrounding wallet paths, this sits under user/pay_password rather than
     * user/finance.
     */
    const val SET_PAY_PASSWORD = "user/pay_password/set"

    const val RED_PACKET_RECORD = "user/finance/red_packet_record"

    /**
     * Withdrawal accounts live under the bank_card paths, so list, add, edit and delete all act on
     * bank cards.
     */
    const val WITHDRAWAL_ACCOUNT = "user/bank_card/getList"
    const val DELETE_WITHDRAWAL = "user/bank_card/delete"
    const val EDIT_WITHDRAWAL = "user/bank_card/edit"
    const val ADD_WITHDRAWAL = "user/bank_card/add"

    const val WITHDRAW = "user/finance/withdraw"
    const val WITHDRAW_RECORD = "user/finance/withdraw_record"
    const val SALARY_RECORD = "user/finance/salary_record"

    // 收货地址
    const val SHIPPING_ADDRESS_LIST = "user/address/list"
    const val SHIPPING_ADDRESS_ADD = "user/address/add"
    const val SHIPPING_ADDRESS_UPDATE = "user/address/update"
    const val SHIPPING_ADDRESS_DELETE = "user/address/delete"

    // 实名认证
    const val VERIFICATION_GET = "user/verification/get"
    const val VERIFICATION_SUBMIT = "user/verification/submit"

}
