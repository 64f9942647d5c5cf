/*
 * Holds app-wide Kotlin helpers: one shared Json instance used by fromJson and toJson, view
 * helpers, string masking and formatting, date-range and countdown builders, file copy and icon
 * lookup, page navigation, and an image pick-then-crop flow. The two debounced click helpers keep
 * each view's last tap time and minimum interval in that view's tags, so both helpers read and
 * write the same state. The pick-then-crop flow chains two launchers: the picker's callback builds
 * a crop intent and hands it to a launcher the caller registered, which receives the crop result.
 */
package com.telrotro.shybase.utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.R
import com.telrotro.shybase.model.RecordApiInfo
import com.yalantis.ucrop.UCrop
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.XLog
import java.io.File
import java.io.FileOutputStream
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import kotlinx.serialization.json.Json

/**
 * ignoreUnknownKeys lets fromJson accept payloads with fields the target class does not declare;
 * the inline reified functions below read this property, so it must stay public.
 */
val json = Json {
    ignoreUnknownKeys = true
}

/**
 * The property already compiles to a Java getter named getJson, so this function needs its own JVM
 * name to avoid a signature clash.
 */
@JvmName("jsonInstance")
fun getJson(): Json = json
/**
 * 校验输入框内容，为空时提示hint
 * @return String如果不为空，返回输入内容
 */
fun EditText.checkBlack(): String? {
    // Every occurrence of the decoded string is stripped before the blank check, so input made
    // only of it counts as empty.
    val inputStr = text.toString().replace(StringDecoder._se_v1("").intern(), "")
    if (inputStr.isBlank()) {
        // 如果没有提供hint，使用默认的占位文字
        val finalToast = hint?.toString() ?: context.getString(R.string.shy_hint_default_input)
        showToast(finalToast)
        return null
    }
    return inputStr
}


/**
 * 防连击点击事件
 *
 * @param time 时间间隔 默认400毫秒
 * @param block 执行方法
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(time: Long = 400L, block: (T) -> Unit) {
    // The interval is stored on the view itself, so a later click or setOnSingleClickListener call
    // on the same view overrides it.
    triggerDelay = time
    setOnClickListener {
        // clickEnable records every tap, including rejected ones, so steady rapid tapping keeps
        // being rejected until a pause of at least the interval.
        if (clickEnable()) {
            block(it as T)
        }
    }
}

/**
 * 防连击点击事件
 * 1. 用于防止触发点击
 * 2. 手动调了perform click 方法 也会被拦截
 */
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -301
    set(value) {
        // The tag holds a boxed Long and the getter casts it back; before any tap the -301 default
        // makes the first tap pass, since current time is epoch milliseconds.
        setTag(1123460103, value)
    }

/**
 * 触发间隔
 * 1. 用于防止触发点击
 * 2. 手动调了perform click 方法 也会被拦截
 */
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 300
    set(value) {
        // The 300 default only applies when no interval was ever stored; both click helpers store
        // one first.
        setTag(1123461123, value)
    }

/**
 * 可以点击
 */
private fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    // Example with delay 400: last tap 1000, tap at 1300 gives 300, rejected, and last becomes
    // 1300; a tap at 1750 gives 450 and passes.
    val isClick = currentTime - triggerLastTime >= triggerDelay
    triggerLastTime = currentTime
    return isClick
}

/**
 * 将 uri 内容复制到缓存目录
 * @param context
 * @param uri
 * @return 缓存文件路径，失败返回null
 */
fun copyFile(context: Context, uri: Uri): String? {
    return try {
        // If the resolver yields no stream, the file is still created empty and its path returned.
        val inputStream = context.contentResolver.openInputStream(uri)
        // The current millisecond sits between a decoded prefix and suffix in the cache file name.
        val fileName = "${StringDecoder._se_v1("").intern()}${System.currentTimeMillis()}${StringDecoder._se_v1("").intern()}"
        val file = File(context.cacheDir, fileName)
        FileOutputStream(file).use { outputStream ->
            inputStream?.copyTo(outputStream)
        }
        file.absolutePath
    } catch (e: Exception) {
        // Any failure, including a missing or unreadable uri, is logged and turned into null.
        XLog.e(e)
        null
    }
}

