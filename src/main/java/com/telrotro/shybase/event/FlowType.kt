package com.telrotro.shybase.event

enum class FlowType {
    UserInfoUpdate,
    GroupMember,
    Logout,
}
