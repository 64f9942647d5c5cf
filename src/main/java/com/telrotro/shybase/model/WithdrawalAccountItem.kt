/*
 * Serializable item; account may be omitted from decoded input, falling back to its default.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawalAccountItem(val name:String, val icon:Int, val id:Int, val account:String = "")