/**
 * 复制文字
 */
fun String.copyTxt(context: Context) {
    // Common.copy reports success as a Boolean, which selects the toast text.
    showToast(context.getString(
        if (Common.copy(this, context)) R.string.shy_copy_success else R.string.shy_copy_failed
    ))
}

/**
 * 创建快捷日期列表
 * @return List<RecordApiInfo> 包含全部、本月、本周、昨日、近7天的快捷选项
 */
fun dateFilter(): List<RecordApiInfo> {
    // Today is read once so every range below ends on the same day.
    val now = LocalDate.now()
    val formatter = DateTimeFormatter.ofPattern(StringDecoder._se_v1("").intern())
    val context = BaseApp.inst()

    /**
     * 格式化日期工具方法
     */
    fun toApiStr(date: LocalDate): String {
        return date.format(formatter)
    }

    // The first entry is built with only its label, with no start or end dates. Start and end are
    // inclusive: yesterday uses the same day twice, and last 7 days starts six days back so today
    // makes seven. This week starts at the Monday of the ISO week; on a Thursday that is three
    // days earlier, on a Monday it is today.
    return listOf(
        RecordApiInfo(context.getString(R.string.shy_date_filter_all)),
        RecordApiInfo(context.getString(R.string.shy_date_filter_this_month),
            toApiStr(now.with(TemporalAdjusters.firstDayOfMonth())),
            toApiStr(now)),
        RecordApiInfo(context.getString(R.string.shy_date_filter_this_week),
            toApiStr(now.with(DayOfWeek.MONDAY)),
            toApiStr(now)),
        RecordApiInfo(context.getString(R.string.shy_date_filter_yesterday),
            toApiStr(now.minusDays(1)),
            toApiStr(now.minusDays(1))),
        RecordApiInfo(context.getString(R.string.shy_date_filter_last_7_days),
            toApiStr(now.minusDays(6)),
            toApiStr(now))
    )
}

/**
 * dp 转 px
 */
fun dp(value: Float): Int {
    // Zero returns early without reading display metrics.
    if (value == 0f) {
        return 0
    }

    // System display metrics are used, not the activity's, and toInt truncates: 1.5 at density 3
    // gives 4.5, returned as 4.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        Resources.getSystem().displayMetrics
    ).toInt()
}

/**
 * 格式化银行卡号
 * 将银行卡号按4位一组分隔，支持脱敏处理
 *
 * @param isDesensitize 是否脱敏处理，只保留前4位和后4位，默认为true
 * @return 格式化后的银行卡号
 */
fun String.formatBank(isDesensitize: Boolean = true): String {
    // 清理卡号中的多余字符
    val cleanCard = this.replace(StringDecoder._se_v1("").intern().toRegex(), "")

    // 根据是否脱敏处理银行卡号
    val processedCard = if (isDesensitize && cleanCard.length > 8) {
        // 显示前4位和后4位，中间部分替换
        val prefix = cleanCard.take(4)
        val suffix = cleanCard.takeLast(4)
        // Masking needs more than 8 characters: a 16-character number keeps 4 + 4 and repeats the
        // decoded mask 8 times; 8 or fewer characters stay unmasked.
        val stars = StringDecoder._se_v1("").intern().repeat(cleanCard.length - 8)
        "$prefix$stars$suffix"
    } else {
        // 不脱敏，显示完整卡号
        cleanCard
    }

    // 按4位一组分割
    return processedCard.chunked(4).joinToString(StringDecoder._se_v1("").intern())
}

/**
 * 格式化手机号
 * 将手机号第4到第7位替换，隐藏中间部分
 *
 * @return 格式化后的手机号
 */
fun String.formatPhone(): String {
    // 检查手机号长度是否不足11位
    if (this.length < 11) {
        // Strings of 11 or more characters have indices 3 to 6 (end exclusive) replaced, so longer
        // strings are masked at the same position.
        return this // 如果不足11位，直接返回原字符串
    }

    // 替换中间的4位数字
    return this.replaceRange(3, 7, StringDecoder._se_v1("").intern())
}

/**
 * JSON字符串转换为指定类型
 * @param data JSON字符串
 * @return T? 返回解析后的对象，如果解析失败返回null
 */
