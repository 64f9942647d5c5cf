/*
 * Gathers the wallet, profile, withdrawal, verification, shipping-address and deposit calls behind
 * one object that turns Kotlin arguments into JSON request bodies and replies into model objects.
 * Request bodies come either from emptyJsonBody or from the file-level mineJsonBody. Replies take
 * one of two paths. Calls that go through ImResponseParser.parseEnvelope read the body inside use
 * and return requireData's result. The others hand the raw reply to requireSuccessFromEnvelope
 * with a serializer for the expected type. A few methods delegate wholly to extension helpers on
 * the service or to ImUploadRepository.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.net.classic.JsonBodies
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.model.AppUpgradeResponse
import com.telrotro.shybase.model.Deposit
import com.telrotro.shybase.model.DepositCategory
import com.telrotro.shybase.model.DepositRecord
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.model.VerData
import com.telrotro.shybase.model.VerificationSubmitResult
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WalletRecordType
import com.telrotro.shybase.model.WithdrawalAccount
import com.telrotro.shybase.model.WithdrawalRecord
import com.telrotro.shybase.net.api.MineApiServiceProvider
import com.telrotro.shybase.net.api.depositCategoryList
import com.telrotro.shybase.net.api.emptyJsonBody
import com.telrotro.shybase.net.api.getShippingAddressListOrEmpty
import com.telrotro.shybase.net.api.requireSuccessFromEnvelope
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import java.io.File
import kotlin.reflect.typeOf
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Serializes the pairs with JsonBodies.build and wraps the text in an OkHttp RequestBody whose
 * media type comes from a StringDecoder constant. toMediaTypeOrNull gives null if that text does
 * not parse, and the body then carries no content type. Called with no pairs it still yields a
 * body, which is what cancelAccount sends.
 */
private fun mineJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody(StringDecoder._se_v1("").intern().toMediaTypeOrNull())


object MineRepository {
    // A getter, not a stored value: every access reads MineApiServiceProvider.api again, so a call
    // made after the provider's service changes uses the new one.
    private val mineApi get() = MineApiServiceProvider.api

    // #region zh-CN 钱包/个人/配置
    suspend fun getWallet(): FinanceWallet =
        mineApi.getWallet(emptyJsonBody()).use { response ->
            ImResponseParser.parseEnvelope<FinanceWallet>(response.string(), typeOf<FinanceWallet>()).requireData()
        }

    suspend fun getUserInfo(): MineUseInfo =
        mineApi.getUserInfo(emptyJsonBody()).use { response ->
            ImResponseParser.parseEnvelope<MineUseInfo>(response.string(), typeOf<MineUseInfo>()).requireData()
        }

    suspend fun getAppUpgrade(): AppUpgradeResponse =
        mineApi.getAppUpgrade(emptyJsonBody()).use { response ->
            ImResponseParser.parseEnvelope<AppUpgradeResponse>(response.string(), typeOf<AppUpgradeResponse>()).requireData()
        }

    suspend fun getConfig(): AppConfig =
        mineApi.getConfig(emptyJsonBody()).use { response ->
            ImResponseParser.parseEnvelope<AppConfig>(response.string(), typeOf<AppConfig>()).requireData()
        }
    // #endregion

    // #region zh-CN 提现
    suspend fun withdraw(
        amount: Double,
        cardId: Int,
        accountType: Int = 0,
        payPassword: String = "",
    ): String {
        // Sends the amount as the Double given, with no rounding or sign check here; accountType
        // defaults to 0 and payPassword to an empty string when the caller omits them.
        val body = mineJsonBody(
            StringDecoder._se_v1("").intern() to amount,
            StringDecoder._se_v1("").intern() to cardId,
            StringDecoder._se_v1("").intern() to accountType,
            StringDecoder._se_v1("").intern() to payPassword,
        )
        // Unlike the withdrawal-account mutations below, this reply goes through parseEnvelope, so
        // the String returned is requireData's result rather than requireSuccessFromEnvelope's.
        return mineApi.withdraw(body).use { response ->
            ImResponseParser.parseEnvelope<String>(response.string(), typeOf<String>()).requireData()
        }
    }

