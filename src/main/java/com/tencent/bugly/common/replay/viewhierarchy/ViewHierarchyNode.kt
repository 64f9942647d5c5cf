package com.tencent.bugly.common.replay.viewhierarchy

/**
 * 回放里记下的一个 View 节点：位置、尺寸与父节点
 */
open class ViewHierarchyNode(
    val x: Float,
    val y: Float,
    val width: Int,
    val height: Int,
    val parent: ViewHierarchyNode?
)