inline fun <reified T> fromJson(data: String): T? {
    // Blank input returns null without logging.
    if (data.isBlank()) return null
    return try {
        // The reified type selects the serializer; a missing serializer or malformed text both
        // land in the catch and give null.
        json.decodeFromString(data)
    } catch (e: Exception) {
        XLog.e(e)
        null
    }
}

/**
 * 将Int数值转换为dp值
 */
val Int.dp: Int
    get() {
        // Same conversion as dp(Float) without the zero shortcut, and likewise truncated.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }

 fun getExtension(fileName: String): String {
    // Requiring index above 0 means a name whose only separator is its first character has no
    // extension; a trailing separator yields an empty extension.
    val dotIndex = fileName.lastIndexOf(StringDecoder._se_v1("").intern())
    return if (dotIndex > 0) fileName.substring(dotIndex + 1) else ""
}

 fun getFileIcon(fileName: String):Int {
    // Matching is exact and case-sensitive; anything unmatched gets the generic file icon.
    return when(getExtension(fileName)){
        StringDecoder._se_v1("").intern()-> io.openim.android.ouicore.R.drawable.ic_apk_file
        StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern()-> io.openim.android.ouicore.R.drawable.ic_office_word
        StringDecoder._se_v1("").intern()-> io.openim.android.ouicore.R.drawable.ic_office_pdf
        StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern()-> io.openim.android.ouicore.R.drawable.ic_office_ppt
        StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern()-> io.openim.android.ouicore.R.drawable.ic_office_excel
        else-> io.openim.android.ouicore.R.drawable.ic_other_file
    }
}

/**
 * 计算距结束时间的剩余时间，解析失败时返回带结束时间的提示
 */
fun getTimeRemaining(endStr: String): String {
    return try {
        // The ISO offset format requires an offset; text without one throws and falls to the
        // fallback message.
        val endTime = OffsetDateTime.parse(endStr, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val now = OffsetDateTime.now()

        // An end exactly equal to now is not expired and shows zero hours.
        if (now.isAfter(endTime)) {
            val context = BaseApp.inst()
            context.getString(R.string.shy_time_expired_short)
        } else {
            val duration = Duration.between(now, endTime)
            // toHours truncates: 2 days 5 h 59 min gives 53 hours, shown as 2 days 5 hours; under
            // an hour shows 0 hours.
            val totalHours = duration.toHours()
            val days = totalHours / 24
            val hours = totalHours % 24
            val context = BaseApp.inst()

            if (days > 0) {
                context.getString(R.string.shy_time_remaining_days_hours, days.toInt(), hours.toInt())
            } else {
                context.getString(R.string.shy_time_remaining_hours_only, hours.toInt())
            }
        }
    } catch (e: Exception) {
        XLog.e(e)
        val context = BaseApp.inst()
        // The fallback message embeds the raw input text.
        context.getString(R.string.shy_time_remaining_suffix, endStr)
    }
}


/**
 * Activity注册 mediaPicker，选取图片后启动裁剪
 * @param [launcher] 启动裁剪页面的 launcher
 * @return [androidx.activity.result.ActivityResultLauncher<PickVisualMediaRequest>]
 */
fun AppCompatActivity.registerForActResultPickMediaCrop(launcher:ActivityResultLauncher<Intent>): ActivityResultLauncher<PickVisualMediaRequest> {
    // The picker returns null when the user cancels, and then nothing is launched.
    return registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            // Each crop writes to a new cache file named with the current time.
            val destinationUri = Uri.fromFile(File(cacheDir, "${StringDecoder._se_v1("").intern()}${System.currentTimeMillis()}${StringDecoder._se_v1("").intern()}"))
            // 配置裁剪选项
            val intent = UCrop.of(uri, destinationUri)
                .withMaxResultSize(1080, 1080)
                .withOptions(UCrop.Options().apply {
                    // The options keep a rectangular dim layer, hide the bottom controls and fix
                    // the crop frame.
                    setCircleDimmedLayer(false)
                    setHideBottomControls(true)
                    setFreeStyleCropEnabled(false)
                })
                .getIntent(this)
            // The crop result goes to the caller's launcher; this function never reads it.
            launcher.launch(intent)
        }
    }
}