    // The caller picks the page and date range, but the second field is always the literal 10; the
    // dates are sent as the strings passed, blank or not, with no format check.
    suspend fun withdrawRecord(page: Int, startDate: String, endDate: String): WithdrawalRecord =
        mineApi.withdrawRecord(
            mineJsonBody(
                StringDecoder._se_v1("").intern() to page,
                StringDecoder._se_v1("").intern() to 10,
                StringDecoder._se_v1("").intern() to startDate,
                StringDecoder._se_v1("").intern() to endDate,
            )
        ).use { response ->
            ImResponseParser.parseEnvelope<WithdrawalRecord>(response.string(), typeOf<WithdrawalRecord>()).requireData()
        }
    // #endregion

    // #region zh-CN 提现账户
    suspend fun getWithdrawalAccount(): WithdrawalAccount =
        mineApi.getWithdrawalAccount(emptyJsonBody()).use { response ->
            ImResponseParser.parseEnvelope<WithdrawalAccount>(response.string(), typeOf<WithdrawalAccount>()).requireData()
        }

    // openBranch, isDefault and qrcode default to an empty string, 0 and an empty string. The
    // result type is non-null String, passed as String.serializer(), whereas editWithdrawal and
    // deleteWithdrawal pass the nullable serializer and return String?.
    suspend fun addWithdrawal(
        userName: String, cardNumber: String, bankName: String, openBranch: String = "", cardType: Int,
        isDefault: Int = 0, qrcode: String = "",
    ): String = mineApi.addWithdrawal(
        mineJsonBody(
            StringDecoder._se_v1("").intern() to userName, StringDecoder._se_v1("").intern() to cardNumber,
            StringDecoder._se_v1("").intern() to bankName,
            StringDecoder._se_v1("").intern() to openBranch, StringDecoder._se_v1("").intern() to cardType,
            StringDecoder._se_v1("").intern() to isDefault, StringDecoder._se_v1("").intern() to qrcode,
        )
    ).requireSuccessFromEnvelope(String.serializer())

    // Builds a body with eight fields. The fourth is always an empty string and the sixth always
    // 1, whatever the arguments. The record id is the seventh, so openBranch and isDefault cannot
    // be set through this method.
    suspend fun editWithdrawal(
        userName: String, cardNumber: String, bankName: String, cardType: Int,
        id: Int, qrcode: String = "",
    ): String? = mineApi.editWithdrawal(
        mineJsonBody(
            StringDecoder._se_v1("").intern() to userName, StringDecoder._se_v1("").intern() to cardNumber,
            StringDecoder._se_v1("").intern() to bankName,
            StringDecoder._se_v1("").intern() to "", StringDecoder._se_v1("").intern() to cardType,
            StringDecoder._se_v1("").intern() to 1, StringDecoder._se_v1("").intern() to id,
            StringDecoder._se_v1("").intern() to qrcode,
        )
    ).requireSuccessFromEnvelope(String.serializer().nullable)

    // Sends only the id and passes String.serializer().nullable, so the declared result is String?
    // rather than String.
    suspend fun deleteWithdrawal(id: Int): String? =
        mineApi.deleteWithdrawal(mineJsonBody(StringDecoder._se_v1("").intern() to id))
            .requireSuccessFromEnvelope(String.serializer().nullable)
    // #endregion

