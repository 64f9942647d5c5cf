package io.openim.android.ouicore.update

/** 蒲公英（Pgyer）版本检查结果 */
class UpdateApp {
    /** 新版本信息（字段名同 Pgyer 接口） */
    class UpdateInfo {
        var buildVersion: String? = null
        var buildVersionNo: String? = null
        var buildFileSize: String? = null
        var buildUpdateDescription: String? = null
        var downloadURL: String? = null
        var needForceUpdate: Boolean = false
    }
}