/* 校验应该：双击/多次点击 不会触发两次*/
fun View.setOnSingleClickListener(intervalMs: Long = 700, onClick: (View) -> Unit) {
    // Uses the same tags as click, so the last helper applied to a view sets its interval.
    triggerDelay = intervalMs
    setOnClickListener {
        if (clickEnable()) onClick(it)
    }
}

/**
 * 显示提示
 * @param message 显示带图标的Toast消息，默认文字+图标模式
 * @param isShowSystemToast 是否显示系统默认Toast（不带图标），默认 false
 */
fun showToast(message: String, isShowSystemToast: Boolean = false) {
    // Fully qualified so the call reaches the library function instead of recursing into this one.
    io.openim.android.ouicore.utils.showToast(message, isShowSystemToast)
}

/**
 * The extension compiles to showToast(String, boolean), the same JVM signature as the function
 * above, hence the separate name.
 */
@JvmName("showToastOf")
fun String.showToast(isShowSystemToast: Boolean = false) = showToast(this, isShowSystemToast)

/**
 * 将对象转换为JSON字符串（扩展函数）
 * @return String JSON格式的字符串
 */
inline fun <reified T> T.toJson(): String {
    // Encoding failures are logged and return an empty string.
    return try {
        json.encodeToString(this)
    } catch (e: Exception) {
        XLog.e(e)
        ""
    }
}

// 将 Long 时间戳转换为格式化时间字符串
fun Long.toTimeStr(pattern: String = StringDecoder._se_v1("").intern()): String {
    // Values above the threshold are read as milliseconds, others as seconds: a 13-digit stamp is
    // milliseconds, a 10-digit one is seconds.
    return (if (this > 100000000000) Instant.ofEpochMilli(this) else Instant.ofEpochSecond(this))
        .atZone(ZoneId.systemDefault())  // 自动加载设备时区
        .format(DateTimeFormatter.ofPattern(pattern))
}

/**
 * GONE frees the layout space, unlike invisible.
 */
fun View.gone() {
    visibility = View.GONE
}

// 设置View的显示和隐藏
fun View.invisible() {
    visibility = View.INVISIBLE
}

// 设置View的显示和隐藏
fun View.visible() {
    visibility = View.VISIBLE
}
fun View.visibleOrGone(b: Boolean) {
    visibility = if (b) View.VISIBLE else View.GONE
}

/**
 * 打开页面；[clearStack] 为 true 时关闭当前页，使新页面取代它。
 */
fun startPage(context: Context, clazz: Class<*>, bundle: Bundle? = null, clearStack: Boolean = false) {
    val intent = Intent(context, clazz)
    if (bundle != null) intent.putExtras(bundle)
    // Starting an activity from a non-Activity context requires a new task flag.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
    // The current activity finishes only after the new page is started; non-Activity contexts are
    // left alone.
    if (clearStack) (context as? Activity)?.finish()
}

/**
 * Without this name the extension would clash on the JVM with the top-level startPage taking the
 * same parameters.
 */
@JvmName("startPageFrom")
fun Context.startPage(clazz: Class<*>, bundle: Bundle? = null, clearStack: Boolean = false) =
    startPage(this, clazz, bundle, clearStack)

/**
 * requireContext throws if the fragment is not attached.
 */
fun Fragment.startPage(clazz: Class<*>, bundle: Bundle? = null, clearStack: Boolean = false) =
    startPage(requireContext(), clazz, bundle, clearStack)

/** 返回上一页：宿主回退栈里有 Fragment 时弹出，否则关闭所在的 Activity。 */
fun <T> Fragment.popBackStack() {
    // The manager holding this fragment is popped when it has entries; otherwise the host activity
    // finishes, or nothing happens if detached.
    val fm = parentFragmentManager
    if (fm.backStackEntryCount > 0) fm.popBackStack() else activity?.finish()
}

/**
 * Renamed on the JVM because String.copyTxt(Context) compiles to the same copyTxt(String, Context)
 * signature.
 */
@JvmName("copyTxtOf")
fun copyTxt(text: String, context: Context) = text.copyTxt(context)