    // #region zh-CN 资金记录
    suspend fun financeRecord(
        api: String, page: Int, type: Int, startDate: String, endDate: String, keyword: String
    ): WalletRecord {
        // The same body serves both endpoints below; as in withdrawRecord, the second field is
        // always 10, while type, dates and keyword go through as given.
        val body = mineJsonBody(
            StringDecoder._se_v1("").intern() to page, StringDecoder._se_v1("").intern() to 10,
            StringDecoder._se_v1("").intern() to type, StringDecoder._se_v1("").intern() to startDate,
            StringDecoder._se_v1("").intern() to endDate, StringDecoder._se_v1("").intern() to keyword,
        )
        // Chooses the endpoint by api. Any value other than the StringDecoder constant it is
        // compared with goes to financeRecord along with the body. Only an exact, case-sensitive
        // match is sent to balanceRecord instead. Both branches parse the reply into WalletRecord
        // the same way.
        return if (api != StringDecoder._se_v1("").intern()) mineApi.financeRecord(api, body).use { response ->
            ImResponseParser.parseEnvelope<WalletRecord>(response.string(), typeOf<WalletRecord>()).requireData()
        }
        else mineApi.balanceRecord(body).use { response ->
            ImResponseParser.parseEnvelope<WalletRecord>(response.string(), typeOf<WalletRecord>()).requireData()
        }
    }

    suspend fun getTypes(): WalletRecordType =
        mineApi.getTypes(emptyJsonBody()).use { response ->
            ImResponseParser.parseEnvelope<WalletRecordType>(response.string(), typeOf<WalletRecordType>()).requireData()
        }
    // #endregion

    // #region zh-CN 个人信息
    suspend fun updateUserInfo(userInfo: Map<String, Any?>): String? =
        mineApi.updateUserInfo(mineJsonBody(StringDecoder._se_v1("").intern() to userInfo))
            .requireSuccessFromEnvelope(String.serializer().nullable)

    // Builds its body through mineJsonBody with no pairs rather than emptyJsonBody, and expects a
    // non-null String result.
    suspend fun cancelAccount(): String =
        mineApi.cancelAccount(mineJsonBody()).requireSuccessFromEnvelope(String.serializer())

    // Both passwords are sent as the plain strings received; nothing here compares them or checks
    // that the new one differs.
    suspend fun modifyPassword(old: String, newPassword: String): String =
        mineApi.modifyPassword(
            mineJsonBody(StringDecoder._se_v1("").intern() to old, StringDecoder._se_v1("").intern() to newPassword)
        ).requireSuccessFromEnvelope(String.serializer())

    suspend fun setPayPassword(oldPassword: String, payPassword: String): String =
        mineApi.setPayPassword(
            mineJsonBody(StringDecoder._se_v1("").intern() to oldPassword, StringDecoder._se_v1("").intern() to payPassword)
        ).requireSuccessFromEnvelope(String.serializer())

    // Does no request building itself: the file and endpoint name go straight to
    // ImUploadRepository.uploadImage, with api defaulting to a StringDecoder constant when
    // omitted.
    suspend fun uploadImage(file: File, api: String = StringDecoder._se_v1("").intern()): UpLoadImage =
        ImUploadRepository.uploadImage(file, api)
    // #endregion

    // #region zh-CN 认证
    suspend fun verificationGet(): VerData =
        mineApi.verificationGet(emptyJsonBody()).use { response ->
            ImResponseParser.parseEnvelope<VerData>(response.string(), typeOf<VerData>()).requireData()
        }

    // Both image URLs default to empty strings, so a submission without them still sends all four
    // fields; the reply decodes through VerificationSubmitResult's serializer.
    suspend fun verificationSubmit(
        realName: String, idCardNumber: String, idCardFrontUrl: String = "", idCardBackUrl: String = "",
    ): VerificationSubmitResult = mineApi.verificationSubmit(
        mineJsonBody(
            StringDecoder._se_v1("").intern() to realName, StringDecoder._se_v1("").intern() to idCardNumber,
            StringDecoder._se_v1("").intern() to idCardFrontUrl, StringDecoder._se_v1("").intern() to idCardBackUrl,
        )
    ).requireSuccessFromEnvelope(VerificationSubmitResult.serializer())
    // #endregion

    // #region zh-CN 收货地址
    suspend fun getShippingAddressList(): List<ShippingAddressItem> =
        mineApi.getShippingAddressListOrEmpty()

