package com.tencent.bugly.common.replay

/**
 * 录屏回放的选项：画质档位（下发配置 1..3 对应 LOW、MEDIUM、HIGH）与每秒截屏次数
 */
class BuglyReplayOptions(
    var quality: BuglyReplayQuality = BuglyReplayQuality.LOW,
    var frameRate: Int = 1
) {
    /** sizeScale：截屏相对屏幕的缩放；jpegQuality：存帧时的 JPEG 质量 */
    enum class BuglyReplayQuality(val sizeScale: Float, val jpegQuality: Int) {
        LOW(0.5f, 50), MEDIUM(0.75f, 70), HIGH(1.0f, 90)
    }
}
