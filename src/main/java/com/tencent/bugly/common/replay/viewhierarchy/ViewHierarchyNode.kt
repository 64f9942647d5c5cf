package com.tencent.bugly.common.replay.viewhierarchy

/**
 * 回放里记下的一个 View 节点（ComposeViewHierarchyNode.fromView 的父节点参数）
 */
class ViewHierarchyNode