    // Address fields are sent as given, and isDefault defaults to 1 here, unlike addWithdrawal
    // where it defaults to 0.
    suspend fun addShippingAddress(
        name: String, phone: String, province: String, city: String, district: String,
        detailAddress: String, isDefault: Int = 1,
    ): String? = mineApi.addShippingAddress(
        mineJsonBody(
            StringDecoder._se_v1("").intern() to name, StringDecoder._se_v1("").intern() to phone,
            StringDecoder._se_v1("").intern() to province, StringDecoder._se_v1("").intern() to city,
            StringDecoder._se_v1("").intern() to district, StringDecoder._se_v1("").intern() to detailAddress,
            StringDecoder._se_v1("").intern() to isDefault,
        )
    ).requireSuccessFromEnvelope(String.serializer().nullable)

    // Same fields as addShippingAddress with id placed first; isDefault again defaults to 1, so a
    // caller that omits it sends 1.
    suspend fun updateShippingAddress(
        id: Int, name: String, phone: String, province: String, city: String, district: String,
        detailAddress: String, isDefault: Int = 1,
    ): String? = mineApi.updateShippingAddress(
        mineJsonBody(
            StringDecoder._se_v1("").intern() to id, StringDecoder._se_v1("").intern() to name,
            StringDecoder._se_v1("").intern() to phone, StringDecoder._se_v1("").intern() to province,
            StringDecoder._se_v1("").intern() to city, StringDecoder._se_v1("").intern() to district,
            StringDecoder._se_v1("").intern() to detailAddress, StringDecoder._se_v1("").intern() to isDefault,
        )
    ).requireSuccessFromEnvelope(String.serializer().nullable)

    suspend fun deleteShippingAddress(id: Int): String? =
        mineApi.deleteShippingAddress(mineJsonBody(StringDecoder._se_v1("").intern() to id))
            .requireSuccessFromEnvelope(String.serializer().nullable)
    // #endregion

    // #region zh-CN 充值与套餐
    suspend fun getDepositCategories(): List<DepositCategory> =
        mineApi.depositCategoryList()

    // Sends amount, category and pay password together in one body, then decodes the reply into a
    // Deposit through parseEnvelope and requireData.
    suspend fun createDeposit(amount: Double, categoryId: Int, payPassword: String): Deposit =
        mineApi.createDeposit(
            mineJsonBody(
                StringDecoder._se_v1("").intern() to amount,
                StringDecoder._se_v1("").intern() to categoryId,
                StringDecoder._se_v1("").intern() to payPassword,
            )
        ).use { response ->
            ImResponseParser.parseEnvelope<Deposit>(response.string(), typeOf<Deposit>()).requireData()
        }

    suspend fun getDepositOrders(
        page: Int, pageSize: Int = 20, status: Int = -1, startDate: String = "", endDate: String = "",
    ): DepositRecord {
        // Holds the always-present fields in a mutable list so the date pair can be appended
        // conditionally; pageSize defaults to 20 and status to -1.
        val body = mutableListOf<Pair<String, Any>>(
            StringDecoder._se_v1("").intern() to page,
            StringDecoder._se_v1("").intern() to pageSize,
            StringDecoder._se_v1("").intern() to status,
        )
        // The date range is only sent when both ends are given
        if (startDate.isNotBlank() && endDate.isNotBlank()) {
            // For example, a startDate set with an endDate of only spaces sends neither date,
            // since isNotBlank fails for that end.
            body.add(StringDecoder._se_v1("").intern() to startDate)
            body.add(StringDecoder._se_v1("").intern() to endDate)
        }
        // Spreads the list into mineJsonBody's vararg, so the body carries three fields or five
        // depending on the date check above.
        return mineApi.depositOrderRecord(mineJsonBody(*body.toTypedArray())).use { response ->
            ImResponseParser.parseEnvelope<DepositRecord>(response.string(), typeOf<DepositRecord>()).requireData()
        }
    }
    // #endregion
}
