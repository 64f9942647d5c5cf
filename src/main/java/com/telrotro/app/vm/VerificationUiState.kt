/*
 * Screen state for verification: a status code and optional verification data.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.VerData

data class VerificationUiState(
    val pageStatus: Int = 0,
    val verification: VerData? = null
)
